/*
 * Looks up a single-chat row's friend in the local database on a worker thread. It posts
 * ApplyNicknameTask with the record to the UI thread, or ApplyMessageTask when none exists; both
 * set the holder's title.
 */
package com.renvovan.rainbowchat.logic.alarm;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;

import alarm.AlarmDto;

/**
 * 在工作线程中从本地库读取好友昵称。
 */
class LoadNicknameTask implements Runnable {

    final AlarmsFragment.AlarmsAdapter adapter;

    final AlarmDto alarm;

    final AlarmsFragment.AlarmViewHolder holder;

    LoadNicknameTask(AlarmsFragment.AlarmsAdapter alarmsAdapter, AlarmDto alarm, AlarmsFragment.AlarmViewHolder vh) {
        adapter = alarmsAdapter;

        this.alarm = alarm;

        holder = vh;
    }

    @Override
    public void run() {
        // The alarm's data id must parse as an integer, or the lookup throws before anything is
        // posted.
        FriendVoListDTO friendDB = BCDBManager.getInstance(adapter.getContext2()).getFriendDao().getAllFriendListDB(Integer.valueOf(alarm.getDataId()));

        if (friendDB != null) {
            ThreadManager.getInstance().runOnUIThread(new ApplyNicknameTask(this, friendDB));
        } else {
            ThreadManager.getInstance().runOnUIThread(new ApplyMessageTask(this));
        }
    }
}
