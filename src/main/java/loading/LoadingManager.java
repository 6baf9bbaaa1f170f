package loading;

import android.content.Context;

import com.sk.baselib.utils.DialogHelper;

/**
 * The app-wide "please wait" dialog with a message. One is shown at a time (see DialogHelper).
 */
public class LoadingManager {
    private static final LoadingManager INSTANCE = new LoadingManager();

    private LoadingManager() {
    }

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String message) {
        DialogHelper.showMessageProgressDialog(context, message);
    }
}
