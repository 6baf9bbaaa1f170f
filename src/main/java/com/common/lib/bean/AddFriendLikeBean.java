/*
 * Holds two ints, count and isComment, with plain accessors. isComment is an int, so nothing
 * limits it to 0 or 1.
 */
package com.common.lib.bean;

public class AddFriendLikeBean {

    private int count;
    private int isComment;

    public int getCount() {
        return count;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }
}
