/*
 * Name result used when the friend DAO is unavailable: writes the message's sender display name
 * into the row's left username label.
 */
package com.renvovan.rainbowchat.logic.chat_root.chat_adater;

import com.im.lib.im.R;

class SenderNameUpdater implements Runnable {

    final NameLoader loader;

    SenderNameUpdater(NameLoader loader) {

        this.loader = loader;
    }

    @Override
    public void run() {
        loader.holder.setText(R.id.mv_username_left, loader.message.getSenderDisplayName());
    }
}
