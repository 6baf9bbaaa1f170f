/*
 * Shows a list of people the user can check, in one of four modes read from the intent: building a
 * new group from friends, viewing or removing members, inviting friends who are not yet members,
 * and choosing a new owner. setupViews reads usedFor and owner to pick the title, the right-button
 * visibility, and whether rows can be checked or only one can be. requestData builds a friend list
 * locally for mode 0 and asks the server for the member list in the other modes, and
 * onDataReceived filters that into memberList for the adapter. Row clicks flip the selected flag
 * on the entities themselves. Each adapter refresh recounts the selection to relabel and enable
 * the title-bar confirm button, which starts CreateGroupTask or UpdateGroupMembersTask.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import app.alarm.GroupCache;
import app.alarm.UserAvatarLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import app.chat3.GroupMessageHelper;
import app.net.ChatApi;
import profile.UserProfileHelper;
import text.StringUtils;
import adapter.ArrayListAdapter;
import task.FileCopyTask;

import java.util.ArrayList;

/**
 * 群成员界面：用于创建群聊、查看/管理群员（删除成员）、邀请入群和转让群主，
 * 由Intent传入的usedFor区分。
 */
public class GroupMemberActivity extends DataLoadableActivity {
    private final static String TAG = "GroupMemberActivity";

    /**
     * Placeholder layout shown instead of the list whenever the adapter holds no rows; see the
     * adapter's notifyDataSetChanged.
     */
    private ViewGroup addGroupLayout = null;

    /**
     * The title bar's right button, used as the confirm button; its label, colors and enabled
     * state follow the selected count through updateConfirmCount.
     */
    private Button rightButton = null;

    // 数据
    private ArrayList<GroupMemberEntity> memberList = null;

    private GroupMemberActivity.GroupMemberAdapter adapter;
    private ListView listView;

    /** 当前activity的用途：0 创建群聊，1 查看/管理群员，2 邀请入群，3 转让群主 */
    private int usedFor = -1;
    /**
     * Group id from the intent; used for the server member query, for the owner-flag lookup in
     * each row, and stamped onto entities built from friends.
     */
    private String gid = null;
    /**
     * True when the current user owns the group; in mode 1 it switches between read-only viewing
     * and removing, and it is cleared after a successful ownership transfer.
     */
    private boolean owner = false;

    /**
     * In mode 0 the friend with this uid starts checked and cannot be unchecked, because
     * requestData marks it selected and not editable.
     */
    private String preselectedUid = null;

    /** 列表中的成员是否可勾选 */
    private boolean selectable = true;
    /**
     * Set only for mode 3, where a click clears every other selection so at most one new owner is
     * ever chosen.
     */
    private boolean singleSelect = false;

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        this.titleBarId = R.id.groupchat_groupmember_list_view_titleBar;
        setContentView(R.layout.groupchat_groupmember_list);

        this.addGroupLayout = findViewById(R.id.groupchat_groupmember_list_view_addGroupLL);

        //------------------------------------------- 右上角按钮相关开始
        rightButton = getTitleBar().getRightGeneralButton();
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        styleTitleButton(this, rightButton);
        // Starts disabled because nothing is selected yet; the disabled path also sets the label
        // without a count.
        setConfirmEnabled(false);
        //------------------------------------------- 右上角按钮相关结束

        listView = findViewById(R.id.groupchat_groupmember_list_listView);

        // createListData hands this field to the adapter, so it is given a non-null list before
        // the adapter below is built.
        if(this.memberList == null) {
            this.memberList = new ArrayList<GroupMemberEntity>();
        }

        adapter = new GroupMemberActivity.GroupMemberAdapter(this);
        listView.setAdapter(adapter);

