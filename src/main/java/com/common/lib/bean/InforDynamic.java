/*
 * Serializable holder of an int message type and a url string, so instances can be written with
 * Java serialization, for example into a Bundle or Intent extra.
 */
package com.common.lib.bean;

import java.io.Serializable;

public class InforDynamic implements Serializable {

    private int msgType;
    private String url;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
