/*
 * Pairs a message string with an fp string, both null until set, with plain accessors.
 */
package com.common.lib.bean;

public class ClearMessage {

    private String fp;
    private String message;

    public String getFp() {
        return fp;
    }

    public String getMessage() {
        return message;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
