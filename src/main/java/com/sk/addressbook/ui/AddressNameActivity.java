/*
 * Search-and-select screen opened by AddressBookAc. It receives the current selection as
 * "sortList" and the group's members as "groupData". Each non-empty search text runs a name search
 * in the friend DAO through LiveData, filters and sorts the matches, and shows them with earlier
 * check states restored. Check toggles are tracked in selectedFriends. The finish button returns
 * the still-checked friends under "sortList" with result code 200. updateUIText uses the views
 * found in onCreated, so it must run after onCreated.
 */
package com.sk.addressbook.ui;

import app.pinyin.sort.SortHelper;
import app.pinyin.sort.SortItem;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.mvp.IPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.R;
import com.sk.baselib.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import contacts.FriendAdapter;

public class AddressNameActivity extends BaseActivity {
    private TextView finishButton;
    private TextView emptyView;
    private ImageView backButton;
    private PullToRefreshListView resultList;
    private FriendAdapter adapter;
    private List<SortItem<FriendVoListDTO>> items;
    private ClearEditText searchEdit;
    /**
     * Every friend whose check state was touched, checked or not. It is seeded from the "sortList"
     * extra and read by getCheckedFriends.
     */
    List<FriendVoListDTO> selectedFriends;
    private List<GroupMemberVo> groupMembers;
    List<FriendVoListDTO> checkedFriends;
    /**
     * The LiveData of the latest search, kept so its observers can be removed when a new query
     * starts.
     */
    private LiveData<List<FriendVoListDTO>> searchLiveData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_select;
    }

    @Override
    public void onClick(View v) {
    }

    @NonNull
    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        resultList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        finishButton = (TextView) findViewById(R.id.tv_finsh);
        emptyView = (TextView) findViewById(R.id.tv_empty_view);
        backButton = (ImageView) findViewById(R.id.iv_title_left);
    }

    @Override
    protected void updateUIText() {
        items = new ArrayList<>();
        // Runs when a row's check changes. If the list is empty, the friend is first appended, and
        // the loop below then sets its flag. A match by member id copies the new state; a friend
        // not found is appended as given.
        adapter = new FriendAdapter(this, items, true, new FriendAdapter.OnCheckListener() {
            @Override
            public void onCheckChanged(FriendVoListDTO friendVo, boolean check) {
                if (selectedFriends.size() <= 0) {
                    selectedFriends.add(friendVo);
                }
                List<FriendVoListDTO> server = new ArrayList<>();
                boolean isHaveAdd = false;
                for (int i = 0; i < selectedFriends.size(); i++) {
                    if (selectedFriends.get(i).getMemberId() == friendVo.getMemberId()) {
                        isHaveAdd = true;
                        selectedFriends.get(i).setCheck(check);
                    }
                }
                if (!isHaveAdd) {
                    selectedFriends.add(friendVo);
                }
            }
        });
        adapter.init();
        resultList.setAdapter(adapter);

        // Read after the adapter is built; the listener only uses it on later taps.
        selectedFriends = getIntent().getParcelableArrayListExtra("sortList");
        groupMembers = getIntent().getParcelableArrayListExtra("groupData");
        // A null or empty extra becomes a fresh ArrayList so the check listener can add to it.
        if (selectedFriends == null || selectedFriends != null && selectedFriends.size() <= 0) {
            selectedFriends = new ArrayList<>();
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches run only for non-empty text. Clearing the box shows the empty view but
                // leaves the last results in the list.
                if (!TextUtils.isEmpty(s.toString())) {
                    emptyView.setVisibility(View.GONE);
                    searchFriends(s.toString());
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes checkedFriends, which is the list put in the bundle.
                List<FriendVoListDTO> freindList = getCheckedFriends();
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("sortList", (ArrayList<? extends Parcelable>) checkedFriends);
                mIntent.putExtras(bundle);
                // Result code 200 is the value AddressBookAc checks for.
                setResult(200, mIntent);
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Removes the previous query's observers before starting a new one, so only the latest search
     * updates the adapter. The branch depends on whether group members were passed in.
     */
    private void searchFriends(String s) {
        if (searchLiveData != null) {
            searchLiveData.removeObservers(this);
        }
        LiveData<List<FriendVoListDTO>> listLiveData;
        if (groupMembers != null) {
            listLiveData = BCDBManager.getInstance(AddressNameActivity.this).getFriendDao().searchName(s);
            searchLiveData = listLiveData;
            listLiveData.observe(this, new Observer<List<FriendVoListDTO>>() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onChanged(List<FriendVoListDTO> friendDBS) {
                    Map<String, Integer> stringListHashMap = new HashMap<>();

                    List<FriendVoListDTO> friendDBList = new ArrayList<>();
                    for (int i = 0; i < friendDBS.size(); i++) {
                        // Keeps only matches whose black flag is 0 and whose member id is above 3.
                        if (friendDBS.get(i).getBlack() == 0) {
                            if (friendDBS.get(i).getMemberId() > 3) {
                                friendDBList.add(friendDBS.get(i));
                            }
                        }
                    }

                    // Flags are written onto the DAO's objects, the same objects kept in
                    // friendDBList, so the filtered rows show the earlier selection.
                    if (selectedFriends != null && friendDBS.size() > 0) {
                        for (int i = 0; i < selectedFriends.size(); i++) {
                            for (int j = 0; j < friendDBS.size(); j++) {
                                if (selectedFriends.get(i).getMemberId() == friendDBS.get(j).getMemberId()) {
                                    friendDBS.get(j).setCheck(selectedFriends.get(i).isCheck());
                                }
                            }
                        }
                    }

                    // Leave out friends who are already members of the group
                    friendDBList = friendDBList.stream().filter(item -> groupMembers.stream().noneMatch(member -> Objects.equals(item.getMemberId(), member.getMemberId()))).collect(Collectors.toList());
                    List<SortItem<FriendVoListDTO>> friendSortItem = SortHelper.sortedFrom(friendDBList, stringListHashMap, FriendVoListDTO::getNickName);
                    items = friendSortItem;
                    adapter.updateList(items);
                }
            });
        } else {
            listLiveData = BCDBManager.getInstance(AddressNameActivity.this).getFriendDao().searchName(s);
            searchLiveData = listLiveData;
            listLiveData.observe(this, new Observer<List<FriendVoListDTO>>() {
                @Override
                public void onChanged(List<FriendVoListDTO> friendListDBS) {
                    // The empty view follows the raw result count, before filtering, so it stays
                    // hidden even when every match is filtered out.
                    if (friendListDBS.size() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    Map<String, Integer> stringListHashMap = new HashMap<>();
                    List<FriendVoListDTO> server = new ArrayList<>();
                    server.clear();
                    for (int i = 0; i < friendListDBS.size(); i++) {
                        // Leaves out the current user, ids of 3 or less, and blacklisted friends.
                        // Group members are not excluded in this branch.
                        if (friendListDBS.get(i).getMemberId() != DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
                            if (friendListDBS.get(i).getMemberId() > 3) {
                                //是否黑名单好友 0否 1是
                                if (friendListDBS.get(i).getBlack() == 0) {
                                    server.add(friendListDBS.get(i));
                                }
                            }
                        }
                    }

                    if (selectedFriends != null && friendListDBS.size() > 0) {
                        for (int i = 0; i < selectedFriends.size(); i++) {
                            for (int j = 0; j < friendListDBS.size(); j++) {
                                if (selectedFriends.get(i).getMemberId() == friendListDBS.get(j).getMemberId()) {
                                    friendListDBS.get(j).setCheck(selectedFriends.get(i).isCheck());
                                }
                            }
                        }
                    }

                    List<SortItem<FriendVoListDTO>> friendSortItems = SortHelper.sortedFrom(server, stringListHashMap, FriendVoListDTO::getNickName);
                    items = friendSortItems;
                    adapter.updateList(items);
                }
            });
        }
    }

    /**
     * Returns only entries still flagged as checked. Unchecked entries stay in selectedFriends but
     * are dropped here. The result is also stored in checkedFriends for the finish button.
     */
    private List<FriendVoListDTO> getCheckedFriends() {
        checkedFriends = new ArrayList<>();
        for (int i = 0; i < selectedFriends.size(); i++) {
            if (selectedFriends.get(i).isCheck()) {
                checkedFriends.add(selectedFriends.get(i));
            }
        }
        return checkedFriends;
    }

}
