package cache2;

/** Argument checks for the cache classes. */
final class Preconditions {

    private Preconditions() {
    }

    /** arg itself; a NullPointerException when it is null. */
    static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
