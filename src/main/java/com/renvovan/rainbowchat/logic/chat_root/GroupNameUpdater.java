/*
 * Runs on the UI thread, posted by SenderNameLoader when no friend row matched. It shows the group
 * member's nickname, or the message's own sender display name when the member lookup gave null or
 * was skipped in a one-to-one chat.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import com.common.lib.bean.GroupMemberVo;

class GroupNameUpdater implements Runnable {
    final SenderNameLoader loader;
    final GroupMemberVo member;

    GroupNameUpdater(SenderNameLoader loader, GroupMemberVo member) {
        this.loader = loader;
        this.member = member;
    }

    public void run() {
        if (this.member != null) {
            if (this.loader.viewHolder.leftTextView != null) {
                this.loader.viewHolder.leftTextView.setText(this.member.getNickName());
            }
        } else if (this.loader.viewHolder.leftTextView != null) {
            this.loader.viewHolder.leftTextView.setText(this.loader.message.getSenderDisplayName());
        }

    }
}
