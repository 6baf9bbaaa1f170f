package chat.voice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The "revoking..." wait shown while a message revoke is on its way: showFor(fingerprint) shows it for the
 * message with that fingerprint; hideFor closes it when the server's answer for that message arrives (or
 * always, with force). Without an answer within TIMEOUT_MS, onTimeout runs (it closes the wait and tells the
 * user; the chat screen also closes itself).
 */
public class RevokeProgressDialog {

    public static final long TIMEOUT_MS = 10000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;
    private String fingerprint;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (dialog != null) {
                onTimeout();
            }
        }
    };

    public RevokeProgressDialog(Context context) {
        this.context = context;
    }

    public void showFor(String fpForMessage) {
        this.fingerprint = fpForMessage;
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("消息撤回中，请稍候..");
            dialog.setCancelable(false);
        }
        try {
            dialog.show();
        } catch (Exception ignore) {
            // the screen is already gone
        }
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    /** Closes the wait if force, or if fpForMessage is the message it waits for. */
    public void hideFor(boolean force, String fpForMessage) {
        if (!force && (fingerprint == null || !fingerprint.equals(fpForMessage))) {
            return;
        }
        close();
    }

    /** No answer came in time. */
    protected void onTimeout() {
        close();
        Toast.makeText(context, "消息撤回超时，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    private void close() {
        handler.removeCallbacks(timeout);
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ignore) {
                // the screen is already gone
            }
            dialog = null;
        }
        fingerprint = null;
    }
}
