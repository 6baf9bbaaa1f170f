/*
 * Lists the members of the group named by the groupId extra, read from the local database, sorted
 * by nickname with a letter side bar for jumping. Each database emission rebuilds the sorted list
 * and keeps earlier ticks by member id. Tapping confirm collects the ticked members and passes
 * their ids and nicknames to the presenter's addAdminGroup, and onAdminAdded closes the screen.
 * The title depends on the isGroupManager extra.
 */
package com.sk.addressbook.ui;

import app.pinyin.sort.ItemComparator;
import app.pinyin.sort.SortHelper;
import app.pinyin.sort.SortItem;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.R;
import com.sk.addressbook.view.SideBar;
import com.sk.baselib.MergerStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.ToastUtil;

import ve.SortAdapter;

import contract.AdminGroupContract;
import contract.AdminGroupView;

import im.presenter.AdminGroupPresenter;

public class AddGroupMemberAc extends BaseActivity<AdminGroupContract> implements AdminGroupView {
    private PullToRefreshListView listView;
    private View headerView;
    private TextView dialogText;
    private SortAdapter adapter;
    /**
     * The list on screen; it is replaced on every database emission, and getData and the observer
     * read its check flags.
     */
    private List<SortItem<FriendVoListDTO>> sortedItems;
    private SideBar sideBar;


    /**
     * selectedMembers, memberIds and nickNames are filled together by getData, so index n refers
     * to the same member in each.
     */
    private List<FriendVoListDTO> selectedMembers;
    private List<Integer>   memberIds;
    private List<String> nickNames;
    private boolean isGroupManager;
    /**
     * Taken from the groupId extra, with 0 when the extra is missing, and used as the database
     * query key.
     */
    private int groupId;
    private MergerStatus mergerStatus;
    private TextView rightTitle;


    /**
     * Walks sortedItems in display order and copies each ticked member into the three lists at the
     * same position.
     */
    private void getData(){

        // All three lists are recreated here on each call.
        selectedMembers=new ArrayList<>();
        memberIds=new ArrayList<>();
        nickNames=new ArrayList<>();

        for (int i=0;i<sortedItems.size();i++){
            if (sortedItems.get(i).value.isCheck()){
                selectedMembers.add(sortedItems.get(i).getValue());
                memberIds.add(sortedItems.get(i).getValue().getMemberId());
                nickNames.add(sortedItems.get(i).getValue().getNickName());
            }
        }


    }



