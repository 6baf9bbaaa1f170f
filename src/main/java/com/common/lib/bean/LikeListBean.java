/*
 * Holds one like entry: the sending member's int id and a small avatar url. The values are stored
 * and returned unchanged.
 */
package com.common.lib.bean;

public class LikeListBean {


    private int sendMemberId;
    private String smallUrl;


    public int getSendMemberId() {
        return sendMemberId;
    }

    public void setSendMemberId(int sendMemberId) {
        this.sendMemberId = sendMemberId;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }
}
