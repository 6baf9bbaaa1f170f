/*
 * Handles the confirm button of the banned-group dialog. The flag chosen when the dialog was built
 * decides whether the activity reached through the task chain dismisses the group or quits it; the
 * shared delete dialog is then closed.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.sk.baselib.pop.CommPopDialog;

class BannedGroupConfirmListener implements CommPopDialog.OnConfirmListener {
    final ShowBannedGroupDialogTask task;
    /**
     * Copied from activity.isPending when the dialog is first built, so later changes to that
     * field do not reach this listener.
     */
    final boolean pending;

    BannedGroupConfirmListener(ShowBannedGroupDialogTask task, boolean pending) {
        this.task = task;
        this.pending = pending;
    }

    @Override
    public void onConfirm() {
        if (pending) {
            task.checkTask.activity.dismissGroup(task.checkTask.activity.groupInfo.getGroupId());
        } else {
            task.checkTask.activity.quitGroup(task.checkTask.activity.groupInfo.getGroupId());
        }
        GroupChattingNewActivity.getDeleteDialog(task.checkTask.activity).dismiss();
    }
}
