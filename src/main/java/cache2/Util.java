package cache2;

/** Small helpers for the cache keys. */
final class Util {

    private Util() {
    }

    /** True when both are null or a.equals(b). */
    static boolean bothNullOrEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
