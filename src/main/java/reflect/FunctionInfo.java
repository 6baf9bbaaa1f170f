package reflect;

import kotlin.Function;

/**
 * Represents a function.
 */
public interface FunctionInfo<R> extends CallableElement<R>, Function<R> {

    /**
     * Returns `true` if this function is a *suspending* function.
     */
    @Override
    public boolean isSuspend();

    /**
     * Returns `true` if this function is an *infix function*.
     */
    public boolean isInfix();

    /**
     * Returns `true` if this function is an *inline function*.
     */
    public boolean isInline();

    /**
     * Returns `true` if this function is an *external function*.
     */
    public boolean isExternal();

    /**
     * Returns `true` if this function is an *operator function*.
     */
    public boolean isOperator();
}
