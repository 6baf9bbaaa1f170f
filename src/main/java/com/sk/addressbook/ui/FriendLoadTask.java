/*
 * Worker-thread step of the member-list refresh. It reads every friend row from the local
 * database, then posts a MemberMergeTask to the UI thread with that list and this task's two
 * member lists. The merge task reaches the activity through observer, so all three fields must
 * stay as they were passed.
 */
package com.sk.addressbook.ui;

import android.util.Log;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;

import java.util.List;

class FriendLoadTask implements Runnable {
    final MemberListObserver observer;
    final List mergedMembers;
    final List members;

    FriendLoadTask(MemberListObserver observer, List mergedMembers, List members) {
        this.observer = observer;
        this.mergedMembers = mergedMembers;
        this.members = members;
    }

    @Override
    public void run() {
        List<FriendVoListDTO> friends = BCDBManager.getInstance(observer.activity.getContext()).getFriendDao().getAllFriendList();
        Log.i("TAGsss", "onChanged");
        ThreadManager.getInstance().runOnUIThread(new MemberMergeTask(this, friends));
    }
}
