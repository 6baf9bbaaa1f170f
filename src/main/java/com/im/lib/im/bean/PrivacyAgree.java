package com.im.lib.im.bean;

/**
 * Title and text of the privacy agreement shown before first use (stored as JSON).
 */
public class PrivacyAgree {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
