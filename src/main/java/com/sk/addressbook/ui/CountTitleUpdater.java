/*
 * Runs on the UI thread and writes the member count from a MemberCountTask into the activity's
 * centre title as 聊天信息(count).
 */
package com.sk.addressbook.ui;

import com.sk.addressbook.R;

class CountTitleUpdater implements Runnable {
    final MemberCountTask task;
    final int count;

    CountTitleUpdater(MemberCountTask task, int count) {
        this.task = task;
        this.count = count;
    }

    @Override
    public void run() {
        ((android.widget.TextView) task.observer.activity.findViewById(R.id.tv_title_center)).setText("聊天信息(" + count + ")");
    }
}
