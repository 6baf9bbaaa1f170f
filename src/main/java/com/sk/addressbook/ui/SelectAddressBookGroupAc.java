/*
 * Lets the user pick a member of a group, shown in alphabetical order with a letter side bar, and
 * hands that member's id to the presenter to transfer the group. onCreated reads groupId, builds
 * the list and its footer, and starts observing the group's members in the local database. Each
 * non-empty result is sorted by nickname into members and pushed to the adapter. The confirm
 * button collects the checked members and sends the first one's id to transferGroup, and the
 * presenter reports back through onTransferSuccess or onTransferFailed.
 */
package com.sk.addressbook.ui;

import app.pinyin.sort.ItemComparator;
import app.pinyin.sort.SortHelper;
import app.pinyin.sort.SortItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.lib.im.activity.BaseActivity;
import com.sk.addressbook.R;
import com.sk.addressbook.view.SideBar;
import com.sk.baselib.MergerStatus;

import im.presenter.GroupTransferPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.ToastUtil;

import adapter.GroupMemberAdapter;

import contract.GroupTransferContract;
import contract.GroupTransferView;

/**
 * Acts as the GroupTransferView that receives the callbacks of the presenter created in
 * onCreatePresenter.
 */
public class SelectAddressBookGroupAc extends BaseActivity<GroupTransferContract> implements GroupTransferView {
    private TextView dialogText;
    private SideBar sideBar;
    private View contactsView;
    private MergerStatus mergerStatus;
    private PullToRefreshListView listView;
    private List<SortItem<GroupMemberVo>> members;
    private TextView confirmButton;
    private int groupId;
    private List<Integer> memberIds;
    private List<String> nickNames;


    private GroupMemberAdapter adapter;

    /**
     * Rebuilds memberIds and nickNames alongside the returned list, in the sorted order of
     * members; it has to run before memberIds is read.
     */
    private List<GroupMemberVo> getCheckedMembers() {
        memberIds = new ArrayList<>();
        nickNames = new ArrayList<>();
        List<GroupMemberVo> members = new ArrayList<>();
        for (int index = 0; index < this.members.size(); index++) {
            if (this.members.get(index).getValue().isCheck()) {
                members.add(this.members.get(index).getValue());
                memberIds.add(this.members.get(index).getValue().getMemberId());
                nickNames.add(this.members.get(index).getValue().getNickName());
            }
        }
        return members;
    }

    /**
     * Observes the group's members through LiveData bound to this activity's lifecycle, so updates
     * stop once the activity is destroyed. Nothing is loaded if the friend DAO is null.
     */
    private void loadMembers(int groupId) {

        if (BCDBManager.getInstance(this).getFriendDao() != null) {
            BCDBManager.getInstance(SelectAddressBookGroupAc.this.getContext()).getGroupMemberInfoDao().getGroupMemberAll(groupId, 30).observe(this, new Observer<List<GroupMemberVo>>() {
                @Override
                public void onChanged(List<GroupMemberVo> groupMemberVos) {
                    // A null or empty result is ignored, and the previous list stays on screen.
                    if (groupMemberVos != null && groupMemberVos.size() > 0) {
                        List<GroupMemberVo> datas = new ArrayList<>();
                        if (members != null) {
                            members.clear();
                        }
                        for (int index = 0; index < groupMemberVos.size(); index++) {
                            datas.add(groupMemberVos.get(index));
                        }
                        // SortHelper.sortedFrom fills existMap during the nickname sort, and the
                        // side bar is given that same map.
                        HashMap existMap = new HashMap<>();
                        List<SortItem<GroupMemberVo>> resultData = SortHelper.sortedFrom(datas, existMap, GroupMemberVo::getNickName);
                        sideBar.setExistMap(existMap);
                        // members is replaced with the sorted list, so getCheckedMembers reads the
                        // same items that the adapter shows.
                        members = resultData;
                        adapter.updateData(resultData);
                    }

                }
            });
        }
    }

    @Override
    public void onTransferFailed(String error) {
        ToastUtil.show(getContext(), error);
    }

    @Override
    public void onTransferSuccess() {
        // On success, ActivityUtils.finishToActivity with true closes the activities back to and
        // including GroupManagerAc, and then this one finishes.
        ToastUtil.show(getContext(), getString(R.string.change_group));
        ActivityUtils.finishToActivity(GroupManagerAc.class, true);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_addressbook;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_title_right) {
            // getCheckedMembers runs first and refills memberIds, so memberIds.get(0) is the first
            // checked member in list order. If none is checked, a toast is shown and nothing is
            // sent. Any further checked members are ignored.
            if (getCheckedMembers().size() == 0) {
                ToastUtil.show(getContext(), getString(R.string.qxzqcy));
                return;
            }
            getPresenter().transferGroup(groupId, memberIds.get(0));
        }
        if (view.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {

        setText(R.id.tv_title_center, getString(R.string.qxzqcy));
        confirmButton = findViewById(R.id.tv_title_right);
        confirmButton.setText(getString(R.string.ok));
        confirmButton.setBackgroundResource(R.drawable.btn_bg);
        confirmButton.setTextColor(getResources().getColor(R.color.white));
        mergerStatus = findViewById(R.id.mergerStatus);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        // Starts with an empty list so that the adapter built below has data before the first
        // database result arrives.
        members = new ArrayList<>();
        new ItemComparator<>();
        listView = findViewById(R.id.pull_refresh_list);
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialogText = (TextView) findViewById(R.id.text_dialog);
        sideBar.setTextView(dialogText);
        contactsView = inflater.inflate(R.layout.fragment_contacts_new, null);
        LinearLayout header1 = contactsView.findViewById(R.id.new_friend_rl);
        LinearLayout header2 = contactsView.findViewById(R.id.group_rl);
        LinearLayout header3 = contactsView.findViewById(R.id.black_rl);
        RelativeLayout search = contactsView.findViewById(R.id.rlSearch);
        TextView num_tv = contactsView.findViewById(R.id.num_tv);
        // The inflated contacts header rows get this activity as their click listener, but onClick
        // reacts only to the two title ids.
        confirmButton.setOnClickListener(this);
        header1.setOnClickListener(this);
        header2.setOnClickListener(this);
        header3.setOnClickListener(this);
        search.setOnClickListener(this);

        setViewsOnClickListener(new int[]{R.id.iv_title_left});
        setViewsOnClickListener(new int[]{R.id.iv_title_right});
        // 添加并且显示
        View footer = inflater.inflate(R.layout.footer_friend_fragment, listView.getRefreshableView(), false);
        TextView tvFriendCount = footer.findViewById(R.id.tvFriendCount);
        adapter = new GroupMemberAdapter(this, members);
        adapter.enableCheckMode();
        // groupId must be read before loadMembers, which queries with it; a missing extra gives 0.
        groupId = getIntent().getIntExtra("groupId", 0);
        getIntent().getStringExtra("targetId");

        loadMembers(groupId);
        // The footer is registered before setAdapter, the order that older ListView versions
        // require, and it is marked not selectable.
        listView.getRefreshableView().addFooterView(footer, null, false);
        listView.getRefreshableView().setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means that no entry starts with the touched letter, so the list does not
                // scroll.
                if (position != -1) {
                    listView.getRefreshableView().setSelection(position);
                }
            }
        });
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected GroupTransferContract onCreatePresenter() {
        // The presenter gets this activity as its view for the transfer callbacks.
        return new GroupTransferPresenter(this);
    }
}
