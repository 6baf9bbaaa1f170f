package com.sk.square.bean;

import android.graphics.Bitmap;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * Carries its own path, bitmap, position and size. The getters read these fields, not the values
 * inherited from LocalMedia.
 */
public class BitMapBean extends LocalMedia {
    private String path;
    private Bitmap bitmap;
    private int position;
    private int width;
    private int height;

    public int getImageWidth() {
        return width;
    }

    public String getImagePath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getItemPosition() {
        return position;
    }

    public int getImageHeight() {
        return height;
    }

    public void setImageWidth(int width) {
        this.width = width;
    }

    public void setImagePath(String path) {
        this.path = path;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setItemPosition(int position) {
        this.position = position;
    }

    public void setImageHeight(int height) {
        this.height = height;
    }
}
