/*
 * Work-thread step for a type 3 chat packet. It looks up the sender's friend record by numeric uid
 * and passes it, possibly null, to FriendMessageDispatchTask on the UI thread.
 */
package com.renvovan.rainbowchat.network.im;

import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;

class FriendMessageTask implements Runnable {

    final ChatMessageEventListener listener;
    final String fingerprint;
    final String dataContent;
    final String fromUid;

    FriendMessageTask(ChatMessageEventListener chatMessageEventListener, String fromUid, String dataContent, String fingerprint) {
        this.listener = chatMessageEventListener;
        this.fromUid = fromUid;
        this.dataContent = dataContent;
        this.fingerprint = fingerprint;
    }

    @Override
    public void run() {
        // Integer.valueOf throws for a non-numeric uid, which ends this task on the work thread
        // before anything is dispatched.
        ThreadManager.getInstance().runOnUIThread(new FriendMessageDispatchTask(this, BCDBManager.getInstance(ChatMessageEventListener.getContext(this.listener)).getFriendDao().getAllFriendListDB(Integer.valueOf(this.fromUid).intValue())));
    }
}
