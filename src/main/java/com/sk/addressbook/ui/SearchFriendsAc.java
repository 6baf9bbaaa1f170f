/*
 * Friend search screen that searches either stored friends or the server, depending on
 * localSearch. Typing switches between the history area and a search block that echoes the query.
 * Tapping the block calls runSearch, which either observes a DAO name query through
 * SearchResultObserver or asks the presenter, which answers in onMembersFound. Both result paths
 * refill friendList, which backs SearchFriendAp. Item taps look the member up in the friend table
 * on a worker thread to choose the profile page type.
 */
package com.sk.addressbook.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.activity.BaseActivity;
import com.sk.addressbook.R;
import com.sk.addressbook.ap.SearchFriendAp;

import java.util.ArrayList;
import java.util.List;

import app.util.DiscoverNavigator;

import contract.FriendInviteContract;
import contract.FriendInviteView;

import im.presenter.FriendInvitePresenter;

public class SearchFriendsAc extends BaseActivity<FriendInviteContract> implements FriendInviteView, SearchFriendAp.ItemClickListener {
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private LinearLayout historyLayout;
    private ViewGroup resultContainer;
    private View searchNewView;
    private TextView friendText;
    private TextView keyText;
    private SearchFriendAp adapter;
    private List<FriendVoListDTO> friendList;

    /**
     * Never set in this class; it is filled from the "isLocth" extra. True means a local DAO
     * search, and false means a presenter call.
     */
    boolean localSearch;

    /**
     * Static accessors let SearchResultObserver, in the same package, reach these private fields.
     */
    static List<FriendVoListDTO> getFriendList(SearchFriendsAc activity) {
        return activity.friendList;
    }

    static LinearLayout getHistoryLayout(SearchFriendsAc activity) {
        return activity.historyLayout;
    }

    static EditText getSearchEdit(SearchFriendsAc activity) {
        return activity.searchEdit;
    }

    static SearchFriendAp getAdapter(SearchFriendsAc activity) {
        return activity.adapter;
    }

    static View getSearchNewView(SearchFriendsAc activity) {
        return activity.searchNewView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_search_friends;
    }
    @Override
    protected void updateUIText() {

    }

    @Override
    protected FriendInviteContract onCreatePresenter() {
        return new FriendInvitePresenter(this);
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        friendList = new ArrayList<>();
        setViewsOnClickListener(R.id.iv_title_left);
        recyclerView = findViewById(R.id.rvSearchHistory);
        searchEdit = findViewById(R.id.search_edit);
        historyLayout = findViewById(R.id.llSearchHistory);
        resultContainer = findViewById(R.id.llSearchResult);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //新朋友块
        searchNewView = LayoutInflater.from(this).inflate(R.layout.block_search_new_friend, resultContainer, false);
        // Inflated against the container for its layout params without attaching, then added
        // explicitly once.
        resultContainer.addView(searchNewView);
        friendText = searchNewView.findViewById(R.id.tvSearFriends);
        keyText = searchNewView.findViewById(R.id.tvSearchNewKey);
        bindListeners();
        setViewsOnClickListener(R.id.llSearchResult);
        // The adapter shares friendList, so refilling that list and notifying updates the rows.
        adapter = new SearchFriendAp(R.layout.row_search_friend, friendList);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this::onItemClick);
        // The label is chosen once here, so localSearch must already hold its injected value.
        friendText.setText(localSearch ? getString(R.string.ssbdhy) : getString(R.string.lable_search_new_friend));
    }

    private void bindListeners() {
        searchNewView.setOnClickListener(v -> runSearch(v));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the search block and shows the history area; otherwise the
                // block is shown with the typed text as its key.
                if (TextUtils.isEmpty(s)) {
                    searchNewView.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    searchNewView.setVisibility(View.VISIBLE);
                    keyText.setText(s);
                    historyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Blank input, even after trimming, is ignored. Local results arrive through
     * SearchResultObserver, remote ones through onMembersFound. Both paths hide the search block
     * right away.
     */
    private void runSearch(View v) {
        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            return;
        }
        if(localSearch) {
            // The LiveData query is observed with this activity's lifecycle, and each emission
            // goes to a new SearchResultObserver.
            BCDBManager.getInstance(getContext()).getFriendDao().searchName(searchEdit.getText().toString().trim()).observe(this, new SearchResultObserver(this));
        }else {
            getPresenter().findMember(searchEdit.getText().toString().trim());
        }
        searchNewView.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_title_left){
            finish();
        }
    }


    @Override
    public void onInviteSuccess(FriendVoListDTO friend) {

    }

    @Override
    public void onMemberFoundById(FriendVoListDTO friend) {

    }

    @Override
    public void onMembersFound(List<FriendVoListDTO> friends) {
        // A null response is ignored, and the list keeps its previous contents.
        if(friends != null){
            searchNewView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            if(friendList != null) {
                friendList.clear();
            }
            friendList.addAll(friends);
            // The remote path swaps in a new adapter over the same list rather than notifying the
            // existing one.
            adapter = new SearchFriendAp(R.layout.row_search_friend, friendList);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(this);
        }
    }


    @Override
    public void onItemClick(int position) {
        // The item is read on the UI thread, before the hand-off, so the position is resolved
        // against the list as shown.
        final FriendVoListDTO tapped = friendList.get(position);
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                int memberId;
                int ty;
                // Accounts whose accountId is "gwid_system", "gwid_customer" or "gwid_popularize"
                // open with page type 3. Other stored friends use 1, for example a regular friend
                // gives ty 1.
                FriendVoListDTO friend = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(tapped.getMemberId());
                if(friend != null) {
                    if (friend.getAccountId().equals("gwid_system")) {
                        memberId = friend.getMemberId();
                        ty = 3;
                    } else if (friend.getAccountId().equals("gwid_customer")) {
                        memberId = friend.getMemberId();
                        ty = 3;
                    } else if (friend.getAccountId().equals("gwid_popularize")) {
                        memberId = friend.getMemberId();
                        ty = 3;
                    } else {
                        memberId = friend.getMemberId();
                        ty = 1;
                    }
                }else {
                    // Members not in the friend table fall back to the tapped search result and
                    // page type 1.
                    friend = tapped;
                    memberId = friend.getMemberId();
                    ty = 1;
                }
                DiscoverNavigator.openUserPage(memberId,-1,ty,0);
            }
        });
    }
}
