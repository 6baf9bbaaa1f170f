/*
 * Opens the RecyclerView card dialog on the UI thread through applyMorePick. It passes the group
 * name, chatName (the group id) as the id, the picked meta, and a RosterElementEntity that
 * AppVersion builds from meta. A null meta throws at its first use here.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import roster.AppVersion;

import com.common.lib.bean.CreateGroupBean;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

class GroupContactSender implements Runnable {
    final GroupContactLoader outer;
    final CreateGroupBean group;

    GroupContactSender(GroupContactLoader groupContactLoader, CreateGroupBean createGroupBean) {
        this.outer = groupContactLoader;
        this.group = createGroupBean;
    }

    @Override
    public void run() {
        String groupName = this.group.getGroupName();
        this.outer.meta.getUid();
        RosterElementEntity rosterElementEntity = this.outer.entity;
        String userAvatarFileName = rosterElementEntity == null ? null : rosterElementEntity.getUserAvatarFileName();
        AbstractChattingActivity.applyMorePick(this.outer.activity, this.outer.hostActivity, this.outer.adapter, groupName, this.outer.chatName, userAvatarFileName, this.outer.meta, AppVersion.toRosterElementEntity(this.outer.hostActivity, this.outer.meta));
    }
}
