/*
 * Worker-thread step of sending a contact card in a group chat from the RecyclerView screen. It
 * loads the group for chatId from the local group table and, when found, posts GroupContactSender
 * to the UI thread, which opens the dialog bound to the ChattingMoreAdapter. A missing group ends
 * the flow with nothing shown. chatId must parse as an integer. meta must not be null, since the
 * sender calls a method on it.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.app.Activity;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.chat_adater.ChattingMoreAdapter;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;

class GroupContactLoader implements Runnable {
    final AbstractChattingActivity activity;
    final String chatId;
    final ContactMeta meta;
    final RosterElementEntity entity;
    final Activity hostActivity;
    final ChattingMoreAdapter adapter;
    final String chatName;

    /**
     * The shown caller passes the chat id as both chatId and chatName, and passes a null entity.
     */
    GroupContactLoader(AbstractChattingActivity abstractChattingActivity, String chatId, ContactMeta contactMeta, RosterElementEntity rosterElementEntity, Activity activity, ChattingMoreAdapter chattingMoreAdapter, String chatName) {
        this.activity = abstractChattingActivity;
        this.chatId = chatId;
        this.meta = contactMeta;
        this.entity = rosterElementEntity;
        this.hostActivity = activity;
        this.adapter = chattingMoreAdapter;
        this.chatName = chatName;
    }

    @Override
    public void run() {
        CreateGroupBean group = BCDBManager.getInstance(this.activity).getGroupDao().getGroup(Integer.valueOf(this.chatId).intValue());
        if (group == null) {
            return;
        }
        ThreadManager.getInstance().runOnUIThread(new GroupContactSender(this, group));
    }
}
