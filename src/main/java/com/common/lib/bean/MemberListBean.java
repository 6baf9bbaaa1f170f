/*
 * Groups five lists in one object: friends, blacklisted friends, system entries, collected items
 * and groups. Each list is a plain reference, so getters return whatever was set, or null if
 * nothing was.
 */
package com.common.lib.bean;

import androidx.room.Embedded;

import java.util.List;

public class MemberListBean {

    @Embedded
    private List<FriendVoListDTO> friendVoList;
    private List<BlackFriendVoListDTO> blackVoList;
    private List<SystemVoListBean> systemVoList;
    private List<MyCollectBean> collectVoList;
    private List<CreateGroupBean> groupVoList;

    public List<FriendVoListDTO> getFriendVoList() {
        return friendVoList;
    }

    public void setFriendVoList(List<FriendVoListDTO> friendVoList) {
        this.friendVoList = friendVoList;
    }

    public List<BlackFriendVoListDTO> getBlackVoList() {
        return blackVoList;
    }

    public void setBlackVoList(List<BlackFriendVoListDTO> blackVoList) {
        this.blackVoList = blackVoList;
    }

    public List<SystemVoListBean> getSystemVoList() {
        return systemVoList;
    }

    public void setSystemVoList(List<SystemVoListBean> systemVoList) {
        this.systemVoList = systemVoList;
    }

    public List<MyCollectBean> getCollectVoList() {
        return collectVoList;
    }

    public void setCollectVoList(List<MyCollectBean> collectVoList) {
        this.collectVoList = collectVoList;
    }

    public List<CreateGroupBean> getGroupVoList() {
        return groupVoList;
    }

    public void setGroupVoList(List<CreateGroupBean> groupVoList) {
        this.groupVoList = groupVoList;
    }
}