    @Override
    protected void updateUIText() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_addressbook;
    }

    @Override
    protected AdminGroupContract onCreatePresenter() {
        return new AdminGroupPresenter(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tv_title_right){//加名单
            getData();
            // With nothing ticked a toast is shown and the presenter is not called.
            if (selectedMembers.size()==0){
                ToastUtil.show(this,getString(R.string.qxzgly));
                return;
            }
            // Ids and nicknames go in matching order, taken from the sorted list.
            getPresenter().addAdminGroup(groupId,memberIds,nickNames);
        }
        if (view.getId()==R.id.iv_title_left){
            finish();
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        // Only the title changes with this flag; confirming always calls addAdminGroup.
        isGroupManager = getIntent().getBooleanExtra("isGroupManager", false);
       if (isGroupManager){
           setText(R.id.tv_title_center,getString(R.string.xzgly));
       }else {
           setText(R.id.tv_title_center,getString(R.string.xzcy));
       }

        rightTitle=findViewById(R.id.tv_title_right);
        rightTitle.setText(R.string.ok);
        rightTitle.setBackgroundResource(R.drawable.btn_bg);
        rightTitle.setTextColor(getResources().getColor(R.color.white));

        mergerStatus=findViewById(R.id.mergerStatus);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));

        sortedItems= new ArrayList<>();
        ItemComparator<FriendVoListDTO> itemComparator = new ItemComparator<>();
        listView = findViewById(R.id.pull_refresh_list);
        LayoutInflater inflaterCompat = LayoutInflater.from(getContext());
        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialogText = (TextView) findViewById(R.id.text_dialog);
        sideBar.setTextView(dialogText);
        headerView = inflaterCompat.inflate(R.layout.fragment_contacts_new, null);
        LinearLayout newFriendLayout = (LinearLayout) headerView.findViewById(R.id.new_friend_rl);
        LinearLayout groupLayout = (LinearLayout) headerView.findViewById(R.id.group_rl);
        LinearLayout blackRl = (LinearLayout) headerView.findViewById(R.id.black_rl);
        RelativeLayout searchRl = (RelativeLayout) headerView.findViewById(R.id.rlSearch);
        TextView newFriendNumTv = (TextView) headerView.findViewById(R.id.num_tv);
        setViewsOnClickListener(R.id.iv_title_left);
        rightTitle.setOnClickListener(this);
        newFriendLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        blackRl.setOnClickListener(this);
        searchRl.setOnClickListener(this);

        setViewsOnClickListener(R.id.iv_title_right);
        // Inflated against the list for layout parameters but not attached, so that addFooterView
        // can attach it.
        View footerView = inflaterCompat.inflate(R.layout.footer_friend_fragment, listView.getRefreshableView(), false);

        TextView friendCountTv = (TextView) footerView.findViewById(R.id.tvFriendCount);
        // The adapter starts with the empty sortedItems; rows arrive when the database observer
        // calls updateList.
        adapter = new SortAdapter(this,sortedItems);
        adapter.setup();

        memberIds=new ArrayList<>();
        nickNames=new ArrayList<>();



        groupId=    getIntent().getIntExtra("groupId",0);
        String targetId = getIntent().getStringExtra("targetId");

        // Loading starts before the adapter is attached, which works because results arrive later
        // through the observer.
        loadData();

        // The footer is added before setAdapter, the order older ListView versions require.
        listView.getRefreshableView().addFooterView(footerView, null, false);
        listView.getRefreshableView().setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no member starts with that letter, so the list is not
                // scrolled.
                if (position != -1) {
                    listView.getRefreshableView().setSelection(position);
                }
            }
        });

    }


    private void loadData(){

        loadDbData();

    }


    private void loadDbData() {

        // When the member dao is missing, the database for the current member id is opened and
        // observed once the dao is available.
        if (BCDBManager.getInstance(this).getGroupMemberInfoDao() == null) {
            Log.e("TAG", "loadDbData:  null");
            // The database is opened under the current user's member id as text, for example "42"
            // for member 42.
            BCDBManager.getInstance(this).openDb("" + DataManager.Companion.getInstance().getMyInfo().getMemberId());
            // This retries only once: if the dao is still missing after opening, nothing is loaded
            // and the list stays empty.
            if (BCDBManager.getInstance(this).getGroupMemberInfoDao() != null) {
                loadDbData();
            }
        } else {
            // The observer is tied to this activity's lifecycle, so onChanged runs again on each
            // change while the screen is active.
            BCDBManager.getInstance(this).getGroupMemberInfoDao().getMemberAll(groupId, 10).observe(this, new Observer<List<GroupMemberVo>>() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onChanged(List<GroupMemberVo> contactsItemList) {
                    // SortHelper fills this map with the letters present, and the side bar
                    // receives it.
                    final Map<String, Integer> existMap = new HashMap<>();
                    final List<Integer> checkedIds = new ArrayList<>();
                    // Ticks are read from the old list before it is replaced, so a refresh does
                    // not clear the user's choices.
                    for (SortItem<FriendVoListDTO> item : sortedItems) {
                        if (item.value.isCheck()) {
                            checkedIds.add(item.getValue().getMemberId());
                        }
                    }

                    List<FriendVoListDTO> rawItems = new ArrayList<>();
                    for (int i = 0; i < contactsItemList.size(); i++) {
                        FriendVoListDTO ci=new FriendVoListDTO();
                        ci.setAccountId(contactsItemList.get(i).getAccountId());
                        ci.setSex( contactsItemList.get(i).getSex());
                        ci.setUserId(contactsItemList.get(i).getUserId());
                        ci.setMemberId(contactsItemList.get(i).getMemberId());
                        // Every emission rebuilds the items, keeping ticks made earlier by member id.
                        ci.setBlack(0);
                        ci.setOriginalUrl(contactsItemList.get(i).getOriginalUrl());
                        ci.setSmallUrl(contactsItemList.get(i).getSmallUrl());
                        ci.setSignature(contactsItemList.get(i).getSignature());
                        ci.setRemarkName(contactsItemList.get(i).getGroupNickName());
                        ci.setNickName(contactsItemList.get(i).getNickName());
                        ci.setVipLevel(contactsItemList.get(i).getVipLevel());
                        ci.setAdminType(contactsItemList.get(i).getAdminType());
                        ci.setCheck(checkedIds.contains(contactsItemList.get(i).getMemberId()));

                        rawItems.add(ci);
                    }
                    // The members are sorted by nickname; remarkName is set from the group
                    // nickname but is not the sort key.
                    List<SortItem<FriendVoListDTO>> items = SortHelper.sortedFrom(rawItems, existMap, FriendVoListDTO::getNickName);
                    sideBar.setExistMap(existMap);
                    // 数据准备完毕，同步显示
                    sortedItems = items;
                    adapter.updateList(items);
                }
            });

            // Only logs whether the group dao exists; loading does not depend on it.
            if (BCDBManager.getInstance(this).getGroupDao() == null) {
                Log.e("TAG", "loadDbData: getGroupDao = null");
            }else {
                Log.e("TAG", "loadDbData: getGroupDao != null");
            }


        }

    }



    @Override
    public void onAdminAdded() {
       // Closes the screen once the presenter reports that the members were added.
       finish();
    }
}
