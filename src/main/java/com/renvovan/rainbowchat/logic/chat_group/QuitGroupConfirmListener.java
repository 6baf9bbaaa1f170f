/*
 * Confirms leaving a group whose stats is groupJS, working only on local state. It removes the
 * group row on a worker thread, drops the chat's alarm entry, dismisses the exit dialog and closes
 * the screen; unlike quitGroup, it makes no server request.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.common.lib.db.ThreadManager;
import com.sk.baselib.pop.CommPopDialog;
import com.renvovan.rainbowchat.MyApplication;
import app.alarm.AlarmCenter;

class QuitGroupConfirmListener implements CommPopDialog.OnConfirmListener {
   final GroupChattingActivity outer;

   QuitGroupConfirmListener(GroupChattingActivity activity) {
      outer = activity;
   }

   @Override
   public void onConfirm() {
      // With groupBean still null nothing is removed, the dialog stays open and the screen is not
      // closed.
      if (outer.groupBean != null) {
         ThreadManager.getInstance().runOnWorkThread(new RemoveGroupTask(this));
         // The alarm entry is found by type and group id, then removed by that position.
         int position = MyApplication.from(outer.getApplicationContext()).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_GROUP_CHAT, "" + outer.groupBean.getGroupId());
         MyApplication.from(outer.getApplicationContext()).getImManager().getAlarmsProvider().removeAlarm(outer.getApplicationContext(), position, true);
         GroupChattingActivity.getExitDialog(outer).dismiss();
         outer.finish();
      }
   }

}
