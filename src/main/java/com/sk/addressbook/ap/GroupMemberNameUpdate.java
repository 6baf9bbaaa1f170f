/*
 * Applies a found group member record to a chat-search row on the UI thread, once GroupNameTask's
 * lookup and the row check in showOnRow have passed: it refreshes the avatar and writes the name.
 */
package com.sk.addressbook.ap;

import app.alarm.UserAvatarLoader;

import android.text.TextUtils;

import com.common.lib.bean.GroupMemberVo;
import com.sk.addressbook.R;

class GroupMemberNameUpdate implements Runnable {
    final GroupNameTask task;
    final GroupMemberVo member;

    GroupMemberNameUpdate(GroupNameTask task, GroupMemberVo member) {
        this.task = task;
        this.member = member;
    }

    public void run() {
        UserAvatarLoader.refreshAvatarForContext(task.holder.getView(R.id.ivHead),task.adapter.getContext(),member.getMemberId(),8,false,false);
        // The group nickname wins, and an empty or null one falls back to the member's plain
        // nickname.
        if (TextUtils.isEmpty(member.getGroupNickName())) {
            task.holder.setText(R.id.tvName, member.getNickName());
        } else {
            task.holder.setText(R.id.tvName, member.getGroupNickName());
        }
    }
}
