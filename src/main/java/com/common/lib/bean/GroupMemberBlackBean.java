/*
 * Bundles three pieces of group data in one object: a list of blacklist entries, a list of member
 * entries and a single group config. The fields are plain references, so the getters return
 * whatever lists were set, or null if none was.
 */
package com.common.lib.bean;

import java.util.List;

public class GroupMemberBlackBean {

    private List<GroupBlackVo> groupBlackVoList;
    private List<GroupMemberVo> groupMemberVoList;
    private GroupVo groupVo;

    public List<GroupBlackVo> getGroupBlackVoList() {
        return groupBlackVoList;
    }

    public void setGroupBlackVoList(List<GroupBlackVo> groupBlackVoList) {
        this.groupBlackVoList = groupBlackVoList;
    }

    public List<GroupMemberVo> getGroupMemberVoList() {
        return groupMemberVoList;
    }

    public void setGroupMemberVoList(List<GroupMemberVo> groupMemberVoList) {
        this.groupMemberVoList = groupMemberVoList;
    }

    public GroupVo getGroupVo() {
        return groupVo;
    }

    public void setGroupVo(GroupVo groupVo) {
        this.groupVo = groupVo;
    }
}
