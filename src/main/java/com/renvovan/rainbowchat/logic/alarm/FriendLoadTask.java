/*
 * Reads the friend record for a tapped single-chat row on a worker thread, then posts
 * OpenFriendChatTask to the UI thread with the result, which may be null.
 */
package com.renvovan.rainbowchat.logic.alarm;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;

import alarm.AlarmDto;

/**
 * 在工作线程中从本地库读取好友，再回到ui线程打开单聊界面。
 */
class FriendLoadTask implements Runnable {

    final String friendId;

    final AlarmDto alarm;

    final AlarmsFragment mfragment;

    FriendLoadTask(AlarmsFragment fragment, String uid, AlarmDto item) {
        mfragment = fragment;
        friendId = uid;

        alarm = item;
    }

    @Override
    public void run() {
        // friendId must parse as an integer; the fragment context is read from the worker thread.
        FriendVoListDTO friendDB = BCDBManager.getInstance(mfragment.getContext()).getFriendDao().getAllFriendListDB(Integer.valueOf(friendId));
        ThreadManager.getInstance().runOnUIThread(new OpenFriendChatTask(this, friendDB));
    }
}
