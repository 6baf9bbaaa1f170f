/*
 * Downloads a file over HTTP in an AsyncTask, continuing from the bytes already on disk.
 * doInBackground returns either the file's absolute path or the exception it caught, and
 * onPostExecute dispatches on that type to onDownloadSuccess or onDownloadException. Those two
 * hooks are empty here and are meant to be overridden. All tasks share one static OkHttpClient. A
 * cancelled download stops between chunks and returns null, so neither hook runs for it.
 */
package com.selsatec.android;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resumable download of big files.
 */
public class HttpFileDownloadHelper {
    private static final String TAG = "HttpFileDownload";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Downloads url into fileDir/fileName, continuing after the bytes already there (HTTP Range).
     * Progress is published in percent of fileLength; onDownloadSuccess gets the file path,
     * onDownloadException the error. completeDirectly() reports success without downloading.
     */
    public static class DownloadAsyncTask extends AsyncTask<Object, Integer, Object> {
        protected final Context context;
        protected final String url;
        protected final String fileDir;
        protected final String fileName;
        protected final long fileLength;

        public DownloadAsyncTask(Context context, String url, String fileDir, String fileName, long fileLength) {
            this.context = context;
            this.url = url;
            this.fileDir = fileDir;
            this.fileName = fileName;
            this.fileLength = fileLength;
        }

        private File target() {
            return new File(fileDir, fileName);
        }

        /** The file is already complete: report success at once. */
        public void completeDirectly() {
            // Called on the caller's thread; it neither checks the file nor touches the network.
            onDownloadSuccess(target().getAbsolutePath());
        }

        @Override
        protected Object doInBackground(Object... params) {
            File file = target();
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // The length on disk sets the Range start: with 4000 bytes present, the header
                // asks for "bytes=4000-".
                long have = file.exists() ? file.length() : 0;
                Request.Builder rb = new Request.Builder().url(url);
                if (have > 0) {
                    rb.header("Range", "bytes=" + have + "-");
                }
                try (Response response = CLIENT.newCall(rb.build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IllegalStateException("HTTP " + response.code() + " for " + url);
                    }
                    // Any success code other than 206 means the server ignored the Range and is
                    // sending the whole file, so writing restarts at byte 0.
                    if (response.code() != 206) {
                        have = 0;
                    }
                    // Example: with no fileLength given, 4000 bytes already on disk and a
                    // Content-Length of 6000, total is 10000. An unknown length (-1) counts as 0,
                    // and when total ends up 0 no progress is published.
                    long total = fileLength > 0 ? fileLength : have + Math.max(0, response.body().contentLength());
                    try (InputStream in = response.body().byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                        // setLength cuts the file to the resume point, which truncates it to empty
                        // when restarting. seek then continues writing from there.
                        out.setLength(have);
                        out.seek(have);
                        byte[] buf = new byte[8192];
                        int n;
                        long done = have;
                        while ((n = in.read(buf)) != -1) {
                            // Checked once per chunk; bytes already written stay in the file, so a
                            // later run resumes after them.
                            if (isCancelled()) {
                                return null;
                            }
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // Percentage of total: for example, 2500 of 10000 bytes gives 25.
                                publishProgress((int) (done * 100 / total));
                            }
                        }
                    }
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                Log.w(TAG, "download failed: " + url, e);
                // The exception is returned rather than thrown, so onPostExecute can route it to
                // onDownloadException.
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof String) {
                onDownloadSuccess((String) result);
            } else if (result instanceof Exception) {
                onDownloadException((Exception) result);
            }
        }

        protected void onDownloadSuccess(String filePathName) {
        }

        protected void onDownloadException(Exception e) {
        }
    }
}
