/*
 * Handles confirmation of the delete dialog. It queues removal of the locally stored group on a
 * worker thread, and on the UI thread it removes the group-chat alarm entry, closes the dialog and
 * finishes the activity.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.common.lib.db.ThreadManager;
import com.sk.baselib.pop.CommPopDialog;
import com.renvovan.rainbowchat.MyApplication;
import app.alarm.AlarmCenter;

class GroupDeleteConfirmListener implements CommPopDialog.OnConfirmListener {
    final GroupChattingNewActivity activity;
    
    GroupDeleteConfirmListener(GroupChattingNewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // 在子线程中移除本地保存的该群
        ThreadManager.getInstance().runOnWorkThread(new DeleteLocalGroupTask(this));

        // If groupInfo is null, no alarm is removed, the dialog stays open and the activity keeps
        // running. The worker task above has already been queued either way.
        if (this.activity.groupInfo != null) {
            // 按类型 9 和群ID查找对应记录的索引
            int recordId = MyApplication.from(this.activity.getApplicationContext()).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_GROUP_CHAT, "" + this.activity.groupInfo.getGroupId());
            // 按索引移除该记录
            MyApplication.from(this.activity.getApplicationContext()).getImManager().getAlarmsProvider().removeAlarm(this.activity.getApplicationContext(), recordId, true);

            // This is the same per-activity dialog that the banned-group flow shows.
            GroupChattingNewActivity.getDeleteDialog(this.activity).dismiss();

            this.activity.finish();
        }
    }
}
