/*
 * Runs on the UI thread after CheckAdminTask. It builds the exit dialog once from the message,
 * plus the title and disband flag that CheckAdminTask set, and shows it through XPopup.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.sk.baselib.pop.CommPopDialog;

import com.lxj.xpopup.XPopup;

class ShowExitDialogTask implements Runnable {
   final CheckAdminTask checkTask;
   final String message;

   ShowExitDialogTask(CheckAdminTask task, String message) {
      checkTask = task;
      this.message = message;
   }

   @Override
   public void run() {
      // The dialog is cached in the activity, so the title and flag from the first check remain in
      // effect for later taps.
      if (GroupChattingActivity.getExitDialog(checkTask.outer) == null) {
         GroupChattingActivity.setExitDialog(checkTask.outer, new CommPopDialog(checkTask.outer, message, checkTask.outer.exitTitle).setOnConfirmListener(new GroupExitConfirmListener(this, checkTask.outer.isDisbanded)));
      }

      new XPopup.Builder(checkTask.outer).asCustom(GroupChattingActivity.getExitDialog(checkTask.outer)).show();
   }
}
