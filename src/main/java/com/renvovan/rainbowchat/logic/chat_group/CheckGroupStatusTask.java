/*
 * Reads the current member's record for the open group from the local database and may switch the
 * activity's leave label and pending flag. It then posts a ShowBannedGroupDialogTask to the UI
 * thread.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.manager.DataManager;

class CheckGroupStatusTask implements Runnable {
    final GroupChattingNewActivity activity;

    CheckGroupStatusTask(GroupChattingNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        GroupMemberVo info = BCDBManager.getInstance(this.activity).getGroupMemberInfoDao().getMemberGroupInfo(this.activity.groupInfo.getGroupId(), memberId);
        String message = "該群組涉及違規或暴露，裸露等不健康內容目前已被封禁，是否退出？";
        // Only an admin type of exactly 30 switches to dismiss mode; a missing record leaves both
        // fields unchanged.
        if (info != null && info.getAdminType() == 30) {
            activity.leaveGroupText = "解散群组";
            activity.isPending = true;
        }
        // Both fields are set before posting because the dialog task reads them when it builds the
        // dialog.
        ThreadManager.getInstance().runOnUIThread(new ShowBannedGroupDialogTask(this, message));
    }
}
