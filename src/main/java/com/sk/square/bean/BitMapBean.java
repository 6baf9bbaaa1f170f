/*
 * Extends the picker library's media entity with its own path, an in-memory bitmap, a list
 * position and pixel dimensions. All of these are plain fields, read and written through the
 * accessors below.
 */
package com.sk.square.bean;

import android.graphics.Bitmap;

import com.luck.picture.lib.entity.LocalMedia;

public class BitMapBean extends LocalMedia {
    /**
     * getPath and setPath in this class read and write this field and not state held by the parent
     * class.
     */
    private String path;
    private Bitmap bitmap;
    /**
     * Holds whatever index the caller stores and is not checked against any list.
     */
    private int position;
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getPosition() {
        return position;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
