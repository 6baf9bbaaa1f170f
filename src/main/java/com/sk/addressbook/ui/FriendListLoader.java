/*
 * Runs on a worker thread to read every stored friend from the local database, then posts a
 * MemberFriendMerger to the UI thread with that list. The fields carry the activity, the target
 * list, the members and the trailing-item flag across threads.
 */
package com.sk.addressbook.ui;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;

import java.util.List;

class FriendListLoader implements Runnable {
    final GroupMemberMoreAc activity;
    final List merged;
    final List members;
    final boolean refresh;

    FriendListLoader(GroupMemberMoreAc activity, List merged, List members, boolean refresh) {
        this.activity = activity;
        this.merged = merged;
        this.members = members;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        List<FriendVoListDTO> list = BCDBManager.getInstance(activity.getContext()).getFriendDao().getAllFriendList();
        ThreadManager.getInstance().runOnUIThread(new MemberFriendMerger(this, list));
    }
}
