/*
 * Runs a task in three steps: execute2 hands executeTask to g_2.i, which calls onPreExecute and
 * hands executeInBackground to g_2.h; that computes the result of doInBackground2 and passes
 * finishTask to g_2.i, which gives the result to onPostExecute2.
 */
package app.util;

import net.x52im.mobileimsdk.android.utils.g_2;

public abstract class BackgroundTask<Params, Progress, Result> {

    private void finishTask(Result result) {
        this.onPostExecute2(result);
    }

    private void executeInBackground(Params[] params) {
        final Result result = this.doInBackground2(params);

        g_2.i(() -> this.finishTask(result));
    }

    private void executeTask(Params[] params) {
        this.onPreExecute();

        g_2.h(() -> this.executeInBackground(params));
    }

    public void execute2(Params... params) {
        g_2.i(() -> this.executeTask(params));
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground2(Params... params);

    protected abstract void onPostExecute2(Result result);
}
