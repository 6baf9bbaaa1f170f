/*
 * Holds the same message fields as OffHistoryMsg except historyId and m2, under snake_case names,
 * with every id and the time stored as String; only msg_type is an int. The fields are protected,
 * so subclasses and classes in this package can read and write them without the accessors.
 */
package com.common.lib.bean;

public class OfflineMsgMeDTO {
    protected String chat_type;
    protected String friend_user_uid;
    protected String group_id;
    protected String group_name;
    /**
     * Stored as text, so numeric order needs parsing first: compared as strings, "9" sorts after
     * "10".
     */
    protected String history_time2;
    protected String msg_content;
    protected String msg_content2;
    /**
     * msg_type is the only primitive field, so it reads 0 when unset while every other field reads
     * null.
     */
    protected int msg_type;
    /**
     * The explicit null is the same value the field would get by default.
     */
    protected String nickName=null;
    protected String parent_fp;
    protected String user_uid;

    public OfflineMsgMeDTO() {
    }

    public String getChat_type() {
        return this.chat_type;
    }

    public String getFriend_user_uid() {
        return this.friend_user_uid;
    }

    public String getGroup_id() {
        return this.group_id;
    }

    public String getGroup_name() {
        return this.group_name;
    }

    public String getHistory_time2() {
        return this.history_time2;
    }

    public String getMsg_content() {
        return this.msg_content;
    }

    public String getMsg_content2() {
        return this.msg_content2;
    }

    public int getMsg_type() {
        return this.msg_type;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getParent_fp() {
        return this.parent_fp;
    }

    public String getUser_uid() {
        return this.user_uid;
    }

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public void setFriend_user_uid(String friend_user_uid) {
        this.friend_user_uid = friend_user_uid;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setHistory_time2(String history_time2) {
        this.history_time2 = history_time2;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setMsg_content2(String msg_content2) {
        this.msg_content2 = msg_content2;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setParent_fp(String parent_fp) {
        this.parent_fp = parent_fp;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }
}
