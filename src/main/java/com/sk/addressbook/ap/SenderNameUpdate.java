package com.sk.addressbook.ap;

import com.sk.addressbook.R;

/**
 * Fallback when the sender is not in the group member table: show the name carried by the message.
 */
class SearchLtjlAp$GroupNameTask$SenderNameUpdate implements Runnable {
    final SearchLtjlAp$GroupNameTask task;

    SearchLtjlAp$GroupNameTask$SenderNameUpdate(SearchLtjlAp$GroupNameTask task) {
        this.task = task;
    }

    public void run() {
        task.holder.setText(R.id.tvName, task.message.getSenderDisplayName());
    }
}
