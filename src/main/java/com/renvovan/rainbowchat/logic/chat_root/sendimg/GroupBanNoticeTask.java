/*
 * Runs on the UI thread, posted by GroupImageSendTask when the group's ban status is 1 and the
 * user's admin type is 10. Instead of uploading the image, it stores a local notice message saying
 * the group has muted all members, saved under the task's group id.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendimg;

import com.common.lib.bean.CreateGroupBean;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import imcore.ImManager;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import app.chat3.GroupMessageHelper;

class GroupBanNoticeTask implements Runnable {
    final GroupImageSendTask sendTask;
    final CreateGroupBean group;

    GroupBanNoticeTask(GroupImageSendTask sendTask, CreateGroupBean group) {
        this.sendTask = sendTask;
        this.group = group;
    }

    @Override
    public void run() {
        Message banMsg = new Message(ImManager.getInstance().getCurrentUserId(), this.group.getGroupName(), AppCommonUtils.getCurrentTimeMillis(), "群組已開啟全員禁言", 90, 3);
        // One fresh fingerprint fills both the protocol and the parent fingerprint, so the notice
        // has a parent fingerprint of its own for saveMessageWithParentFp.
        String _fp = Protocal.genFingerPrint();
        banMsg.setFingerPrintOfProtocal(_fp);
        banMsg.setFingerPrintOfParent(_fp);
        GroupMessageHelper.saveMessageWithParentFp(this.sendTask.context, this.sendTask.groupId, banMsg);
    }
}
