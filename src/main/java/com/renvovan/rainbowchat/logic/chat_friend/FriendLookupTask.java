package com.renvovan.rainbowchat.logic.chat_friend;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;

import app.util.DiscoverNavigator;

/**
 * Looks up the chatting friend in the local friend list and passes its member id to DiscoverNavigator.
 */
class FriendLookupTask implements Runnable {

    final FriendChattingNewActivity activity;

    FriendLookupTask(FriendChattingNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on a worker thread from onInfoClicked. A non-numeric id throws, and a friend
        // missing locally leads to no navigation.
        FriendVoListDTO dto = BCDBManager.getInstance(activity).getFriendDao().getAllFriendListDB(Integer.valueOf(activity.getFriendId()));
        if (dto != null) {
            DiscoverNavigator.openUserPage(dto.getMemberId(), -1, 3, 0);
        }
    }


}
