/*
 * A serializable group record made of string fields and an image timestamp, with plain accessors.
 * The static isWorldChat compares an id with the world-channel id, using the constant as the
 * receiver, so a null id returns false. update copies every field except the id from another
 * entity, and keeps the current image timestamp unless the incoming one is positive.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;

/**
 * 群组信息实体.
 */
public class GroupEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 世界频道（公共聊天室）的群id */
    public static final String DEFAULT_GROUP_ID_FOR_BBS = "-1";

    private String g_id;
    private String g_name;
    private String g_owner_user_uid;
    private String g_owner_name;
    private String g_notice;
    private String g_notice_updateuid;
    private String g_notice_updatenick;
    private String g_notice_updatetime;
    private String g_member_count;
    private String create_time;
    private String nickname_ingroup;
    private long groupImageUpdateTimestamp;

    /** 给定群id是否为世界频道. */
    public static boolean isWorldChat(String gid) {
        // "-1" gives true; "12" and null give false.
        return DEFAULT_GROUP_ID_FOR_BBS.equals(gid);
    }

    /** 用另一个实体的内容更新本实体（群id不变）. */
    public void update(GroupEntity g) {
        // A null source leaves this entity untouched.
        if (g == null) {
            return;
        }
        // Null values in the source are copied as well, so they overwrite existing values.
        this.g_name = g.g_name;
        this.g_owner_user_uid = g.g_owner_user_uid;
        this.g_owner_name = g.g_owner_name;
        this.g_notice = g.g_notice;
        this.g_notice_updateuid = g.g_notice_updateuid;
        this.g_notice_updatenick = g.g_notice_updatenick;
        this.g_notice_updatetime = g.g_notice_updatetime;
        this.g_member_count = g.g_member_count;
        this.create_time = g.create_time;
        this.nickname_ingroup = g.nickname_ingroup;
        // A timestamp of zero or less in the source is treated as unset: current 1700 with source
        // 0 stays 1700, while source 1800 replaces it.
        if (g.groupImageUpdateTimestamp > 0) {
            this.groupImageUpdateTimestamp = g.groupImageUpdateTimestamp;
        }
    }

    public String getG_id() { return g_id; }
    public void setG_id(String g_id) { this.g_id = g_id; }
    public String getG_name() { return g_name; }
    public void setG_name(String g_name) { this.g_name = g_name; }
    public String getG_owner_user_uid() { return g_owner_user_uid; }
    public void setG_owner_user_uid(String v) { this.g_owner_user_uid = v; }
    public String getG_owner_name() { return g_owner_name; }
    public void setG_owner_name(String v) { this.g_owner_name = v; }
    public String getG_notice() { return g_notice; }
    public void setG_notice(String g_notice) { this.g_notice = g_notice; }
    public String getG_notice_updateuid() { return g_notice_updateuid; }
    public void setG_notice_updateuid(String v) { this.g_notice_updateuid = v; }
    public String getG_notice_updatenick() { return g_notice_updatenick; }
    public void setG_notice_updatenick(String v) { this.g_notice_updatenick = v; }
    public String getG_notice_updatetime() { return g_notice_updatetime; }
    public void setG_notice_updatetime(String v) { this.g_notice_updatetime = v; }
    public String getG_member_count() { return g_member_count; }
    public void setG_member_count(String v) { this.g_member_count = v; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String v) { this.create_time = v; }
    public String getNickname_ingroup() { return nickname_ingroup; }
    public void setNickname_ingroup(String v) { this.nickname_ingroup = v; }
    public long getGroupImageUpdateTimestamp() { return groupImageUpdateTimestamp; }
    public void setGroupImageUpdateTimestamp(long v) { this.groupImageUpdateTimestamp = v; }
}
