/*
 * Worker-thread step of sending a friend's contact card from the RecyclerView screen. It loads the
 * friend record for chatId from the local friend table and, when one exists, posts
 * FriendContactSender to the UI thread, which opens the dialog bound to the ChattingMoreAdapter. A
 * missing record ends the flow silently. chatId must parse as an integer. entity is kept only for
 * the avatar name the sender reads.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.app.Activity;
import android.content.Intent;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.chat_adater.ChattingMoreAdapter;

class FriendContactLoader implements Runnable {
    final AbstractChattingActivity activity;
    final String chatId;
    final RosterElementEntity entity;
    final Intent intent;
    final Activity hostActivity;
    final ChattingMoreAdapter adapter;

    FriendContactLoader(AbstractChattingActivity abstractChattingActivity, String chatId, RosterElementEntity rosterElementEntity, Intent intent, Activity activity, ChattingMoreAdapter chattingMoreAdapter) {
        this.activity = abstractChattingActivity;
        this.chatId = chatId;
        this.entity = rosterElementEntity;
        this.intent = intent;
        this.hostActivity = activity;
        this.adapter = chattingMoreAdapter;
    }

    @Override
    public void run() {
        FriendVoListDTO allFriendListDB = BCDBManager.getInstance(this.activity).getFriendDao().getAllFriendListDB(Integer.valueOf(this.chatId).intValue());
        if (allFriendListDB == null) {
            return;
        }
        ThreadManager.getInstance().runOnUIThread(new FriendContactSender(this, allFriendListDB));
    }
}
