/*
 * Shows all members of one group in a five-column grid with a search box above it. Member rows
 * come from LiveData queries on the local database: loadMembers watches the full member list, and
 * searchMembers nests two queries keyed by the typed text and unions their rows by member id. Both
 * paths end in refreshMembers, which starts a FriendListLoader on a worker thread. Its
 * MemberFriendMerger then rewrites the shared members list on the UI thread and notifies the
 * adapter. The two static accessors let those helper classes reach the private adapter and list.
 */
package com.sk.addressbook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.sk.addressbook.R;
import com.sk.addressbook.ap.GroupDetailsAp;
import com.sk.baselib.MergerStatus;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;

public class GroupMemberMoreAc extends BaseActivity implements GroupDetailsAp.DetailsListener {
    String title;
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private List<GroupMemberVo> members;

    private int groupId;
    private GroupDetailsAp adapter;
    /**
     * Outer search query currently observed; watchSearch unobserves and replaces it each time a
     * new search starts.
     */
    private LiveData<?> searchSource;
    /**
     * Inner search query nested under the outer one; watchSearch unobserves it before any new
     * query is registered.
     */
    private LiveData<?> searchLikeSource;

    /**
     * Lets MemberFriendMerger reach the private adapter so it can call notifyDataSetChanged after
     * rebuilding the list.
     */
    static GroupDetailsAp getAdapter(GroupMemberMoreAc ac) {
        return ac.adapter;
    }

    /**
     * Returns the field itself, not a copy, so MemberFriendMerger can clear and refill it in
     * place.
     */
    static List<GroupMemberVo> getMembers(GroupMemberMoreAc ac) {
        return ac.members;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_member_more;
    }

    @NonNull
    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rvGroup);
        GridView gridView = findViewById(R.id.gv_list);
        MergerStatus mergerStatus = findViewById(R.id.mergerStatus);
        searchEdit = findViewById(R.id.search_edit);
        // The list is created before loadMembers runs and before the adapter is built, so later
        // merges fill the same object that was passed to the adapter's constructor.
        members = new ArrayList<>();
        String targetId = getIntent().getStringExtra("targetId");
        groupId = getIntent().getIntExtra("groupId", 0);
        String rongGroupId = getIntent().getStringExtra("rongGroupId");
        title = getIntent().getStringExtra("nameTitle");
        setViewsOnClickListener(R.id.iv_title_left);
        loadMembers();
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        // Five members per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(GroupMemberMoreAc.this, 5));
        adapter = new GroupDetailsAp(getContext(), members);
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(null);// 取消局部刷新动画
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // Image loading is paused while the grid moves and resumed once it is idle, so
                    // scrolling does not start avatar requests for rows that only pass by.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(GroupMemberMoreAc.this).resumeRequests();
                    } else {
                        Glide.with(GroupMemberMoreAc.this).pauseRequests();
                        Log.e("tests", "onScrollStateChangedonScrollStateChanged");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty box runs a search. Clearing it falls back to the full member list,
                // so deleting the last character restores the unfiltered grid.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    searchMembers(searchEdit.getText().toString());
                } else {
                    loadMembers();
                }
            }
        });

    }

    public void loadMembers() {
        // Without a member DAO nothing is observed, and only an error toast is shown.
        if (BCDBManager.getInstance(this).getGroupMemberInfoDao() != null) {
            BCDBManager.getInstance(this).getGroupMemberInfoDao().getMemberAlls(groupId).observe(this, groups -> {
                // A null or empty result is ignored, which leaves the grid as it was. Passing true
                // asks the merger to append the extra chooseType 2 item.
                if (null != groups && groups.size() > 0) {
                    Log.i("Testss", "getGroupMemberInfoDao");
                    refreshMembers(groups, true);
                }
            });
        } else {
            ToastUtil.show(getContext(), getString(R.string.data_error));
        }
    }

    public void searchMembers(String key) {
        // The outer query's rows (list) are merged into each emission of the inner query (groups).
        // Every outer emission registers a fresh inner observer, and watchSearch drops the
        // previous one, so only the latest pair stays observed.
        watchSearch(BCDBManager.getInstance(this).getGroupMemberInfoDao().getMemberAllAndFriendLike(groupId, key), true).observe(this, list -> {
            // Emissions that arrive while the activity is not in the resumed state are skipped.
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) return;
            watchSearch(BCDBManager.getInstance(GroupMemberMoreAc.this).getGroupMemberInfoDao().getMemberAllLike(GroupMemberMoreAc.this.groupId, key), false).observe(GroupMemberMoreAc.this, groups -> {
                if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) return;
                if (groups != null && groups.size() > 0) {
                    // Adds every outer row whose memberId is missing from groups; j reaching
                    // groups.size() means the scan found no match. For example, groups ids [1, 2]
                    // and list ids [2, 3] give [1, 2, 3]. The bound reads groups.size() afresh, so
                    // rows appended here are also checked against later outer rows.
                    for (int i = 0; i < list.size(); i++) {
                        int j = 0;
                        for (j = 0; j < groups.size(); j++) {
                            if (groups.get(j).getMemberId() == list.get(i).getMemberId()) {
                                break;
                            }
                        }
                        if (j == groups.size()) {
                            groups.add(list.get(i));
                        }
                    }
                } else {
                    groups.addAll(list);
                }

                // Passing false means search results get no trailing chooseType 2 item.
                if (groups != null && groups.size() > 0) {
                    refreshMembers(groups, false);
                }

            });

        });
    }

    /**
     * Drops the previous inner query, and for an outer one also the previous outer query.
     */
    private <T> LiveData<T> watchSearch(LiveData<T> data, boolean outer) {
        if (searchLikeSource != null) searchLikeSource.removeObservers(this);
        if (outer && searchSource != null) searchSource.removeObservers(this);
        if (outer) searchSource = data; else searchLikeSource = data;
        return data;
    }

    /**
     * Each refresh gets a new empty list for the merged result. The database read and the merge
     * happen later, so this method returns before the grid changes.
     */
    public void refreshMembers(List<GroupMemberVo> groupMemberVos, boolean isDeafalt) {
        List<GroupMemberVo> groupMemberVoss = new ArrayList<>();
        ThreadManager.getInstance().runOnWorkThread(new FriendListLoader(this, groupMemberVoss, groupMemberVos, isDeafalt));


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onAddMemberClicked() {
        Intent intent = new Intent(GroupMemberMoreAc.this, AddressBookAc.class);
        // members is the ArrayList made in onCreated, so the cast holds. It carries whatever the
        // last merge left in it, including a trailing chooseType 2 item if one was added.
        intent.putParcelableArrayListExtra("groupData", (ArrayList<? extends Parcelable>) members);
        intent.putExtra("groupId", groupId);
        GroupMemberMoreAc.this.startActivityForResult(intent, 1);
    }
}
