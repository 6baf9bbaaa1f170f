package checks;

/** Argument checks: requireNonNull throws a NullPointerException with the given message for null. */
public final class NullChecks {

    private NullChecks() {
    }

    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
