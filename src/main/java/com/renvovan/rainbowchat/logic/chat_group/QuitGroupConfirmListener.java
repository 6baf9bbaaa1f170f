package com.renvovan.rainbowchat.logic.chat_group;

import com.common.lib.db.ThreadManager;
import com.sk.baselib.pop.CommPopDialog;
import com.renvovan.rainbowchat.MyApplication;
import app.alarm.AlarmCenter;

/**
 * Confirm handler for leaving a groupJS group. It only removes the group locally and its
 * conversation entry, without a server call, then closes the chat.
 */
class QuitGroupConfirmListener implements CommPopDialog.OnConfirmListener {
   final GroupChattingActivity outer;

   QuitGroupConfirmListener(GroupChattingActivity activity) {
      outer = activity;
   }

   @Override
   public void onConfirm() {
      // Runs even when groupBean is null, in which case the dialog stays open and the screen is
      // not closed.
      ThreadManager.getInstance().runOnWorkThread(new RemoveGroupTask(this));
      if (outer.groupBean != null) {
         int position = MyApplication.from(outer.getApplicationContext()).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_GROUP_CHAT, "" + outer.groupBean.getGroupId());
         MyApplication.from(outer.getApplicationContext()).getImManager().getAlarmsProvider().removeAlarm(outer.getApplicationContext(), position, true);
         GroupChattingActivity.getExitDialog(outer).dismiss();
         outer.finish();
      }
   }

}
