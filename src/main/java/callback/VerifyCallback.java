package callback;

/** The user answered the one-key-login confirmation dialog: onConfirm after "allow" (data: what the dialog confirms, may be null). */
public interface VerifyCallback {
    void onConfirm(Object data);
}
