/*
 * Shared flag for whether the agreement page is open: the page's open and close calls set it, and
 * any code may read it.
 */
package core;

/** Tracks the one-key-login flow's pages: whether the agreement page is open. */
public final class VerifyManager {

    private static final VerifyManager INSTANCE = new VerifyManager();
    /**
     * The field is volatile, so a change made on one thread is seen by readers on other threads.
     * It is a single flag, not a count, so one close clears it after any number of opens.
     */
    private volatile boolean agreementPageOpen;

    private VerifyManager() {
    }

    public static VerifyManager getInstance() {
        return INSTANCE;
    }

    public void onAgreementPageOpened() {
        agreementPageOpen = true;
    }

    public void onAgreementPageClosed() {
        agreementPageOpen = false;
    }

    public boolean isAgreementPageOpen() {
        return agreementPageOpen;
    }
}
