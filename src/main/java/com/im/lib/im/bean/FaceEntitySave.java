package com.im.lib.im.bean;

/**
 * A recently used face (emoji picture), kept as JSON in the recent-faces list.
 */
public class FaceEntitySave {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
