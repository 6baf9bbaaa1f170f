/*
 * Copies a media file into the shared Movies folder when type is exactly "video", and into
 * Pictures otherwise, then broadcasts a media-scan request for the copy. It returns false for a
 * null or missing source, a folder that cannot be created, or an IOException while opening or
 * copying; otherwise it returns true.
 */
package com.im.lib.im.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a media file into the public Pictures ("image") or Movies ("video") folder and tells
 * the media scanner about it.
 */
public class KitStorageUtils {
    private static final String TAG = "KitStorageUtils";

    /** True when file was copied to the public folder of its type. */
    public static boolean saveMediaToPublicDir(Context context, File file, String type) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Any type other than "video", null included, goes to Pictures.
        String dirType = "video".equals(type) ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return false;
        }
        // The target keeps the source's file name, and an existing file of that name is
        // overwritten by the copy.
        File target = new File(dir, file.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            // If the source already is the target, opening an output stream on it would truncate
            // it before reading, so only the scan is sent.
            if (target.getCanonicalPath().equals(file.getCanonicalPath())) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                return true;
            }
            in = new FileInputStream(file);
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Log.w(TAG, "save failed", e);
            return false;
        } finally {
            // Close errors are swallowed here, so they never change the returned result.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
        // The scan is broadcast only after a completed copy, so the gallery indexes the full file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        return true;
    }
}
