package com.selsatec.android;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap scaling and JPEG saving.
 */
public class BitmapHelper {
    private static final String TAG = "BitmapHelper";

    /** bitmap scaled by factor (1 keeps the size); recycles the source when asked and changed. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float factor, boolean recycleSource) {
        if (bitmap == null || factor <= 0 || factor == 1f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int h = Math.max(1, Math.round(bitmap.getHeight() * factor));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** Writes bitmap as a JPEG of the given quality (0-100) to file; true on success. */
    public static boolean saveBitmap(Bitmap bitmap, int quality, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            Log.w(TAG, "save failed: " + file, e);
            return false;
        }
    }
}
