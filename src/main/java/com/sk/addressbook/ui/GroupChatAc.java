/*
 * Shows the current member's stored groups in a vertical list that an observed database query
 * keeps up to date, and opens the group chat screen when a row with a group id other than 0 is
 * tapped. The query callback and the click listener share one list with the adapter, so the list
 * is changed in place and the adapter is then notified. A non-empty result gets one extra row of
 * type 2 added after the groups. The title bar hides its right icon, and its left icon closes the
 * screen.
 */
package com.sk.addressbook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.R;
import com.sk.addressbook.ap.GroupChatAP;
import com.sk.baselib.MergerStatus;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表
 */
public class GroupChatAc extends BaseActivity {

	private GroupChatAP groupChatAdapter;
	private RecyclerView recyclerView;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_group_chat;
	}

	@Override
	protected IPresenter onCreatePresenter() {
		return null;
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		MergerStatus mergerStatus = findViewById(R.id.mergerStatus);
		mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));

		setText(R.id.tv_title_center, getString(R.string.qz));
		recyclerView = findViewById(R.id.mRecyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		setImage(R.id.iv_title_right, R.mipmap.icon_sq_sreach);
		setViewGone(R.id.iv_title_right);

		// The adapter keeps this same list object, so the observer clears and refills it rather
		// than replacing it.
		List<CreateGroupBean> groupList = new ArrayList<>();
		groupChatAdapter = new GroupChatAP(this, groupList);
		recyclerView.setAdapter(groupChatAdapter);

		setViewsOnClickListener(R.id.iv_title_left);

		// The query is observed with this activity as lifecycle owner, so onChanged runs with the
		// member's current groups each time they change.
		BCDBManager.getInstance(getContext()).getGroupDao()
				.getAllGroup(DataManager.Companion.getInstance().getMyInfo().getMemberId()).observe(this, new Observer<List<CreateGroupBean>>() {
					@Override
					public void onChanged(List<CreateGroupBean> groupBeans) {
						// A non-empty result replaces the rows. A null or empty result clears them,
						// as when the last group is left.
						if (groupBeans != null && groupBeans.size() > 0) {
							if (groupList != null) {
								groupList.clear();
							}
							// The type-2 bean always goes last: with 3 groups the list holds 4
							// rows, and index 3 is the type-2 row.
							CreateGroupBean createGroupBean = new CreateGroupBean();
							createGroupBean.setType(2);
							groupList.addAll(groupBeans);
							groupList.add(createGroupBean);
							groupChatAdapter.notifyDataSetChanged();
						} else {
							groupList.clear();
							groupChatAdapter.notifyDataSetChanged();
						}
					}
				});
		groupChatAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}

			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// A row whose group id is 0 opens nothing. Any other id is passed as text,
				// together with the group name.
				if (groupList.get(position).getGroupId() != 0) {
					Intent intent = new Intent(GroupChatAc.this, GroupChattingNewActivity.class);
					intent.putExtra("__gid__", groupList.get(position).getGroupId() + "");
					intent.putExtra("__gname__", groupList.get(position).getGroupName());
					startActivity(intent);
				}
			}
		});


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


}
