/*
 * LiveData observer that starts a refresh on the first delivery it handles. It runs a title count
 * query and, for a non-empty list, a friend lookup followed by a merge.
 */
package com.sk.addressbook.ui;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.ThreadManager;

import java.util.ArrayList;
import java.util.List;

class MemberListObserver implements Observer<List<GroupMemberVo>> {
    final GroupDetailsAc activity;

    MemberListObserver(GroupDetailsAc activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<GroupMemberVo> members) {
        Log.i("TAGsss", "getMemberAlls " + activity.getLoadCount());
        // loadCount lives in the activity. The first delivery makes it 1 and proceeds, the second
        // makes it 2 and returns, and so on until onPause resets it to 0.
        activity.setLoadCount(activity.getLoadCount() + 1);
        if (activity.getLoadCount() > 1) return;
        ThreadManager.getInstance().runOnWorkThread(new MemberCountTask(this));
        // A null or empty list still updates the title count but leaves the grid untouched.
        if (members != null && members.size() > 0) {
            List<GroupMemberVo> mergedMembers = new ArrayList<>();
            ThreadManager.getInstance().runOnWorkThread(new FriendLoadTask(this, mergedMembers, members));
        }
    }
}
