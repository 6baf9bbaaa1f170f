/*
 * A serializable member record with plain accessors. Besides the member data, it carries two flags
 * for selection lists, which start unselected and editable.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;

/**
 * 群成员实体（也用于成员选择列表：选中/可编辑状态）.
 */
public class GroupMemberEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String g_id;
    private String user_uid;
    private String nickname;
    private String nickname_ingroup;
    private String userAvatarFileName;
    /**
     * Selection state lives on the object, so it is serialized with the member and shared by every
     * list that holds the same instance.
     */
    private boolean selected;
    /**
     * Starts true and changes only through setEditable.
     */
    private boolean editable = true;

    public String getG_id() { return g_id; }
    public void setG_id(String g_id) { this.g_id = g_id; }
    public String getUser_uid() { return user_uid; }
    public void setUser_uid(String user_uid) { this.user_uid = user_uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getNickname_ingroup() { return nickname_ingroup; }
    public void setNickname_ingroup(String v) { this.nickname_ingroup = v; }
    public String getUserAvatarFileName() { return userAvatarFileName; }
    public void setUserAvatarFileName(String v) { this.userAvatarFileName = v; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
}
