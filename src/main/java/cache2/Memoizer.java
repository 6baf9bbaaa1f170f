/*
 * Wraps a Supplier so its result is computed on first use and cached. Once value is non-null, get
 * returns it without locking, and the second check inside the lock keeps concurrent first callers
 * from storing a second result.
 */
package cache2;

public final class Memoizer {
    public static <T> Supplier<T> memoize(Supplier<T> supplier) {
        return new Supplier<T>() {
            private volatile T value;
            @Override
            public T get() {
                if (value == null) {
                    synchronized (this) {
                        if (value == null) {
                            value = Preconditions.checkNotNull(supplier.get());
                        }
                    }
                }
                return value;
            }
        };
    }

    public interface Supplier<T> {
        T get();
    }
}
