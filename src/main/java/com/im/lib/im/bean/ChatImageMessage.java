/*
 * Serializable value object carrying the media metadata of one chat message; no field is checked
 * or derived, and each stays null or 0 until set.
 */
package com.im.lib.im.bean;

import java.io.Serializable;

/**
 * JSON body of an image, voice or video chat message (also stored as a favourite's body): the
 * remote url, local file name, size and, for voice/video, the duration in seconds.
 */
public class ChatImageMessage implements Serializable {
    private String imageUrl;
    private String fileName;
    private String localName;
    private String fileMd5;
    /**
     * A long, so file sizes past the int range still fit.
     */
    private long fileLength;
    /**
     * Width and height stay 0 when never set.
     */
    private int width;
    private int height;
    /**
     * Seconds, per the class comment; stays 0 when never set, as for images.
     */
    private int duration;
    /**
     * Null unless the message is voice and the sender filled it.
     */
    private String voiceUrl;
    /**
     * Null unless set.
     */
    private String videoPath;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
