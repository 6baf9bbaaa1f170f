package com.im.lib.im.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The @-mention part of a group message: mentionAll 1 means "@all", else selectUser holds the
 * mentioned member ids.
 */
public class GroupMemberChoose implements Serializable {
    private int mentionAll;
    private List<String> selectUser;

    public int getMentionAll() {
        return mentionAll;
    }

    public void setMentionAll(int mentionAll) {
        this.mentionAll = mentionAll;
    }

    public List<String> getSelectUser() {
        return selectUser;
    }

    public void setSelectUser(List<String> selectUser) {
        this.selectUser = selectUser;
    }
}
