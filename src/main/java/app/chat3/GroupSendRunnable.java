/*
 * Moves the send onto the main thread: run starts a new GroupSendAsyncTask with the task's
 * callback as its only argument and keeps the checked group for its name.
 */
package app.chat3;

import com.common.lib.bean.CreateGroupBean;

class GroupSendRunnable implements Runnable {
    final GroupSendTask task;
    final CreateGroupBean group;

    GroupSendRunnable(GroupSendTask task, CreateGroupBean group) {
        this.task = task;
        this.group = group;
    }

    public void run() {
        new GroupSendAsyncTask(this).execute(task.callback);
    }
}
