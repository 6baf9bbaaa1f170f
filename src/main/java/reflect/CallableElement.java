package reflect;

import java.util.List;

/** A function or property that can be called: its name, parameter names, and call(args). */
public interface CallableElement<R> extends ReflectElement {
    String getName();

    List<String> getParameterNames();

    R call(Object... args);

    boolean isSuspend();
}
