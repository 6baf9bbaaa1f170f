/*
 * Name result for a sender who has a friend record: on the UI thread it writes the friend's
 * nickname with remark into the row's left username label.
 */
package com.renvovan.rainbowchat.logic.chat_root.chat_adater;

import com.common.lib.bean.FriendVoListDTO;
import com.im.lib.im.R;

class FriendNameUpdater implements Runnable {
    final FriendVoListDTO friend;
    final NameLoader loader;
    FriendNameUpdater(NameLoader loader,FriendVoListDTO friend) {
        this.loader = loader;
        this.friend = friend;
    }

    @Override
    public void run() {
        loader.holder.setText(R.id.mv_username_left,friend.getNickNameWithRemark());
    }
}
