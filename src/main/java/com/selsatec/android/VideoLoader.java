package com.selsatec.android;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads media (videos, voice files) from a url into a local folder.
 */
public class VideoLoader {
    private static final String TAG = "VideoLoader";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Background download of dataSrc into savedDir (file name taken from the url; an existing
     * complete file is reused). Progress is published in percent; onLoadSucceeded receives the
     * local path, onLoadFailed the error.
     */
    public static class LoadTask extends AsyncTask<Object, Integer, Object> {
        protected final Context context;
        protected final String dataSrc;
        protected final String savedDir;

        public LoadTask(Context context, String dataSrc, String savedDir) {
            this.context = context;
            this.dataSrc = dataSrc;
            this.savedDir = savedDir;
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                if (dataSrc == null || savedDir == null) {
                    throw new IllegalArgumentException("dataSrc=" + dataSrc + ", savedDir=" + savedDir);
                }
                File dir = new File(savedDir);
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IllegalStateException("cannot create " + savedDir);
                }
                Uri uri = Uri.parse(dataSrc);      // a download servlet names its file in "file_name"
                String name = uri.getQueryParameter("file_name") != null ? uri.getQueryParameter("file_name") : uri.getLastPathSegment();
                if (name != null) {
                    name = new File(name).getName();
                }
                if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")) {
                    name = String.valueOf(dataSrc.hashCode());
                }
                File target = new File(dir, name);
                if (target.exists() && target.length() > 0) {
                    publishProgress(100);
                    return target.getAbsolutePath();
                }
                File tmp = new File(dir, name + ".tmp");
                Request request = new Request.Builder().url(dataSrc).build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IllegalStateException("HTTP " + response.code() + " for " + dataSrc);
                    }
                    long total = response.body().contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (isCancelled()) {
                                throw new InterruptedException("cancelled");
                            }
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    publishProgress(percent);
                                }
                            }
                        }
                    }
                }
                if (!tmp.renameTo(target)) {
                    throw new IllegalStateException("cannot rename " + tmp);
                }
                publishProgress(100);
                return target.getAbsolutePath();
            } catch (Exception e) {
                Log.w(TAG, "load failed: " + dataSrc, e);
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof String) {
                onLoadSucceeded((String) result);
            } else {
                onLoadFailed(result instanceof Exception ? (Exception) result : new Exception("load failed"));
            }
        }

        /** The file is at savedPath. */
        protected void onLoadSucceeded(String savedPath) {
        }

        protected void onLoadFailed(Exception e) {
        }
    }
}
