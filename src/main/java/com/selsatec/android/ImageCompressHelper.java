package com.selsatec.android;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Saves pictures compressed as JPEG before they are sent.
 */
public class ImageCompressHelper {
    /** Writes bitmap as a JPEG of the given quality to savedPath; true on success. */
    public static boolean saveCompressed(Bitmap bitmap, int quality, String savedPath) {
        return savedPath != null && BitmapHelper.saveBitmap(bitmap, quality, new File(savedPath));
    }
}
