/*
 * Shows the user's blacklisted friends from the local database in a RecyclerView and keeps the
 * list current through a LiveData observer. Tapping a row opens that member's user page through
 * DiscoverNavigator.
 */
package com.sk.addressbook.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.bean.BlackFriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.sk.addressbook.R;
import com.sk.addressbook.ap.BlackListAp;
import com.sk.baselib.MergerStatus;

import java.util.ArrayList;
import java.util.List;

import app.util.DiscoverNavigator;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class BlackListAc extends BaseActivity {
    private RecyclerView recyclerView;
    private BlackListAp adapter;
    private List<BlackFriendVoListDTO> blackFriends;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_black_list;
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center, getString(R.string.hmd));
        setViewsOnClickListener(new int[]{R.id.iv_title_left});
        MergerStatus statusBar = (MergerStatus) findViewById(R.id.mergerStatus);
        statusBar.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        blackFriends = new ArrayList<>();
        // The adapter is built with blackFriends, and the observer later refills that same list in
        // place.
        adapter = new BlackListAp(R.layout.row_black_friend, blackFriends);
        recyclerView = (RecyclerView) findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position indexes blackFriends directly, since the list has no header.
                DiscoverNavigator.openUserPage(blackFriends.get(position).getMemberId(), -1, 1, 0);
            }
        });

        // Runs again on each change to the blacklist data while the activity is alive.
        BCDBManager.getInstance(getContext()).getBlackDao().getAllFriendListDB().observe(BlackListAc.this, new Observer<List<BlackFriendVoListDTO>>() {
            @Override
            public void onChanged(List<BlackFriendVoListDTO> friendListDBS) {
                // A null result leaves the current rows in place, but the adapter is still
                // notified.
                if (friendListDBS != null) {
                    if (blackFriends != null) {
                        // Clearing before addAll makes each emission replace the rows instead of
                        // appending to them.
                        blackFriends.clear();
                    }
                    blackFriends.addAll(friendListDBS);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
