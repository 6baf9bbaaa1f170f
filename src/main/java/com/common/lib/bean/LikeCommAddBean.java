/*
 * Mutable holder of three ints: an id named fcmId, an isComment flag and a count. The accessors
 * store and return them unchanged.
 */
package com.common.lib.bean;

public class LikeCommAddBean {
    private int fcmId;
    private int isComment;
    private int count;

    public int getFcmId() {
        return fcmId;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setFcmId(int fcmId) {
        this.fcmId = fcmId;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
