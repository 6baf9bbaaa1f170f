package com.selsatec.android;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri helpers: file details of a content uri, copying its data to a file, and the file of a
 * file:// uri.
 */
public class UriUtils {
    private static final String TAG = "UriUtils";
    /**
     * Holds the application context rather than the caller's, so no activity is kept alive by this
     * static field.
     */
    private static Context appContext;

    /** Name, mime type, size and last-modified time of a picked document. */
    public static class FileInfo {
        private final String name;
        private final String type;
        private final long size;
        private final long lastModified;

        public FileInfo(String name, String type, long size, long lastModified) {
            this.name = name;
            this.type = type;
            this.size = size;
            this.lastModified = lastModified;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public long getSize() {
            return size;
        }

        public long getLastModified() {
            return lastModified;
        }
    }

    /** The details of uri, or null when they cannot be read. */
    public static FileInfo getFileInfo(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Side effect: this call also makes copyUriToFile and uri2File usable.
        appContext = context.getApplicationContext();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File f = new File(uri.getPath());
            return f.exists() ? new FileInfo(f.getName(), null, f.length(), f.lastModified()) : null;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, null, null, null, null);
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            int nameIdx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIdx = c.getColumnIndex(OpenableColumns.SIZE);
            int modIdx = c.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
            // Missing columns fall back: the name to the uri's last path segment, the size to -1,
            // and the modified time to 0.
            String name = nameIdx >= 0 ? c.getString(nameIdx) : uri.getLastPathSegment();
            long size = sizeIdx >= 0 && !c.isNull(sizeIdx) ? c.getLong(sizeIdx) : -1;
            long modified = modIdx >= 0 && !c.isNull(modIdx) ? c.getLong(modIdx) : 0;
            // The mime type comes from the resolver and may be null.
            return new FileInfo(name, context.getContentResolver().getType(uri), size, modified);
        } catch (Exception e) {
            Log.w(TAG, "getFileInfo failed for " + uri, e);
            return null;
        } finally {
            // The cursor is closed on every path, including the early returns.
            if (c != null) {
                c.close();
            }
        }
    }

    /** Copies the data behind uri into target; true on success. */
    public static boolean copyUriToFile(Uri uri, File target) {
        if (uri == null || target == null || appContext == null) {
            return false;
        }
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            // A null stream from the resolver is reported as failure, not as an empty copy.
            if (in == null) {
                return false;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "copy failed: " + uri, e);
            return false;
        }
    }

    /** The file behind a file:// uri (or a media-store uri with a data column), or null. */
    public static File uri2File(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A uri with no scheme is treated as a plain file path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (appContext != null) {
            // Asks the media store for the DATA column. A failed query or a null value falls
            // through to the path fallback below.
            try (Cursor c = appContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst() && !c.isNull(0)) {
                    return new File(c.getString(0));
                }
            } catch (Exception ignored) {
                // not a media-store uri
            }
        }
        // Falls back to the uri's path, so any non-null uri yields a File.
        return new File(uri.getPath());
    }

    /** Lets uri2File / copyUriToFile resolve content uris before getFileInfo was called. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
