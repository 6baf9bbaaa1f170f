/*
 * Runs on the UI thread, posted by SenderNameLoader when the sender is in the friend table, and
 * writes the friend's nickname with remark into the row's name view when that view exists.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import com.common.lib.bean.FriendVoListDTO;

class FriendNameUpdater implements Runnable {
    final SenderNameLoader loader;
    final FriendVoListDTO friend;

    FriendNameUpdater(SenderNameLoader loader, FriendVoListDTO friend) {
        this.loader = loader;
        this.friend = friend;
    }

    public void run() {
        if (this.loader.viewHolder.leftTextView != null) {
            this.loader.viewHolder.leftTextView.setText(this.friend.getNickNameWithRemark());
        }

    }
}
