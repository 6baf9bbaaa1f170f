package com.im.lib.im.view.longimage;

/**
 * Limits of the long-image viewer.
 */
public class Utils {
    /** Largest bitmap side drawn directly; bigger images are shown from their file, subsampled. */
    public static int getMaxLoader() {
        return 4096;
    }
}
