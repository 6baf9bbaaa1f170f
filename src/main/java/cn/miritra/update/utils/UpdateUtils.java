/*
 * Downloads an update APK on a background thread with OkHttp, streams it to app storage, and posts
 * progress and then installation to the main thread. downloadAPK does all the work; setDescription
 * and setOnUpdateListener only change fields that the download reads while it runs. Any failure is
 * only logged, and no install is started.
 */
package cn.miritra.update.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.FileOpener;
import cn.miritra.update.bean.AppUpdateBean;
import cn.miritra.update.listener.OnSingleUpdateListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a new APK in the background (reporting progress on the main thread) and then asks
 * the system to install it.
 */
public class UpdateUtils {
    private static final String TAG = "UpdateUtils";
    private final Context context;
    /**
     * Posts progress and install to the main looper, so listener calls and startActivity run on
     * the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String description;
    /**
     * Read inside each posted progress task, so a listener set during a download receives the
     * later updates.
     */
    private OnSingleUpdateListener listener;

    public UpdateUtils(Context context) {
        this.context = context;
    }

    /** Text describing the new version (e.g. its version name). */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setOnUpdateListener(OnSingleUpdateListener listener) {
        this.listener = listener;
    }

    public void downloadAPK(final AppUpdateBean bean) {
        if (bean == null || bean.getUrl() == null || bean.getUrl().isEmpty()) {
            Log.w(TAG, "no apk url");
            return;
        }
        new Thread(() -> {
            // External app storage may be unavailable, which gives null; internal files are the
            // fallback.
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            File apk = new File(dir, bean.getFileName() == null ? "update.apk" : bean.getFileName());
            // try-with-resources closes the response even when the body stream fails.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(bean.getUrl()).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // A failed status or a missing body is thrown so that the catch below logs it
                    // and no install is started.
                    throw new IllegalStateException("HTTP " + response.code());
                }
                // contentLength() is -1 when the length is unknown; percent then stays 0. For
                // example, a total of 16384 after one 8192-byte chunk gives 50.0.
                final int total = (int) response.body().contentLength();
                int done = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // The lambda needs an effectively final copy of the running count.
                        final int d = done;
                        main.post(() -> {
                            if (listener != null) {
                                listener.onProgress(total, d, total > 0 ? d * 100f / total : 0f);
                            }
                        });
                    }
                }
                Log.i(TAG, "downloaded version " + bean.getVersionCode() + " (" + description + ") to " + apk);
                // Runs after the inner try has closed the file, so the installer sees the complete
                // APK.
                main.post(() -> install(apk));
            } catch (Exception e) {
                Log.w(TAG, "update download failed", e);
            }
        }, "apk-update").start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileOpener.getFileUri(context, apk), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may not be an Activity, and the read grant lets
        // the installer open the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "cannot start installer", e);
        }
    }
}
