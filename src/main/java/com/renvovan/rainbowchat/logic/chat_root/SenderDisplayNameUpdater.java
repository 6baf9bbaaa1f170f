/*
 * Runs on the UI thread, posted by SenderNameLoader when no friend DAO is available, and shows the
 * message's own sender display name.
 */
package com.renvovan.rainbowchat.logic.chat_root;

class SenderDisplayNameUpdater implements Runnable {
    final SenderNameLoader loader;

    SenderDisplayNameUpdater(SenderNameLoader loader) {
        this.loader = loader;
    }

    public void run() {
        if (this.loader.viewHolder.leftTextView != null) {
            this.loader.viewHolder.leftTextView.setText(this.loader.message.getSenderDisplayName());
        }

    }
}
