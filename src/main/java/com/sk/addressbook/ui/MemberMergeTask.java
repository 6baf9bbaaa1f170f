/*
 * Last step of the member refresh, run on the UI thread. It copies friend names and avatars onto
 * the group members, then rebuilds the activity's memberList as the type-30 entry, then type-20
 * entries, then the rest. It trims that list to the member limit, appends a blank entry, refreshes
 * the adapter and tells uiHandler whether the current user was found. It mutates the member
 * objects and the adapter's list directly, so it must run on the UI thread.
 */
package com.sk.addressbook.ui;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.im.lib.im.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

class MemberMergeTask implements Runnable {
    final FriendLoadTask loadTask;
    final List friends;

    MemberMergeTask(FriendLoadTask loadTask, List friends) {
        this.loadTask = loadTask;
        this.friends = friends;
    }

    @Override
    public void run() {
        Log.e("test", loadTask.observer.activity.getLifecycle().getCurrentState().toString());
        if (loadTask.observer.activity.getLifecycle().getCurrentState().equals(Lifecycle.State.STARTED)) {
            return;
        }
        // mergedMembers is rebuilt from empty, so it ends up holding exactly the members' entries
        // in the same order.
        if (loadTask.mergedMembers != null) {
            loadTask.mergedMembers.clear();
        }

        for (int i = 0; i < loadTask.members.size(); i++) {
            for (int j = 0; j < friends.size(); j++) {
                // Each member is checked against every friend by member id. A match copies the
                // nickname and avatars, and a non-empty remark name then replaces the nickname;
                // with several matches the last friend wins.
                if (((GroupMemberVo) (loadTask.members.get(i))).getMemberId() == ((FriendVoListDTO) (friends.get(j))).getMemberId()) {
                    ((GroupMemberVo) (loadTask.members.get(i))).setGroupNickName(((FriendVoListDTO) (friends.get(j))).getNickName());
                    ((GroupMemberVo) (loadTask.members.get(i))).setSmallUrl(((FriendVoListDTO) (friends.get(j))).getSmallUrl());
                    ((GroupMemberVo) (loadTask.members.get(i))).setOriginalUrl(((FriendVoListDTO) (friends.get(j))).getOriginalUrl());
                    if (!TextUtils.isEmpty(((FriendVoListDTO) (friends.get(j))).getRemarkName())) {
                        ((GroupMemberVo) (loadTask.members.get(i))).setGroupNickName(((FriendVoListDTO) (friends.get(j))).getRemarkName());
                        ((GroupMemberVo) (loadTask.members.get(i))).setSmallUrl(((FriendVoListDTO) (friends.get(j))).getSmallUrl());
                        ((GroupMemberVo) (loadTask.members.get(i))).setOriginalUrl(((FriendVoListDTO) (friends.get(j))).getOriginalUrl());
                    }
                }
            }
            // Every member is added whether or not a friend matched.
            loadTask.mergedMembers.add(loadTask.members.get(i));
        }
        List<GroupMemberVo> manager = new ArrayList<>();
        List<GroupMemberVo> member = new ArrayList<>();
        GroupMemberVo manage = null;
        if (loadTask.observer.activity.getMemberList() != null) {
            loadTask.observer.activity.getMemberList().clear();
        }
        // mergedMembers has the same size and order as members, so indexing members here stays
        // consistent. Only one type-30 entry is kept, because a later one overwrites an earlier
        // one.
        for (int i = 0; i < loadTask.mergedMembers.size(); i++) {
            if (((GroupMemberVo) (loadTask.members.get(i))).getAdminType() == 30) {
                manage = (GroupMemberVo) (loadTask.members.get(i));
            } else {
                if (((GroupMemberVo) (loadTask.members.get(i))).getAdminType() == 20) {
                    manager.add((GroupMemberVo) (loadTask.members.get(i)));
                } else {
                    member.add((GroupMemberVo) (loadTask.members.get(i)));
                }
            }
            // myMember is only ever set here, never cleared, so a row from an earlier merge
            // remains when the user is absent from this one.
            if (((GroupMemberVo) (loadTask.members.get(i))).getMemberId() == DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
                loadTask.observer.activity.setMyMember((GroupMemberVo) (loadTask.members.get(i)));
            }
        }
        if (manage != null) {
            loadTask.observer.activity.getMemberList().add(manage);
        }
        loadTask.observer.activity.getMemberList().addAll(manager);
        loadTask.observer.activity.getMemberList().addAll(member);
        // Example: with 16 members and a limit of 14, the first 14 in sorted order are kept and
        // the more view is shown; with 14 or fewer it is hidden.
        if (loadTask.observer.activity.getMemberList().size() > loadTask.observer.activity.getMemberLimit()) {
            loadTask.observer.activity.setLimitedMembers(new ArrayList<>());
            for (int i = 0; i < loadTask.observer.activity.getMemberLimit(); i++) {
                loadTask.observer.activity.getLimitedMembers().add(loadTask.observer.activity.getMemberList().get(i));
            }
            loadTask.observer.activity.getMemberList().clear();
            loadTask.observer.activity.getMemberList().addAll(loadTask.observer.activity.getLimitedMembers());
            loadTask.observer.activity.getMoreNumberView().setVisibility(View.VISIBLE);
        } else {
            loadTask.observer.activity.getMoreNumberView().setVisibility(View.GONE);
        }
        // A blank entry with chooseType 2 is always appended last, so with 16 members the adapter
        // receives 15 items.
        GroupMemberVo vo = new GroupMemberVo();
        vo.setChooseType(2);
        loadTask.observer.activity.getMemberList().add(vo);
        loadTask.observer.activity.getAdapter().notifyDataSetChanged();
        Message message = new Message();
        // what 1 applies the visibility rules for the user's admin type; what 2 hides the manager,
        // header and clear rows.
        message.what = loadTask.observer.activity.getMyMember() != null ? 1 : 2;
        loadTask.observer.activity.uiHandler.sendMessage(message);
    }
}
