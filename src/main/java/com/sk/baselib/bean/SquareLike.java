/*
 * Carries a like or unlike event for the post with this fcmId. Flags mark whether it targets a
 * comment, whether the message was deleted and whether the current user made it.
 */
package com.sk.baselib.bean;

public class SquareLike {
    private int fcmId;
    private boolean islike;
    private boolean isLikeComment;

    private boolean isDelMessage;//是否删除消息

    public boolean isLikeComment() {
        return isLikeComment;
    }

    public void setLikeComment(boolean likeComment) {
        isLikeComment = likeComment;
    }

    //是否自己点赞
    private boolean isMelike=true;

    /**
     * Every constructor leaves isMelike true and isDelMessage false; only the three-argument form
     * sets isLikeComment.
     */
    public SquareLike() {
    }

    public SquareLike(boolean islike, int fcmId) {
        this.islike = islike;
        this.fcmId = fcmId;
    }

    /**
     * The order is likeComment, then islike; swapping the two booleans still compiles.
     */
    public SquareLike(boolean likeComment,boolean islike, int fcmId) {
        this.isLikeComment = likeComment;
        this.islike = islike;
        this.fcmId = fcmId;
    }

    public boolean isMelike() {
        return isMelike;
    }

    public void setMelike(boolean melike) {
        isMelike = melike;
    }

    public boolean isDelMessage() {
        return isDelMessage;
    }

    public void setDelMessage(boolean delMessage) {
        isDelMessage = delMessage;
    }

    public int getFcmId() {
        return fcmId;
    }

    public void setFcmId(int fcmId) {
        this.fcmId = fcmId;
    }

    public boolean isIslike() {
        return islike;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }
}
