package com.common.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap file helpers: reading an image file's size without decoding it, and saving a bitmap as a
 * JPEG file.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    private static final BitmapUtils INSTANCE = new BitmapUtils();

    public static BitmapUtils getInstance() {
        return INSTANCE;
    }

    /** {width, height} of the image file at path, or null when it cannot be read as an image. */
    public int[] getBitmapHeight(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /** Writes the bitmap to path as a JPEG (quality 90), creating the parent folder; false on failure. */
    public boolean saveImageToFile(Context context, String path, Bitmap bitmap) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {   // another thread may make it meanwhile
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, e);
            return false;
        }
    }

    /**
     * Draws view as it is shown now into a new bitmap (e.g. to scan the QR code in a picture),
     * or null when the view has no size yet. The context is only checked for a live screen.
     */
    public Bitmap viewToBitMap(View view, Context context) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        if (context instanceof android.app.Activity && ((android.app.Activity) context).isFinishing()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
