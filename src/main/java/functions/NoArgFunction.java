package functions;

import kotlin.Function;

/** A function without arguments (like kotlin's Function0). */
public interface NoArgFunction<R> extends Function<R> {
    R invoke();
}
