/*
 * Updates a group row on the UI thread when its sender has no member record, showing the sender
 * display name.
 */
package com.sk.addressbook.ap;

import com.sk.addressbook.R;

class SenderNameUpdate implements Runnable {
    final GroupNameTask task;

    SenderNameUpdate(GroupNameTask task) {
        this.task = task;
    }

    public void run() {
        task.holder.setText(R.id.tvName, task.message.getSenderDisplayName());
    }
}
