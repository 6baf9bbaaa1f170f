/*
 * Screen for choosing friends to add to a group. onCreated reads the group's members from the
 * local database on a worker thread. If any exist, loadFriends observes the friend table and keeps
 * friends that are not blacklisted, have a member id above 3 and are not already members. It sorts
 * them by nickname and hands them to the adapter and the letter side bar. The search header opens
 * AddressNameActivity with the current selection and the member list, and onActivityResult merges
 * the returned check states back by member id. The confirm button collects the checked friends
 * and, when no title was passed in, asks the presenter to join them; a successful join sends a
 * group system message and closes the screen.
 */
package com.sk.addressbook.ui;

import app.pinyin.sort.ItemComparator;
import app.pinyin.sort.SortHelper;
import app.pinyin.sort.SortItem;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.R;
import com.sk.addressbook.view.SideBar;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.pop.CommPreBtnPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import util.ToastUtil;

import contract.GroupJoinContract;
import contract.GroupJoinView;

import contacts.FriendAdapter;

import app.chat3.GroupMessageHelper;

import im.presenter.GroupJoinPresenter;

public class AddressBookAc extends BaseActivity<GroupJoinContract> implements GroupJoinView {
    /**
     * Filled from the "nameTitle" extra by the generated injector. When empty, the default title
     * is shown and the confirm button triggers a join.
     */
    String title;
    /**
     * Read from the "groupId" extra in onCreated and defaults to 0. It is used for the member
     * query, the join call and the group lookup in notifyGroupName.
     */
    private int groupId;
    private SideBar sideBar;
    private PullToRefreshListView refreshListView;
    private FriendAdapter adapter;
    /**
     * Sorted rows shown by the adapter. loadFriends replaces the whole list, while check flags are
     * changed in place on the wrapped FriendVoListDTO objects.
     */
    private List<SortItem<FriendVoListDTO>> friendItems;
    private MergerStatus statusBar;
    private TextView dialogText;
    private View headView;
    RelativeLayout searchLayout;
    private CommPreBtnPop loadPop;
    private TextView rightText;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_addressbook;
    }

    @Override
    protected void updateUIText() {

    }

    /**
     * Written on the worker thread in onCreated and read by the friend filter and by the search
     * launch. It stays null until that query returns.
     */
    private List<GroupMemberVo> groupMembers;

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        // A null or empty title falls back to the default title string.
        if (TextUtils.isEmpty(title)) {
            setText(R.id.tv_title_center, getString(R.string.xzcy));
        } else {
            setText(R.id.tv_title_center, title);
        }
        rightText = findViewById(R.id.tv_title_right);
        rightText.setText(getString(R.string.ok));
        rightText.setBackgroundResource(R.drawable.btn_bg);
        rightText.setTextColor(getResources().getColor(R.color.white));
        statusBar = (MergerStatus) findViewById(R.id.mergerStatus);
        statusBar.setBackgroundColor(getResources().getColor(R.color.hd_view_line));

        // Starts empty so the adapter can be built before any data arrives.
        friendItems = new ArrayList<>();

        new ItemComparator<>();

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialogText = (TextView) findViewById(R.id.text_dialog);
        sideBar.setTextView(dialogText);
        setViewsOnClickListener(new int[]{R.id.iv_title_left});

        // Inflated without a parent. It holds the search row and is added below as the list's
        // header.
        headView = inflater.inflate(R.layout.select_address_headview, null);
        searchLayout = headView.findViewById(R.id.rlSearch);
        rightText.setOnClickListener(this);

        setViewsOnClickListener(new int[]{R.id.iv_title_right});

        View bottomView = inflater.inflate(R.layout.footer_friend_fragment, refreshListView.getRefreshableView(), false);
        TextView footerTextView = bottomView.findViewById(R.id.tvFriendCount);
        adapter = new FriendAdapter(AddressBookAc.this, friendItems, false);
        adapter.init();
        // Defaults to 0 when the caller passes no group id.
        groupId = getIntent().getIntExtra("groupId", 0);

        refreshListView.getRefreshableView().addHeaderView(headView);
        refreshListView.getRefreshableView().setAdapter(adapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives an adapter index, or -1 when no row starts with that
                // letter. The header count is added because ListView positions include the header.
                // Example: with one header and the first 'B' row at adapter index 4, the list
                // selects position 5.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    refreshListView.getRefreshableView().setSelection(position + refreshListView.getRefreshableView().getHeaderViewsCount());
                }
            }
        });

        // The member query runs off the main thread; the UI work is posted back with
        // runOnUiThread.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                groupMembers = BCDBManager.getInstance(AddressBookAc.this).getGroupMemberInfoDao().getMemberAlles(groupId);

                // When the group has no stored members, nothing is loaded and the list stays
                // empty.
                if (groupMembers != null && groupMembers.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With a friend DAO available the list loads at once. Otherwise a
                            // dialog offers a reload, and its ok button calls loadFriends, which
                            // opens the user's database first.
                            if (BCDBManager.getInstance(AddressBookAc.this).getFriendDao() != null) {
                                reloadFriends();
                            } else {
                                loadPop = new CommPreBtnPop(getContext());
                                loadPop.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                                    @Override
                                    public void cancel() {

                                    }

                                    @Override
                                    public void ok() {
                                        loadFriends();
                                        loadPop.dismiss();
                                    }
                                });
                                loadPop.openPopWindow(Gravity.CENTER);
                                loadPop.setTitle(getString(R.string.res_load));
                                loadPop.setConfig(getString(R.string.cxjz));
                                loadPop.setTvCancel();
                            }
                        }
                    });
                }
            }
        });


        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Rebuilds checkedFriends, which is the list passed as "sortList" below.
                    List<FriendVoListDTO> serverList = collectCheckedFriends();
                    Intent intent = new Intent(AddressBookAc.this, AddressNameActivity.class);
                    Bundle bundle = new Bundle();
                    // Both casts need ArrayList instances. A failed cast or any other exception in
                    // this block is caught and shown as a toast instead of opening the search
                    // screen.
                    bundle.putParcelableArrayList("sortList", (ArrayList<? extends Parcelable>) checkedFriends);
                    bundle.putParcelableArrayList("groupData", (ArrayList<? extends Parcelable>) groupMembers);
                    intent.putExtras(bundle);
                    // Request code 200 is matched in onActivityResult.
                    startActivityForResult(intent, 200);
                } catch (Exception e) {
                    ToastUtil.show(getContext(), "数据异常，请重试");
                    return;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddressNameActivity sets result code 200 only from its finish button. Its back button
        // finishes without a result, so the selection here is left unchanged.
        if (requestCode == 200 && resultCode == 200) {
            List<FriendVoListDTO> serverList = data.getParcelableArrayListExtra("sortList");
            // All checks are cleared first, so the returned list fully replaces the selection: any
            // friend missing from it ends up unchecked.
            for (int i = 0; i < friendItems.size(); i++) {
                friendItems.get(i).getValue().setCheck(false);
            }
            // If the returned list is null, the cleared flags remain and updateList is not called.
            if (serverList != null && friendItems.size() > 0) {
                for (int i = 0; i < serverList.size(); i++) {
                    for (int j = 0; j < friendItems.size(); j++) {
                        // Nested match by member id. Each returned friend copies its check state
                        // onto every row with the same id.
                        if (serverList.get(i).getMemberId() == friendItems.get(j).getValue().getMemberId()) {
                            friendItems.get(j).getValue().setCheck(serverList.get(i).isCheck());
                        }
                    }
                }

                adapter.updateList(friendItems);
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_title_right) {
            // collectCheckedFriends also refills selectedIds and selectedNames, which joinGroup
            // reads below, so it must run before the join.
            if (collectCheckedFriends().size() == 0) {
                ToastUtil.show(getContext(), getString(R.string.qxzqcy));
                return;
            }
            // With a non-empty title, the button does nothing beyond the empty-selection check.
            if (TextUtils.isEmpty(title)) {
                getPresenter().joinGroup(groupId, selectedIds, selectedNames);
            }
        }

        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    private List<FriendVoListDTO> checkedFriends;
    private List<Integer> selectedIds;
    private List<String> selectedNames;

    /**
     * Rebuilds the three selection lists from the check flags in friendItems, in row order, so
     * index i of selectedIds and selectedNames refers to the same friend. Example: rows Ann
     * (checked, id 7), Bob (unchecked) and Cy (checked, id 9) give ids [7, 9] and names [Ann, Cy].
     */
    private List<FriendVoListDTO> collectCheckedFriends() {
        selectedIds = new ArrayList<>();
        selectedNames = new ArrayList<>();
        checkedFriends = new ArrayList<>();
        List<FriendVoListDTO> server = new ArrayList<>();
        for (int i = 0; i < friendItems.size(); i++) {
            if (friendItems.get(i).getValue().isCheck()) {
                checkedFriends.add(friendItems.get(i).getValue());
                selectedIds.add(friendItems.get(i).getValue().getMemberId());
                selectedNames.add(friendItems.get(i).getValue().getNickName());
            }
        }
        return checkedFriends;
    }

    /**
     * Opens the database named by the current user's member id as a string, then observes every
     * friend. The observer runs again on each change to that data while the activity is alive, so
     * the list and the side bar are rebuilt each time.
     */
    private void loadFriends() {
        BCDBManager.getInstance(AddressBookAc.this).openDb(DataManager.Companion.getInstance().getMyInfo().getMemberId() + "");
        BCDBManager.getInstance(AddressBookAc.this).getFriendDao().getAllFriendListDB().observe(AddressBookAc.this, new Observer<List<FriendVoListDTO>>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onChanged(List<FriendVoListDTO> friendListDBS) {
                Map<String, Integer> stringListHashMap = new HashMap<>();
                List<FriendVoListDTO> friendDBList = new ArrayList<>();
                for (int i = 0; i < friendListDBS.size(); i++) {
                    // Keeps only friends whose black flag is 0 and whose member id is above 3.
                    if (friendListDBS.get(i).getBlack() == 0) {
                        if (friendListDBS.get(i).getMemberId() > 3) {
                            friendDBList.add(friendListDBS.get(i));
                        }
                    }
                }
                // Leave out friends who are already members of the group
                friendDBList = friendDBList.stream().filter(item -> groupMembers.stream().noneMatch(member -> Objects.equals(item.getMemberId(), member.getMemberId()))).collect(Collectors.toList());
                // groupMembers is non-null in the filter above because loadFriends is reached only
                // after the worker found members. The empty map is passed to sortedFrom and then
                // given to the side bar as its letter map.
                friendItems = SortHelper.sortedFrom(friendDBList, stringListHashMap, FriendVoListDTO::getNickName);

                sideBar.setExistMap(stringListHashMap);
                // friendItems now refers to a new list, so later check changes in onActivityResult
                // act on these rows.
                adapter.updateList(friendItems);
            }
        });
    }


    private void reloadFriends() {
        loadFriends();
    }

    @Override
    protected GroupJoinContract onCreatePresenter() {
        return new GroupJoinPresenter(this);
    }

    @Override
    public void onJoinFailed(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    /**
     * Sends a group notice only when a room name comes back, and finishes in either case.
     */
    @Override
    public void onJoinSuccess(String roomName) {
        if (!TextUtils.isEmpty(roomName)) {
            notifyGroupName(roomName);
        }
        finish();
    }

    /**
     * Looks up the stored group by groupId on a worker thread and sends a group system message
     * with the group's stored name and roomName.
     */
    public void notifyGroupName(String roomName) {
        String genFingerPrint = Protocal.genFingerPrint();
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                CreateGroupBean group = BCDBManager.getInstance(AddressBookAc.this).getGroupDao().getGroup(groupId);
                GroupMessageHelper.sendGroupSystemMsg(context, groupId + "", group.getGroupName(), roomName, 0L, false, false);
            }
        });
    }
}
