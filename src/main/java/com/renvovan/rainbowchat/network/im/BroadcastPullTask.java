/*
 * Work-thread step for a pulled broadcast. It looks up the sending user's friend record in the
 * local database. Only when a record exists does it build a roster entity and hand it to
 * BroadcastChatOpenTask on the UI thread.
 */
package com.renvovan.rainbowchat.network.im;

import com.common.lib.bean.BroadcastOffine;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.MyApplicationUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import roster.AppVersion;

class BroadcastPullTask implements Runnable {

    /**
     * Package-visible because BroadcastChatOpenTask reads the broadcast's fields through its
     * pullTask reference.
     */
    final BroadcastOffine broadcastOffine;

    BroadcastPullTask(ChatMessageEventListener chatMessageEventListener, BroadcastOffine broadcastOffine) {
        this.broadcastOffine = broadcastOffine;
    }

    @Override
    public void run() {
        FriendVoListDTO allFriendListDB = BCDBManager.getInstance(MyApplicationUtils.getInstance().getApplicationContext()).getFriendDao().getAllFriendListDB(this.broadcastOffine.getUserUid());
        // A sender with no local friend record gets no chat session, and the broadcast is dropped
        // without any log or notice.
        if (allFriendListDB != null) {
            RosterElementEntity rosterElementEntity = AppVersion.toRosterElementEntity(MyApplicationUtils.getInstance(), allFriendListDB);
            ThreadManager.getInstance().runOnUIThread(new BroadcastChatOpenTask(this, rosterElementEntity));
        }
    }
}
