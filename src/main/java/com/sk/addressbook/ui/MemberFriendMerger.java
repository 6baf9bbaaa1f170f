/*
 * Runs on the UI thread with the friend list read by FriendListLoader and merges it into the group
 * members that the loader carries. Members whose memberId matches a friend take that friend's
 * display name and avatar URLs, and the GroupMemberVo objects are changed in place. Every member
 * then goes into the loader's merged list. The activity's members list is rebuilt with the
 * adminType 30 member first, adminType 20 members next and everyone else after, each group keeping
 * its original order. Finally it sets the title count, optionally appends a chooseType 2 item and
 * notifies the adapter.
 */
package com.sk.addressbook.ui;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.R;

import java.util.ArrayList;
import java.util.List;

class MemberFriendMerger implements Runnable {
    final FriendListLoader loader;
    final List friends;

    MemberFriendMerger(FriendListLoader loader, List friends) {
        this.loader = loader;
        this.friends = friends;
    }

    @Override
    public void run() {
        if (loader.merged != null) loader.merged.clear();

// 用好友的昵称（有备注名时用备注名）和头像覆盖群成员资料
        for (int i = 0; i < loader.members.size(); i++) {
            int j = 0;
            // The scan does not stop at a match, so when one memberId appears in several friend
            // entries, the last entry's values stay.
            for (j = 0; j < friends.size(); j++) {
                if (((GroupMemberVo) loader.members.get(i)).getMemberId() == ((FriendVoListDTO) friends.get(j)).getMemberId()) {
                    ((GroupMemberVo) loader.members.get(i)).setGroupNickName(((FriendVoListDTO) friends.get(j)).getNickName());
                    ((GroupMemberVo) loader.members.get(i)).setSmallUrl(((FriendVoListDTO) friends.get(j)).getSmallUrl());
                    ((GroupMemberVo) loader.members.get(i)).setOriginalUrl(((FriendVoListDTO) friends.get(j)).getOriginalUrl());
                    // A non-empty remark name replaces the nickname just written; the URLs are set
                    // again to the same values.
                    if (!TextUtils.isEmpty(((FriendVoListDTO) friends.get(j)).getRemarkName())) {
                        ((GroupMemberVo) loader.members.get(i)).setGroupNickName(((FriendVoListDTO) friends.get(j)).getRemarkName());
                        ((GroupMemberVo) loader.members.get(i)).setSmallUrl(((FriendVoListDTO) friends.get(j)).getSmallUrl());
                        ((GroupMemberVo) loader.members.get(i)).setOriginalUrl(((FriendVoListDTO) friends.get(j)).getOriginalUrl());
                    }
                }
            }
            loader.merged.add((GroupMemberVo) loader.members.get(i));
        }
// 排序，如果有群主 ，则群主排第一，有管理员则管理员排第二，其他成员可以放在后排
        List<GroupMemberVo> list2 = new ArrayList<>();
        List<GroupMemberVo> list3 = new ArrayList<>();
        GroupMemberVo vo = null;
        // Clears the activity's list in place, so the object passed to the adapter's constructor
        // is the one refilled.
        if (GroupMemberMoreAc.getMembers(loader.activity) != null) GroupMemberMoreAc.getMembers(loader.activity).clear();
        // merged holds the members in the same order, so index i addresses the same element in
        // both lists.
        for (int i = 0; i < loader.merged.size(); i++) {
            if (((GroupMemberVo) loader.members.get(i)).getAdminType() == 30) {
                vo = (GroupMemberVo) loader.members.get(i);
            } else if (((GroupMemberVo) loader.members.get(i)).getAdminType() == 20) {
                list2.add((GroupMemberVo) loader.members.get(i));
            } else {
                list3.add((GroupMemberVo) loader.members.get(i));
            }
            Log.e("TAG", "onChanged: " + ((GroupMemberVo) loader.members.get(i)).getMemberId() + "------" + DataManager.Companion.getInstance().getMyInfo().getMemberId());
        }
        if (vo != null) GroupMemberMoreAc.getMembers(loader.activity).add(vo);
        GroupMemberMoreAc.getMembers(loader.activity).addAll(list2);
        GroupMemberMoreAc.getMembers(loader.activity).addAll(list3);

        // The count comes from members.size() before any chooseType 2 item is added, so that item
        // is not counted; 12 members give a title ending in "(12)".
        int i = loader.members.size();
        ((TextView) loader.activity.findViewById(R.id.tv_title_center)).setText(loader.activity.title + "(" + i + ")");
        // Only loadMembers passes true, so search results get no extra item.
        if (loader.refresh) {
            GroupMemberVo groupMemberVo = new GroupMemberVo();
            groupMemberVo.setChooseType(2);
            GroupMemberMoreAc.getMembers(loader.activity).add(groupMemberVo);
        }
        GroupMemberMoreAc.getAdapter(loader.activity).notifyDataSetChanged();

    }
}
