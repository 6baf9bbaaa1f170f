/*
 * Confirms the dialog that onGroupInfoButtonClick shows when groupBean is null. It closes the
 * dialog, finds this chat's alarm entry by type and chat id, removes that entry by its position,
 * and finishes the screen, all without a server request.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.sk.baselib.pop.CommPopDialog;
import com.renvovan.rainbowchat.MyApplication;
import app.alarm.AlarmCenter;

class DisbandConfirmListener implements CommPopDialog.OnConfirmListener {
   final GroupChattingActivity outer;

   DisbandConfirmListener(GroupChattingActivity activity) {
      outer = activity;
   }

   @Override
   public void onConfirm() {
      GroupChattingActivity.getDisbandDialog(outer).dismiss();
      int position = MyApplication.from(outer.getApplicationContext()).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_GROUP_CHAT, "" + outer.chatId);
      MyApplication.from(outer.getApplicationContext()).getImManager().getAlarmsProvider().removeAlarm(outer.getApplicationContext(), position, true);
      outer.finish();
   }
}
