/*
 * Plain holder of a user id and an int friend flag, both zero until set.
 */
package com.sk.baselib.bean;

public class NearMapInfo {

    private int isFriend;
    private int userId;

    public int getIsFriend() {
        return isFriend;
    }

    public int getUserId() {
        return userId;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
