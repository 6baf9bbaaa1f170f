package util;

import android.content.Context;
import android.util.Log;

import com.im.lib.im.R;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;

/**
 * Checks a legacy-API answer: true when it succeeded; otherwise the failure is shown to the user
 * (the server's message when it sent one, else the network-failure text) and false is returned.
 */
public final class ServerResultChecker {
    private static final String TAG = ServerResultChecker.class.getSimpleName();

    private ServerResultChecker() {
    }

    public static boolean checkResult(DataFromServer result, Context context) {
        if (result != null && result.isSuccess()) {
            return true;
        }
        Object value = result == null ? null : result.getReturnValue();
        String message = (value instanceof String && !((String) value).trim().isEmpty())
                ? (String) value : null;
        Log.w(TAG, "server answered a failure: " + value);
        if (context != null) {
            try {
                WidgetUtils.showToast(context, message != null ? message
                        : context.getString(R.string.general_network_faild), WidgetUtils.ToastType.WARN);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
        return false;
    }
}
