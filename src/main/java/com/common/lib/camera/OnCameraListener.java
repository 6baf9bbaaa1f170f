/*
 * Callback that receives a captured picture as a Bitmap.
 */
package com.common.lib.camera;

import android.graphics.Bitmap;

public interface OnCameraListener {
    void takePicture(Bitmap bitmap);
}
