package functions;

import kotlin.Function;

/** A function of one argument (like kotlin's Function1). */
public interface OneArgFunction<P, R> extends Function<R> {
    R invoke(P p);
}
