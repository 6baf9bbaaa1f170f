/*
 * Worker-thread step of sending a friend's contact card from the ListView screen. It loads the
 * friend record for chatId from the local friend table and, when one exists, posts
 * FriendCardSender to the UI thread to open the dialog. A missing record ends the flow with no
 * dialog and no message. chatId must parse as an integer. entity is kept only for the avatar name
 * the sender reads.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.app.Activity;
import android.content.Intent;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

class FriendCardLoader implements Runnable {
    final AbstractChattingActivity activity;
    final String chatId;
    final RosterElementEntity entity;
    final Intent intent;
    final Activity hostActivity;
    final AbstractChattingListAdapter listAdapter;

    FriendCardLoader(AbstractChattingActivity abstractChattingActivity, String chatId, RosterElementEntity rosterElementEntity, Intent intent, Activity activity, AbstractChattingListAdapter adapter) {
        this.activity = abstractChattingActivity;
        this.chatId = chatId;
        this.entity = rosterElementEntity;
        this.intent = intent;
        this.hostActivity = activity;
        this.listAdapter = adapter;
    }

    @Override
    public void run() {
        FriendVoListDTO allFriendListDB = BCDBManager.getInstance(this.activity).getFriendDao().getAllFriendListDB(Integer.valueOf(this.chatId).intValue());
        if (allFriendListDB == null) {
            return;
        }
        ThreadManager.getInstance().runOnUIThread(new FriendCardSender(this, allFriendListDB));
    }
}
