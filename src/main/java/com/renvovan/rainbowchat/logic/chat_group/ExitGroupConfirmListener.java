/*
 * Handles confirmation of the leave dialog. It closes the dialog, removes the group-chat alarm
 * entry keyed by the activity's group id, and finishes the activity.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.sk.baselib.pop.CommPopDialog;
import com.renvovan.rainbowchat.MyApplication;
import app.alarm.AlarmCenter;

class ExitGroupConfirmListener implements CommPopDialog.OnConfirmListener {
    final GroupChattingNewActivity activity;
    
    ExitGroupConfirmListener(GroupChattingNewActivity activity){
        this.activity = activity;
    }
    @Override
    public void onConfirm() {
        // Unlike the delete path, the alarm key here comes from the activity's groupId field, so
        // groupInfo is never read.
        GroupChattingNewActivity.getLeaveDialog(this.activity).dismiss();

        // 按类型 9 和群ID查找对应记录的索引
        int recordId = MyApplication.from(this.activity.getApplicationContext()).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_GROUP_CHAT, "" + this.activity.groupId);
        // 按索引移除该记录
        MyApplication.from(this.activity.getApplicationContext()).getImManager().getAlarmsProvider().removeAlarm(this.activity.getApplicationContext(), recordId, true);

        this.activity.finish();
    }
}
