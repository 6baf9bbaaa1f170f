/*
 * Pairs an emoticon's description and file name with its Drawable. Only the two strings survive
 * Java serialization: image is transient and comes back null, so it must be set again afterwards.
 */
package com.renvovan.rainbowchat.logic.chat_root.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 表情转义符实体类
 */
public class FaceEntity implements Serializable {

    /**
     * 表情描述
     **/
    private String desc;
    /**
     * 文件名
     **/
    private String fileName;

    /**图片*/
    private transient Drawable image;

    /**
     * Leaves all three fields null until the setters run.
     */
    public FaceEntity() {

    }

    public FaceEntity(String desc, String fileName, Drawable image) {
        this.desc = desc;
        this.fileName = fileName;
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
