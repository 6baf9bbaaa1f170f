/*
 * Downloads a URL with a shared OkHttpClient on a two-thread pool and streams the body into a file
 * in a public external-storage folder. It then asks the media scanner to index that file and
 * reports the result by posting to the main looper. Callers use the lazily created singleton from
 * getInstance. Up to two downloads run at once, and later ones wait in the pool's queue. Any
 * exception in the worker, HTTP errors included, ends in the failure callback.
 */
package com.im.lib.im.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sk.baselib.loadutils.OnFileDownListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into a public folder (e.g. Environment.DIRECTORY_PICTURES). The listener is
 * called once on the main thread: status 1 with the saved File, or status -1 with the error text.
 */
public class HttpDownFileUtils {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = -1;
    private static final String TAG = "HttpDownFileUtils";
    private static volatile HttpDownFileUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Two worker threads, so a third concurrent download waits until one of the first two
     * finishes.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HttpDownFileUtils getInstance() {
        if (instance == null) {
            synchronized (HttpDownFileUtils.class) {
                if (instance == null) {
                    instance = new HttpDownFileUtils();
                }
            }
        }
        return instance;
    }

    public void downFileFromServiceToPublicDir(final String url, final Context context, final String publicDirType,
                                               final OnFileDownListener listener) {
        // The start time serves both as the elapsed-time base for the callback and as the suffix
        // of the fallback file name.
        final long start = System.currentTimeMillis();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = Environment.getExternalStoragePublicDirectory(publicDirType);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The file name is the url's last path segment, and new File(name).getName()
                    // keeps only the part after any remaining separator, so the target stays
                    // inside dir.
                    String name = Uri.parse(url).getLastPathSegment();
                    if (name != null) {
                        name = new File(name).getName();
                    }
                    // A missing, empty, "." or ".." name would not name a file in dir, so it
                    // becomes "download_" followed by the start millis.
                    if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")) {
                        name = "download_" + start;
                    }
                    File target = new File(dir, name);
                    Request request = new Request.Builder().url(url).build();
                    long size;
                    // try-with-resources closes the response, and with it the body, on success and
                    // on failure alike.
                    try (Response response = client.newCall(request).execute()) {
                        if (!response.isSuccessful() || response.body() == null) {
                            // A non-successful status is turned into an exception, so, for
                            // example, a 404 reaches the listener as the text "HTTP 404".
                            throw new IllegalStateException("HTTP " + response.code());
                        }
                        // contentLength is -1 when the server sends no length, and the size of the
                        // written file is used instead below.
                        size = response.body().contentLength();
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        }
                    }
                    // The scan broadcast lets gallery apps see the new file. Without a context it
                    // is skipped, and the download still counts as a success.
                    if (context != null) {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                    }
                    // The reported total is the announced length, or the file length when none was
                    // announced. For example, -1 becomes target.length().
                    final long total = size < 0 ? target.length() : size;
                    final File saved = target;
                    // Posted to the main looper so the listener may touch views. Progress is
                    // always reported as 100 on success.
                    main.post(() -> {
                        if (listener != null) {
                            listener.onFileDownStatus(STATUS_SUCCESS, saved, 100, total, System.currentTimeMillis() - start);
                        }
                    });
                } catch (final Exception e) {
                    // Failure reports status -1 with the exception message and zeros for progress
                    // and total. String.valueOf turns a null message into the text "null".
                    Log.w(TAG, "download failed: " + url, e);
                    main.post(() -> {
                        if (listener != null) {
                            listener.onFileDownStatus(STATUS_FAILED, String.valueOf(e.getMessage()), 0, 0, System.currentTimeMillis() - start);
                        }
                    });
                }
            }
        });
    }
}