        // 创建群聊:usedFor=0
        if (this.usedFor == 0) {
            this.setTitle("创建群聊");
            rightButton.setVisibility(View.VISIBLE);
            selectable = true;
        }
        // 群成员显示或删除群成员
        else if (this.usedFor == 1) {
            // Non-owners get a read-only list: checkboxes are hidden and row clicks open the user
            // profile instead of toggling.
            if (!owner) {
                // 执行到这里，就说明当前用户不是群主
                this.setTitle("查看群员");
                rightButton.setVisibility(View.GONE);
                selectable = false;
            }
            else {
                // 执行到这里，就说明当前用户是群主
                this.setTitle("管理群员");
                rightButton.setVisibility(View.VISIBLE);
                selectable = true;
            }
        }
        else if (this.usedFor == 2) {
            this.setTitle("邀请入群");
        }
        else if (this.usedFor == 3) {
            this.setTitle("选择新群主");
            singleSelect = true;
        }
    }

    @Override
    protected void readIntentData() {
        // 从Intent中读取参数
        ArrayList<Object> dataArray = ActivityIntents.parseGroupMemberArgs(this.getIntent());
        // Positions are fixed: usedFor, gid, owner, preselectedUid. The casts throw if the parsed
        // list holds other types, and the unboxing casts throw on null.
        this.usedFor = (int)dataArray.get(0);
        this.gid = (String)dataArray.get(1);
        this.owner = (boolean)dataArray.get(2);
        this.preselectedUid = (String)dataArray.get(3);

        Log.w(TAG, "【群成员查看】Intent传进来的参数："+(
                "usedForForInit="+this.usedFor+", gidForInit="+this.gid
                        +", isGroupOwnerForInit="+this.owner
                        )
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows and recounts the selection on each return to the screen, so the button
        // label matches the entities' selected flags.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindListeners() {
        // 右上角按钮事件
        rightButton.setOnClickListener((v) -> onConfirmClick(v));
    }

    @Override
    protected DataFromServer requestData(String... params) {
        // For a usedFor outside 0 to 3 this empty result is returned unchanged.
        DataFromServer dfs = new DataFromServer();

        // 创建群聊时显示原本好友列表
        if(this.usedFor == 0) {
            dfs.setSuccess(true);

            // 从好友列表里创建master数组
            ArrayList<GroupMemberEntity> beanList = new ArrayList<GroupMemberEntity>();
            ArrayListObservable<RosterElementEntity> friendList = MyApplication.from(this)
                    .getImManager().getFriendsListProvider()
                    .getRosterData(this, false);

            // A null or empty roster gives an empty list, which later shows the placeholder layout
            // instead of the list.
            if(friendList!=null&&friendList.getDataList().size()>0) {
                for(RosterElementEntity friend : friendList.getDataList()) {
                    GroupMemberEntity ge = toGroupMember(friend);
                    if (ge != null) {
                        if (this.preselectedUid != null && this.preselectedUid.equals(ge.getUser_uid())) {
                            ge.setSelected(true);
                            ge.setEditable(false);
                        }
                        beanList.add(ge);
                    }
                }
            }

            dfs.setReturnValue(beanList);
        }
        // 群成员显示、删除群成员、邀请入群或转让群主时从服务端读取群成员
        else if(this.usedFor == 1
                || this.usedFor == 2
                || this.usedFor == 3) {
            // Modes 1 to 3 share one query; onDataReceived decides what each mode keeps from the
            // returned members.
            dfs = ChatApi.queryGroupMembers(this.gid);
        }

        return dfs;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataReceived(Object data) {
        ArrayList<GroupMemberEntity> newMemberList;
        // 创建群聊时显示好友列表
        if(this.usedFor == 0) {
            // In mode 0 the data is the list requestData built, so it is used directly.
            newMemberList = (ArrayList<GroupMemberEntity>) data;
            this.memberList = newMemberList;
        }
        // 群成员显示或删除群成员时显示数据
        else if(this.usedFor == 1) {
            // 接口调用成功
            if(data != null) {
                // When the server returns null, memberList keeps its previous contents.
                newMemberList = ChatApi.parseGroupMembers((String) data);
                this.memberList = newMemberList;
            }
        }
        // 邀请入群时显示尚未入群的本地好友
        else if(this.usedFor == 2) {
            // Invite mode shows only roster friends whose uid matches no current member.
            ArrayList<GroupMemberEntity> beanList = new ArrayList<GroupMemberEntity>();

            // 接口调用成功
            if(data != null) {
                ArrayList<GroupMemberEntity> gmels = ChatApi.parseGroupMembers((String) data);

                // 本地好友数据
                ArrayList<RosterElementEntity> localFriends = MyApplication.from(this)
                        .getImManager().getFriendsListProvider()
                        .getRosterData(this, false).getDataList();

                // For each friend the inner loop scans members, breaks on the first uid match, and
                // adds the friend only when the last index is reached without a match. With
                // members [A, B] and friend C, ii=0 and ii=1 both miss and ii==1 equals size-1, so
                // C is added; friend A matches at ii=0 and is skipped.
                for (RosterElementEntity localFriend : localFriends) {
                    for(int ii = 0; ii < gmels.size(); ii++) {
                        GroupMemberEntity gme = gmels.get(ii);

                        boolean isMemberFriend = localFriend.getUser_uid().equals(gme.getUser_uid());
                        if(isMemberFriend) {
                            Log.i(TAG, "[i=" + ii + "]A正在匹配friend.getUser_uid()=" + localFriend.getUser_uid() +
                                    "，member.getUser_uid()=" + gme.getUser_uid() +
                                    "， 匹配了吗？" + isMemberFriend);
                            break;
                        }
                        else {
                            Log.i(TAG, "[i=" + ii + "]B正在匹配friend.getUser_uid()=" + localFriend.getUser_uid() +
                                    "，member.getUser_uid()=" + gme.getUser_uid() +
                                    "， 匹配了吗？" + isMemberFriend);

                            // 与所有群成员都不匹配的好友才可被邀请
                            if(ii == gmels.size()-1) {
                                GroupMemberEntity ge = toGroupMember(localFriend);
                                if (ge != null) {
                                    beanList.add(ge);
                                }
                            }
                        }
                    }
                }
            }

            this.memberList = beanList;
        }
        // 转让群主时显示除自己以外的群成员
        else if (this.usedFor == 3) {
            RosterElementEntity currentFriend = MyApplication.from(this).getImManager()
                    .getLocalUserInfo();
            if (currentFriend != null) {
                ArrayList<GroupMemberEntity> beanList = ChatApi.parseGroupMembers((String) data);
                if (beanList.size() > 0) {
                    // The index is found first and removed after the loop, so the list is not
                    // changed while being scanned; -1 means the user was not found.
                    int remove = -1;
                    for (int i = 0; i < beanList.size(); i++) {
                        GroupMemberEntity tmpUser = beanList.get(i);
                        if (currentFriend.getUser_uid().equals(tmpUser.getUser_uid())) {
                            remove = i;
                            break;
                        }
                    }
                    if (remove != -1) {
                        beanList.remove(remove);
                    }
                    this.memberList = beanList;
                }
            }
        }

        // Whatever memberList holds now, even a list kept from before, is pushed to the adapter,
        // and the refresh also updates the empty view and the button.
        adapter.setListData(memberList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Disabled style plus the base label: "删除" when an owner manages members, "确定" in every other
     * case.
     */
    private void refreshConfirmButton() {
        styleConfirmButton(this, rightButton, false);
        if(this.usedFor == 1
                && this.owner) {
            rightButton.setText("删除");
        }
        else {
            rightButton.setText("确定");
        }
    }

    /**
     * Enabling only restyles, leaving the label to the caller; disabling also resets the label to
     * its uncounted form.
     */
    private void setConfirmEnabled(boolean enabled) {
        if (enabled)
            styleConfirmButton(this, rightButton, true);
        else
            refreshConfirmButton();
    }

    /**
     * Copies uid, nickname and avatar from a roster entry, takes the group id from this activity
     * and starts unselected; a null friend yields null, which callers skip.
     */
    private GroupMemberEntity toGroupMember(RosterElementEntity friend) {
        if (friend != null) {
            GroupMemberEntity gme = new GroupMemberEntity();
            gme.setG_id(this.gid);
            gme.setUser_uid(friend.getUser_uid());
            gme.setNickname(friend.getNickname());
            gme.setSelected(false);
            gme.setUserAvatarFileName(friend.getUserAvatarFileName());
            return gme;
        }
        return null;
    }

    /**
     * Reads the adapter's rows, so it reflects the selected flags set by row clicks.
     */
    private ArrayList<GroupMemberEntity> getSelectedList() {
        ArrayList<GroupMemberEntity> ret = new ArrayList<GroupMemberEntity>();
        for (GroupMemberEntity member : adapter.getListData()) {
            if (member.isSelected()) {
                ret.add(member);
            }
        }
        return ret;
    }

    /** 已选成员的提交参数，每项依次为群id、用户uid和昵称 */
    @SuppressWarnings("rawtypes")
    private ArrayList<ArrayList> getSelectedMemberRows() {
        ArrayList<ArrayList> ret = new ArrayList<ArrayList>();
        for (GroupMemberEntity member : adapter.getListData()) {
            if (member.isSelected()) {
                ArrayList<Object> row = new ArrayList<Object>();
                row.add(member.getG_id());
                row.add(member.getUser_uid());
                row.add(member.getNickname());
                ret.add(row);
            }
        }
        return ret;
    }

    /**
     * Returns null when nothing is checked; in mode 3 single selection leaves at most one checked
     * row.
     */
    private GroupMemberEntity findFirstSelected() {
        for (GroupMemberEntity member : adapter.getListData()) {
            if (member.isSelected()) {
                return member;
            }
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    private void onConfirmClick(View v) {
        // Creating a group needs at least one checked friend; otherwise only a warning toast is
        // shown.
        if (this.usedFor == 0) {
            if (getSelectedList().size() > 0) {
                new CreateGroupTask().execute();
            }
            else {
                WidgetUtils.showToast(this, "请选择要加入群聊的好友！", WidgetUtils.ToastType.WARN);
            }
        }
        else if (this.usedFor == 1) {
            // Only owners can remove members; with nothing selected the click does nothing.
            if (owner) {
                ArrayList<ArrayList> rows = getSelectedMemberRows();
                if (rows != null && rows.size() > 0) {
                    // Task arguments are positional: args[0] is the action type as Integer,
                    // args[1] the selected rows.
                    new UpdateGroupMembersTask().execute(Integer.valueOf(1), rows);
                }
            }
        }
        else if (this.usedFor == 2) {
            // No empty check here; updateConfirmCount disables the button while the count is zero.
            new UpdateGroupMembersTask().execute(Integer.valueOf(2), getSelectedMemberRows());
        }
        else if (this.usedFor == 3) {
            // Transfer passes only the action type; the target is read from the current selection
            // inside the task.
            new UpdateGroupMembersTask().execute(Integer.valueOf(3));
        }
    }

    /**
     * Example: with 3 rows checked, an owner in mode 1 sees "删除(3)", mode 3 shows "确定" with no
     * count since only one can be chosen, and other modes show "确定(3)". At 0 the button is
     * disabled and relabeled.
     */
    private void updateConfirmCount(int count) {
        if (count > 0) {
            setConfirmEnabled(true);
            if (this.usedFor == 1 && this.owner) {
                rightButton.setText("删除(" + count + ")");
            }
            else if (this.usedFor == 3) {
                rightButton.setText("确定");
            }
            else {
                rightButton.setText("确定(" + count + ")");
            }
        }
        else {
            setConfirmEnabled(false);
        }
    }

    @SuppressWarnings("deprecation")
    public static void styleConfirmButton(Context context, Button button, boolean enabled) {
        if (button == null)
            return;
        if (enabled) {
            button.setBackgroundResource(R.drawable.common_btn_red_2018);
            button.setTextColor(context.getResources().getColor(R.color.white));
        }
        else {
            button.setBackgroundResource(R.drawable.common_btn_red_2018_transparent);
            button.setTextColor(context.getResources().getColor(R.color.white_50transparent));
        }
        button.setEnabled(enabled);
    }

    /**
     * Forces the button visible with a 15dp right margin and 32dp height, converted to pixels for
     * the device.
     */
    public static void styleTitleButton(Context context, Button button) {
        if (button == null)
            return;
        button.setVisibility(View.VISIBLE);
        WidgetUtils.setMargins(button, 0, 0, WidgetUtils.dip2px(context, 15), 0);
        WidgetUtils.setHeight(button, WidgetUtils.dip2px(context, 32));
    }

    /** 按增量调整本地缓存的群成员数（最少为1），并把新人数作为结果返回给上一个界面 */
    public static void adjustGroupMemberCount(Activity activity, String gid, int delta) {
        GroupEntity ge = MyApplication.getInstance().getImManager().getGroupsProvider().getGroupInfoByGid(gid);
        if (ge != null) {
            // Example: a cached count of "5" with delta -2 gives "3"; "2" with delta -3 gives -1,
            // which is stored as "1". The cached entity is changed in place, and no result is set
            // when the group is not cached.
            int count = StringUtils.toInt(ge.getG_member_count(), 1) + delta;
            String newCount = "" + (count < 1 ? "1" : count);
            ge.setG_member_count(newCount);
            Intent data = new Intent();
            // Callers read the new member count from this extra.
            data.putExtra("__currentGroupMemberCount__", newCount);
            activity.setResult(Activity.RESULT_OK, data);
        }
    }

    /**
     * Called on every adapter refresh, so it walks all rows each time a row is clicked.
     */
    public int getSelectedCount() {
        int count = 0;
        for (GroupMemberEntity member : this.adapter.getListData()) {
            if (member.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 群成员列表的Adapter。
     */
    private class GroupMemberAdapter extends ArrayListAdapter<GroupMemberEntity> {
        public GroupMemberAdapter(Activity context) {
            super(context, R.layout.groupchat_groupmember_list_item);
        }

        private void clearSelection() {
            for (GroupMemberEntity member : getListData()) {
                member.setSelected(false);
            }
        }

        /**
         * In owner manage mode the owner's own row is locked: it gets no checkbox and ignores
         * clicks, so the owner cannot remove themselves.
         */
        private boolean isLockedMember(GroupMemberEntity member) {
            return usedFor == 1
                    && owner
                    && isSelfMember(member);
        }

        /**
         * False when no local user is known or the member is null; otherwise compares uids.
         */
        private boolean isSelfMember(GroupMemberEntity member) {
            RosterElementEntity currentFriend = MyApplication.from(GroupMemberActivity.this).getImManager().getLocalUserInfo();
            return currentFriend != null
                    && member != null
                    && member.getUser_uid().equals(currentFriend.getUser_uid());
        }

        /**
         * Supplies the activity's memberList as this adapter's backing data.
         */
        protected ArrayList<GroupMemberEntity> createListData() {
            return memberList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Click listeners are created only for a newly inflated row; recycled rows reuse the
            // listeners stored in view tags and only rebind the member below.
            boolean inflated = (convertView == null);
            GroupMemberEntity dto = listData.get(position);

            View cv = convertView;
            // init it its not inited
            if (inflated) {
                cv = layoutInflater.inflate(this.itemResId, null);
            }

            // UI
            ViewGroup row_content_ll_root = cv.findViewById(R.id.groupchat_groupmember_list_item_contentLL);
            TextView nicknameTV = cv.findViewById(R.id.groupchat_groupmember_list_item_nameView);
            TextView useridTV = cv.findViewById(R.id.groupchat_groupmember_list_item_idView);
            CheckBox selectCb = cv.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
            ImageView iv = cv.findViewById(R.id.groupchat_groupmember_list_item_imageView);
            TextView ownerFlagTV = cv.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
            TextView myselfFlagTV = cv.findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);

            // The checkbox shows only in checkable modes and never on the locked owner row.
            if (selectable && !isLockedMember(dto))
                selectCb.setVisibility(View.VISIBLE);
            else
                selectCb.setVisibility(View.GONE);
            // Non-editable entities, such as the preselected friend in mode 0, keep a disabled
            // checkbox.
            selectCb.setEnabled(dto.isEditable());

            // 显示群主标记
            GroupEntity groupEntity = MyApplication.from(this.context).getImManager().getGroupsProvider()
                    .getGroupInfoByGid(gid);
            if(groupEntity != null && dto.getUser_uid().equals(groupEntity.getG_owner_user_uid())) {
                ownerFlagTV.setVisibility(View.VISIBLE);
            }
            else {
                ownerFlagTV.setVisibility(View.GONE);
            }

            // 显示“我”标记
            myselfFlagTV.setVisibility(isSelfMember(dto) ? View.VISIBLE : View.GONE);

            if(inflated) {
                View.OnClickListener listener;
                // The listener type is fixed when the row is inflated, and the casts further down
                // rely on selectable not changing afterwards.
                if (selectable) {
                    // 可勾选时点击整行为勾选，否则为查看用户信息
                    listener = new MemberCheckListener();
                } else {
                    listener = new AvatarClickListener();
                }
                row_content_ll_root.setOnClickListener(listener);
                row_content_ll_root.setTag(listener);

                // 点击头像打开用户信息界面
                AvatarClickListener avatarListener = new AvatarClickListener();
                iv.setOnClickListener(avatarListener);
                iv.setTag(avatarListener);
            }

            // GroupCache.chooseDisplayName picks the shown name from the nickname and the in-group
            // nickname.
            nicknameTV.setText(GroupCache.chooseDisplayName(dto.getNickname(), dto.getNickname_ingroup()));
            useridTV.setText("ID："+dto.getUser_uid());

            // The checkbox mirrors the entity's flag; its own clicks are not listened to, and the
            // selection changes through the row listener.
            selectCb.setChecked(dto.isSelected());

            // 取消该ImageView上之前的Glide加载
            Glide.with(this.context).clear(iv);
            // 设置默认显示头像
            iv.setImageResource(R.drawable.default_avatar_yuan_50_3x);
            // 如果fileName不为空则加载用户头像
            if(!StringUtils.isEmpty(dto.getUserAvatarFileName(),true)) {
                UserAvatarLoader.loadImageForContext(this.context, dto.getUser_uid(),
                        dto.getUserAvatarFileName(), iv, 25, R.drawable.default_avatar_yuan_50_3x, false, false);
            }

            // Rebinding the current entity keeps clicks on a recycled row acting on the row now
            // shown.
            if (selectable)
                ((MemberCheckListener)row_content_ll_root.getTag()).setMember(dto);
            else
                ((AvatarClickListener)row_content_ll_root.getTag()).setMember(dto);
            ((AvatarClickListener) iv.getTag()).setMember(dto);

            return cv;
        }

        @Override
        public void notifyDataSetChanged() {
            // Besides redrawing rows, this swaps the list and the placeholder on emptiness and
            // recounts the selection for the confirm button.
            super.notifyDataSetChanged();

            if(getListData().size() > 0) {
                addGroupLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            else {
                addGroupLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            updateConfirmCount(getSelectedCount());
        }

        private class MemberCheckListener implements View.OnClickListener {
            private GroupMemberEntity member = null;

            public void setMember(GroupMemberEntity dto) {
                this.member = dto;
            }

            @Override
            public void onClick(View v) {
                // Rows not yet bound and non-editable entities ignore clicks.
                if (member == null || !member.isEditable())
                    return;

                if (!isLockedMember(member)) {
                    // 转让群主时只能单选
                    if (singleSelect) {
                        // Example: with B checked, clicking C clears B and checks C, so exactly
                        // one stays selected.
                        clearSelection();
                        member.setSelected(true);
                    }
                    else {
                        member.setSelected(!member.isSelected());
                    }
                    // Refreshes rows and the button count after each toggle.
                    notifyDataSetChanged();
                }
            }
        }

        private class AvatarClickListener implements View.OnClickListener {
            private GroupMemberEntity member = null;

            public void setMember(GroupMemberEntity dto) {
                member = dto;
            }

            @Override
            public void onClick(View v) {
                // Needs a bound member with a uid before opening that user's profile.
                if ((member != null) && (member.getUser_uid() != null)) {
                    UserProfileHelper.openUserProfile(GroupMemberActivity.this.getActivity(), member.getUser_uid(), null);
                }
            }
        }
    }

    /**
     * Creates a group on the server from the checked friends plus the current user, then caches it
     * and opens its chat.
     */
    private class CreateGroupTask extends FileCopyTask<String, Integer, DataFromServer> {
        private RosterElementEntity currentFriend = null;

        public CreateGroupTask() {
            super(GroupMemberActivity.this, GroupMemberActivity.this.getStringRes(R.string.general_submitting));

            // The local user is captured when the task is constructed; a null value makes
            // doInBackground fail without a request.
            this.currentFriend = MyApplication.from(GroupMemberActivity.this).getImManager().getLocalUserInfo();
        }

        /**
         * Returns the checked entities, plus an entry for the current user when includeSelf is
         * true and at least one friend is checked.
         */
        private ArrayList<GroupMemberEntity> buildMemberList(boolean includeSelf) {
            ArrayList<GroupMemberEntity> ret = GroupMemberActivity.this.getSelectedList();
            if (includeSelf && this.currentFriend != null && ret.size() > 0) {
                GroupMemberEntity gme = new GroupMemberEntity();
                gme.setNickname(GroupCache.getGroupNickname(context, gid));
                gme.setUser_uid(currentFriend.getUser_uid());
                gme.setUserAvatarFileName(currentFriend.getUserAvatarFileName());
                ret.add(gme);
            }
            return ret;
        }

        @Override protected DataFromServer doInBackground(String... args) {
            if (this.currentFriend == null) {
                DataFromServer dfs = new DataFromServer();
                dfs.setSuccess(false);
                return dfs;
            }
            // The submitted list includes the creator, while the later member-added notice is
            // built with includeSelf false and names only the invited friends.
            return ChatApi.submitCreateGroup(this.currentFriend.getUser_uid(),
                            GroupCache.getGroupNickname(context, gid),
                            buildMemberList(true));
        }

        @Override protected void onPostExecuteImpl(Object data) {
            // A null result does nothing, and the screen stays open.
            if(data != null) {
                String response = data instanceof String ? (String) data : null;
                GroupEntity ge = ChatApi.parseGroupEntity(response);

                // An unparseable or non-string response shows an error dialog and keeps the
                // selection for another try.
                if (ge == null) {
                    new AlertDialog.Builder(GroupMemberActivity.this)
                            .setTitle(R.string.general_error)
                            .setMessage("建群失败，请稍后再试！")
                            .setPositiveButton(R.string.general_ok, null)
                            .setNegativeButton(R.string.general_cancel, null)
                            .show();
                    return;
                }

                // The new group is cached before the notice and the chat screen that use its id
                // and name.
                MyApplication.from(GroupMemberActivity.this).getImManager()
                        .getGroupsProvider().addGroup(ge);

                WidgetUtils.showToast(GroupMemberActivity.this, "建群成功了！", WidgetUtils.ToastType.OK);
                GroupMessageHelper.notifyMembersAdded(GroupMemberActivity.this, buildMemberList(false), ge.getG_id(), ge.getG_name());
                startActivity(ActivityIntents.newGroupChattingIntent(GroupMemberActivity.this, ge.getG_id(), ge.getG_name()));
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Carries out removal (1), invitation (2) or ownership transfer (3) by action type; for
     * transfers the server result code picks the failure message.
     */
    protected class UpdateGroupMembersTask extends FileCopyTask<Object, Integer, DataFromServer> {
        private Object[] args;
        private int actionType = 0;
        private RosterElementEntity currentFriend = null;

        public UpdateGroupMembersTask() {
            super(GroupMemberActivity.this, GroupMemberActivity.this.getStringRes(R.string.general_submitting));

            this.currentFriend = MyApplication.from(GroupMemberActivity.this).getImManager().getLocalUserInfo();
        }

        @SuppressWarnings("rawtypes")
        @Override protected DataFromServer doInBackground(Object... args) {
            this.args = args;
            // The action type is stored in a field so onPostExecuteImpl can choose its follow-up
            // steps.
            actionType = (Integer)args[0];

            if (actionType == 1) {
                // 删除群成员
                if(this.currentFriend != null) {
                    DataFromServer dfs = ChatApi.submitRemoveMembers(currentFriend.getUser_uid(),
                            GroupCache.getGroupNickname(context, gid),
                            gid,
                            (ArrayList)args[1]);
                    return dfs;
                }
            } else if (actionType == 2) {
                // 邀请入群
                if(this.currentFriend != null) {
                    DataFromServer dfs = ChatApi.submitInviteMembers("0", currentFriend.getUser_uid(),
                            GroupCache
                                    .getGroupNickname(context, gid), gid,
                            (ArrayList) args[1]);
                    return dfs;
                }
            } else if (actionType == 3) {
                // 转让群主权限
                GroupMemberEntity transferTo = GroupMemberActivity.this.findFirstSelected();
                GroupEntity ge = MyApplication.from(context).getImManager()
                        .getGroupsProvider().getGroupInfoByGid(gid);
                Log.i(TAG, "【转让群主-DEBUG-A】gme=" + transferTo + ", ge=" + ge +
                        ", GroupsProvider.sie=" +
                        MyApplication.from(context).getImManager()
                                .getGroupsProvider().size());

                // A transfer is only submitted when the local user info, the selected target and
                // the cached group all exist.
                if (this.currentFriend != null && transferTo != null && ge != null) {
                    Log.e(TAG, "【转让群主-DEBUG-B】HTTP请求已经提交了！！！");
                    DataFromServer dfs = ChatApi.submitTransferOwner(this.currentFriend.getUser_uid(),
                            transferTo.getUser_uid(),
                            GroupCache.chooseDisplayName(transferTo.getNickname(),
                                    transferTo.getNickname_ingroup()),
                            gid);
                    return dfs;
                }
            }
            // Reached when a required value is missing or the action type is unknown; it is
            // returned as a failure without any request.
            DataFromServer dfs = new DataFromServer();
            dfs.setSuccess(false);
            return dfs;
        }

        private void finishActivity() {
            finish();
        }

        @Override protected void onPostExecuteImpl(Object data) {
            // Only the string "1" counts as success; for transfers "2" and "3" select specific
            // failure messages.
            String updateResultCode = data instanceof String ? (String) data : null;
            boolean updateSucess = "1".equals(updateResultCode);

            String promptMessage = GroupMemberActivity.this.getStringRes(
                    (updateSucess ? R.string.user_info_update_success : R.string.general_faild));

            Log.e(TAG, "【转让群主-DEBUG-C】进onPostExecuteImpl里了，updateSucess=" + updateSucess +
                    "， result=" + data);

            if (updateSucess) {
                if (actionType == 1) {
                    // The selection is still intact after the request, so its size is the count
                    // change. Example: removing 2 members from a cached "10" stores "8" and
                    // returns it as the result.
                    ArrayList<GroupMemberEntity> selectedList = GroupMemberActivity.this.getSelectedList();
                    GroupMemberActivity.adjustGroupMemberCount(GroupMemberActivity.this,
                            gid, -selectedList.size());

                    GroupEntity ge = MyApplication.from(GroupMemberActivity.this).getImManager()
                            .getGroupsProvider().getGroupInfoByGid(gid);
                    if (ge != null) {
                        GroupMessageHelper.notifyMembersRemoved(GroupMemberActivity.this, selectedList,
                                gid, ge.getG_name());
                        // adjustGroupMemberCount changed the cached entity in place, and this call
                        // hands that changed entity to the groups provider.
                        MyApplication.from(context).getImManager()
                                .getGroupsProvider().updateGroup(ge);
                    }
                } else if (actionType == 3) {
                    // On a successful transfer the cached group gets the new owner's uid and
                    // display name, this screen stops treating the user as owner, and the caller
                    // receives the updated group.
                    GroupMemberEntity transferTo = GroupMemberActivity.this.findFirstSelected();
                    Log.e(TAG, "【转让群主-DEBUG-D】transferTo=" + transferTo);
                    if (transferTo != null) {
                        GroupEntity ge = MyApplication.from(GroupMemberActivity.this).getImManager()
                                .getGroupsProvider().getGroupInfoByGid(gid);
                        Log.e(TAG, "【转让群主-DEBUG-E】ge=" + ge);
                        if (ge != null) {
                            ge.setG_owner_user_uid(transferTo.getUser_uid());
                            ge.setG_owner_name(GroupCache.chooseDisplayName(transferTo.getNickname(),
                                    transferTo.getNickname_ingroup()));
                            GroupMemberActivity.this.owner = false;
                            GroupMessageHelper.notifyOwnerChanged(GroupMemberActivity.this,
                                    ge.getG_owner_name(), gid, ge.getG_name());

                            Intent data1 = new Intent();
                            data1.putExtra("__updatedGroupInfo__", ge);
                            GroupMemberActivity.this.setResult(RESULT_OK, data1);
                            finishActivity();
                            Log.e(TAG, "【转让群主-DEBUG-F】activityFinish了！");
                        }
                    }
                } else if (actionType == 2) {
                    ArrayList<GroupMemberEntity> selectedList = GroupMemberActivity.this.getSelectedList();
                    GroupMemberActivity.adjustGroupMemberCount(GroupMemberActivity.this,
                            gid, selectedList.size());

                    GroupEntity ge = MyApplication.from(GroupMemberActivity.this).getImManager()
                            .getGroupsProvider().getGroupInfoByGid(gid);
                    if (ge != null) {
                        GroupMessageHelper.notifyMembersAdded(GroupMemberActivity.this, selectedList,
                                gid, ge.getG_name());
                        MyApplication.from(context).getImManager()
                                .getGroupsProvider().updateGroup(ge);
                    }
                    // Invite success replaces the generic success message.
                    promptMessage = "邀请成功！";
                }
            } else {
                // Transfer failures with code "2" mean the user is no longer owner and "3" that
                // the target left the group; other codes keep the generic failure text.
                if (actionType == 3) {
                    if ("2".equals(updateResultCode)) {
                        promptMessage = "您已不是群主，本次转让失败！";
                    } else if ("3".equals(updateResultCode)) {
                        GroupMemberEntity transferTo = GroupMemberActivity.this.findFirstSelected();
                        if (transferTo != null)
                            promptMessage =
                                    GroupCache.chooseDisplayName(transferTo.getNickname(),
                                            transferTo.getNickname_ingroup()) + "不在群内，本次转让失败！";
                    }
                }
            }

            // Success toasts and closes the screen; failure shows a warning and keeps the screen
            // and selection open for another try.
            if (updateSucess) {
                WidgetUtils.showToast(GroupMemberActivity.this, promptMessage, WidgetUtils.ToastType.OK);
                finishActivity();
            } else {
                WidgetUtils.showToast(GroupMemberActivity.this, promptMessage, WidgetUtils.ToastType.WARN);
            }
        }
    }
}
