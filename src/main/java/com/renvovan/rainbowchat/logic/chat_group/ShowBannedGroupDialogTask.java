/*
 * Runs on the UI thread to show the banned-group dialog for the activity held by the check task.
 * It builds and stores the dialog on first use, wiring a BannedGroupConfirmListener with the
 * current pending flag.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.sk.baselib.pop.CommPopDialog;

import com.lxj.xpopup.XPopup;

class ShowBannedGroupDialogTask implements Runnable {
    final CheckGroupStatusTask checkTask;
    final String message;

    ShowBannedGroupDialogTask(CheckGroupStatusTask checkTask, String message) {
        this.checkTask = checkTask;
        this.message = message;
    }

    @Override
    public void run() {
        // The dialog is built once per activity and reused, so its label and confirm mode stay as
        // they were at creation.
        if (GroupChattingNewActivity.getDeleteDialog(this.checkTask.activity) == null) {
            boolean pending = checkTask.activity.isPending;
            GroupChattingNewActivity.setDeleteDialog(this.checkTask.activity, new CommPopDialog(this.checkTask.activity, this.message, checkTask.activity.leaveGroupText)
                    .setOnConfirmListener(new BannedGroupConfirmListener(this, pending)));
        }
        // The dialog is shown on every run, whether it was just created or reused.
        new XPopup.Builder(this.checkTask.activity).asCustom(GroupChattingNewActivity.getDeleteDialog(this.checkTask.activity)).show();
    }
}
