/*
 * Holds an original and a small image URL as two plain strings, both null until their setters are
 * called.
 */
package com.common.lib.bean;

public class UserDataUrlBean {
    private String originalUrl;
    private String smallUrl;

    public String getOriginalUrl() {
        return this.originalUrl;
    }

    public String getSmallUrl() {
        return this.smallUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }
}
