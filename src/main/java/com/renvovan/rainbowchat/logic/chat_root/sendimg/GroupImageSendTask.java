/*
 * Decides, on a worker thread, how a group image message created by
 * PreviewAndSendActivity.sendImageMessage proceeds. It loads the group from the local database and
 * checks its ban status and the current user's admin type. It then posts at most one UI-thread
 * task, and each task reads the fields held here: SendImageFallbackTask or SendImageTask saves and
 * uploads the image, while GroupBanNoticeTask stores a ban notice instead.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendimg;

import android.content.Context;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.LoginStatusChecker;

class GroupImageSendTask implements Runnable {
    final Message.SendStatusSecondaryResult callback;
    final Context context;
    final String fileName;
    final String groupId;
    final Message message;

    GroupImageSendTask(Context context, String groupId, Message message, String savedImageName, Message.SendStatusSecondaryResult callback) {
        this.context = context;
        this.groupId = groupId;
        this.message = message;
        this.fileName = savedImageName;
        this.callback = callback;
    }

    @Override
    public void run() {
        // groupId must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException and run ends before any task is posted.
        CreateGroupBean group = BCDBManager.getInstance(this.context).getGroupDao().getGroup(Integer.valueOf(this.groupId).intValue());
        // A missing group, or any ban status other than 1, sends the image normally.
        if (group == null || group.getBanStats() != 1) {
            ThreadManager.getInstance().runOnUIThread(new SendImageFallbackTask(this));
            return;
        }
        // With ban status 1, admin type 10 gets the notice and no upload, but only when logged in;
        // when not logged in nothing is posted. Any other admin type falls through to a normal
        // send.
        if (BCDBManager.getInstance(this.context).getGroupMemberInfoDao().getMemberGroupInfo(group.getGroupId(), DataManager.Companion.getInstance().getMyInfo().getMemberId()).getAdminType() == 10) {
            if (LoginStatusChecker.isLoggedIn()) {
                ThreadManager.getInstance().runOnUIThread(new GroupBanNoticeTask(this, group));
                return;
            } else {
                return;
            }
        }
        ThreadManager.getInstance().runOnUIThread(new SendImageTask(this));
    }
}
