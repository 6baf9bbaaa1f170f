/*
 * Extends the group message body with a DataMap that carries two lists: member ids to remove and
 * members to add. One group broadcast can therefore report both changes.
 */
package com.sk.baselib.bean;

import com.common.lib.bean.GroupMemberVo;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;

import java.util.ArrayList;

public class GroupChatAdd extends MsgBody4Group {
    private DataMap dataMap;

    public DataMap getDataMap() {
        return dataMap;
    }

    public void setDataMap(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    /**
     * DataMap is a non-static inner class, so building one directly needs an enclosing
     * GroupChatAdd; both lists stay null until they are set.
     */
    public class DataMap {
        private ArrayList<String> beRemovedMemberList;//广播的移除列表
        private ArrayList<GroupMemberVo> groupMemberPoList;//广播的新增列表

        public ArrayList<String> getBeRemovedMemberList() {
            return beRemovedMemberList;
        }

        public ArrayList<GroupMemberVo> getGroupMemberPoList() {
            return groupMemberPoList;
        }

        public void setBeRemovedMemberList(ArrayList<String> beRemovedMemberList) {
            this.beRemovedMemberList = beRemovedMemberList;
        }

        public void setGroupMemberPoList(ArrayList<GroupMemberVo> groupMemberPoList) {
            this.groupMemberPoList = groupMemberPoList;
        }
    }
}
