/*
 * Confirms the exit dialog that ShowExitDialogTask builds. Depending on the disband flag captured
 * when the dialog was made, it asks the server to dismiss or to quit the group, then dismisses the
 * dialog. It reaches the activity through the task that created it.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.sk.baselib.pop.CommPopDialog;

class GroupExitConfirmListener implements CommPopDialog.OnConfirmListener {
   final ShowExitDialogTask dialogTask;
   /**
    * Copied from isDisbanded when the dialog is first built, so later changes to that field do not
    * affect this listener.
    */
   final boolean disband;

   GroupExitConfirmListener(ShowExitDialogTask task, boolean disband) {
      dialogTask = task;
      this.disband = disband;
   }

   @Override
   public void onConfirm() {
      if (disband) {
         dialogTask.checkTask.outer.dismissGroup(dialogTask.checkTask.outer.groupBean.getGroupId());
      } else {
         dialogTask.checkTask.outer.quitGroup(dialogTask.checkTask.outer.groupBean.getGroupId());
      }

      GroupChattingActivity.getExitDialog(dialogTask.checkTask.outer).dismiss();
   }
}
