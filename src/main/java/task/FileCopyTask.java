package task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.framework.dto.DataFromServer;

/**
 * An AsyncTask that shows a modal "please wait" progress dialog while doInBackground runs (copying a
 * picked file, computing an MD5, clearing chat history, loading data from the server) and then hands the
 * result to onPostExecuteImpl on the main thread. The dialog shows the given message, or a default one;
 * it can be turned off with the boolean constructor or setShowProgress(false).
 */
public abstract class FileCopyTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static final String TAG = "FileCopyTask";
    private static final String DEFAULT_MESSAGE = "加载中，请稍候..";

    protected Context context;
    private final String message;
    private boolean showProgress;
    private ProgressDialog progressDialog;

    public FileCopyTask(Context context) {
        this(context, DEFAULT_MESSAGE, true);
    }

    public FileCopyTask(Context context, boolean showProgress) {
        this(context, DEFAULT_MESSAGE, showProgress);
    }

    public FileCopyTask(Context context, String message) {
        this(context, message, true);
    }

    private FileCopyTask(Context context, String message, boolean showProgress) {
        this.context = context;
        this.message = message == null ? DEFAULT_MESSAGE : message;
        this.showProgress = showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (!showProgress || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            Log.w(TAG, "cannot show progress", e);
            progressDialog = null;
        }
    }

    @Override
    protected abstract Result doInBackground(Params... params);

    @Override
    protected final void onPostExecute(Result result) {
        dismissProgress();
        // a server answer that succeeded hands on its value (callers read it as the text); a failed one goes on whole
        onPostExecuteImpl(result instanceof DataFromServer && ((DataFromServer) result).isSuccess()
                ? ((DataFromServer) result).getReturnValue() : result);
    }

    @Override
    protected void onCancelled() {
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.w(TAG, "cannot dismiss progress", e);
            }
            progressDialog = null;
        }
    }

    /** The result of doInBackground (a successful DataFromServer's value), on the main thread after the dialog is gone. */
    protected abstract void onPostExecuteImpl(Object result);
}
