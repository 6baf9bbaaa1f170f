package core;

/** Whether the one-key-login SDK may read device information (the user accepted the privacy policy). */
public final class AccessPolicy {

    private static final AccessPolicy INSTANCE = new AccessPolicy();
    private volatile boolean allowed;

    private AccessPolicy() {
    }

    public static AccessPolicy getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }
}
