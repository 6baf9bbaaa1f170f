/*
 * Shows the users returned by a random friend search in a RecyclerView and opens a user's info
 * page when one is tapped. The two intent arguments go into searchMode and searchKeyword,
 * requestData sends them with the logged-in uid to ChatApi.queryFriendsRandom, and onDataReceived
 * parses the response string into resultList and hands it to the inner ResultAdapter. The adapter
 * reaches the activity's list and views through small static accessors and switches between the
 * list and a no-result area by item count. The title bar's refresh button runs loadData again
 * after the user confirms.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import app.alarm.UserAvatarLoader;
import app.net.ChatApi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selsatec.android.widget.ARecyclerViewAdapter;
import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.util.ArrayList;
import java.util.List;

import text.StringUtils;

/**
 * 查找好友后的查询结果列表界面。
 *
 */
public class FindFriendResultActivity2 extends DataLoadableActivity
{
	private RecyclerView listView = null;
	/**
	 * Created in _initRecyclerView with resultList as its first items; each response then replaces
	 * both resultList and the adapter's items with the same list, which keeps tapped positions in
	 * step with the rows shown.
	 */
	private ResultAdapter resultAdapter = null;
	/** 无查询结果时显示的提示信息区域 */
	private LinearLayout noResultLayout = null;
	/** 查询结果数据列表 */
	private ArrayList<RosterElementEntity> resultList = new ArrayList<RosterElementEntity>();
	
	/**
	 * The title bar's generic right button, restyled in setupViews as a refresh icon with empty
	 * text.
	 */
	private Button refreshButton = null;
	
	/** 查询条件（Intent参数中的第一项） */
	private String searchMode;
	/** 查询条件（Intent参数中的第二项） */
	private String searchKeyword;
	
	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		this.titleBarId = R.id.sns_friend_list_form_titleBar;
		setContentView(R.layout.sns_friend_result_list2);
		
		setTitle(R.string.sns_friend_list_form_title);
		
		refreshButton = getTitleBar().getRightGeneralButton();
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setText("");
		refreshButton.setBackgroundResource(R.drawable.common_title_btn_refresh_t);
		
		noResultLayout = (LinearLayout)this.findViewById(R.id.sns_friend_list_form_noAlarmsLL);
		listView = (RecyclerView)this.findViewById(R.id.sns_friend_list_form_listView);
		
		// Must run after listView and noResultLayout are assigned, because the adapter's callbacks
		// use both.
		_initRecyclerView();
	}

	private void _initRecyclerView() {
		// The list's own size does not depend on its content, so RecyclerView can skip
		// re-measuring the view when items change.
		listView.setHasFixedSize(true);
		final DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.sns_find_friend_result_recyclerview_divider2));
		listView.addItemDecoration(divider);
		listView.setLayoutManager(new LinearLayoutManager(this));
		// The click handler indexes resultList by adapter position, and the null check skips an
		// empty slot.
		resultAdapter = new ResultAdapter(this, new ARecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				RosterElementEntity aFriendInfo = resultList.get(position);
				if(aFriendInfo != null)
				{
					Intent intent = ActivityIntents.newFriendInfoIntent(FindFriendResultActivity2.this, aFriendInfo);
					startActivity(intent);
				}
			}
		});
		listView.setAdapter(resultAdapter);
		// No response has arrived yet, so this refresh shows the initially empty list.
		resultAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void readIntentData()
	{
		ArrayList<String> args = ActivityIntents.parseFindFriendResultArgs(getIntent());
		// Argument 0 becomes searchMode and argument 1 searchKeyword; requestData passes them on
		// in the opposite order, keyword before mode.
		this.searchMode = args.get(0);
		this.searchKeyword = args.get(1);
	}

	@Override
	protected DataFromServer requestData(String... qParams)
	{
		String userUID = MyApplication.from(this).getImManager().getLocalUserInfo().getUser_uid();
		return ChatApi.queryFriendsRandom(userUID, searchKeyword, searchMode);
	}

	@Override
	protected void onDataReceived(Object data)
	{
		// A response string is parsed, and a null parse becomes an empty list, so the adapter
		// still refreshes to zero items. A null response shows a no-result prompt and keeps the
		// current list.
		if(data != null)
		{
			ArrayList<RosterElementEntity> obj = ChatApi.parseRosterList((String)data);
			if(obj == null)
				obj = new ArrayList<RosterElementEntity>();
			
			this.resultList = obj;
			this.resultAdapter.setItems(resultList);
			resultAdapter.notifyDataSetChanged();
		}
		else
		{
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.general_prompt))
			.setMessage(getStringRes(R.string.fint_result_no_result))
			.setPositiveButton(getStringRes(R.string.general_ok), null)
			.show();
		}
	}
	
	@Override
	protected void bindListeners()
	{
		// 刷新按钮将重新加载最初始的数据
		refreshButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// 强制刷新前先提示用户，用户确定后才执行
				new AlertDialog.Builder(FindFriendResultActivity2.this)
				.setTitle(getStringRes(R.string.general_prompt))
				.setMessage(getStringRes(R.string.find_result_refresh))
				.setPositiveButton(getStringRes(R.string.general_ok)
						, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadData();
					}
				})
				.setNegativeButton(getStringRes(R.string.general_cancel), null)
				.show();
			}
		});
	}

	/**
	 * These static accessors give the inner adapter the activity's list and views.
	 */
	private static ArrayList resultListOf(FindFriendResultActivity2 activity) {
		return activity.resultList;
	}

	private static RecyclerView listViewOf(FindFriendResultActivity2 activity) {
		return activity.listView;
	}

	private static LinearLayout noResultLayoutOf(FindFriendResultActivity2 activity) {
		return activity.noResultLayout;
	}

	/**
	 * Binds RosterElementEntity items to sns_friend_result_list_item2 rows; items, layoutId,
	 * inflater and context are inherited from ARecyclerViewAdapter.
	 */
	private class ResultAdapter extends ARecyclerViewAdapter<RosterElementEntity> {

		private class ResultViewHolder extends RecyclerView.ViewHolder {
			private TextView nicknameView = null;
			private TextView uidView = null;
			private ImageView avatarView = null;
			private TextView uidLabelView = null;
			private TextView manFlagView = null;
			private TextView womanFlagView = null;
			private TextView onlineFlagView = null;
			private TextView offlineFlagView = null;

			public ResultViewHolder(View itemView) {
				super(itemView);

				nicknameView = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_nickname);
				uidView = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_uid);
				avatarView = (ImageView)itemView.findViewById(R.id.sns_friend_list_form_item_nickname_imageView);
				// uid行前面的说明文字
				uidLabelView = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_uidLabel);
				manFlagView = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_sexManFlagView);
				womanFlagView = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_sexWomanFlagView);
				onlineFlagView = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_statusOnlineFlagView);
				offlineFlagView = (TextView)itemView.findViewById(R.id.sns_friend_list_form_item_statusOfflineFlagView);
			}
		}

		public ResultAdapter(Activity inContext, ARecyclerViewAdapter.OnItemClickListener onItemClickListener) {
			super(inContext, R.layout.sns_friend_result_list_item2, onItemClickListener);
		}

		@Override
		protected List<RosterElementEntity> createItemList() {
			// Supplies the activity's current resultList as the adapter's starting items.
			return resultListOf(FindFriendResultActivity2.this);
		}

		@Override
		protected void onDataChanged() {
			// An adapter with no items shows the no-result area and hides the list; one or more
			// items do the reverse.
			if (getItemCount() <= 0) {
				noResultLayoutOf(FindFriendResultActivity2.this).setVisibility(View.VISIBLE);
				listViewOf(FindFriendResultActivity2.this).setVisibility(View.GONE);
			} else {
				noResultLayoutOf(FindFriendResultActivity2.this).setVisibility(View.GONE);
				listViewOf(FindFriendResultActivity2.this).setVisibility(View.VISIBLE);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
														  int viewType) {
			// Every row gets a ResultViewHolder, which the cast in onBindViewHolder depends on.
			return new ResultViewHolder(inflater.inflate(layoutId, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
									 int position) {
			super.onBindViewHolder(holder, position);

			ResultViewHolder resultViewHolder = (ResultViewHolder) holder;

			RosterElementEntity user = items.get(position);
			/*
			搜索结果里显示：头像、昵称、签名（无签名时显示uid）、在线状态、性别
			* */
			resultViewHolder.nicknameView.setText(user.getNickNameWithRemark());
			// With no signature the uid label is shown and uidView holds the uid; otherwise the
			// label is hidden and uidView shows the signature instead.
			if (StringUtils.isEmpty(user.getWhatsUp(), true)) {
				resultViewHolder.uidLabelView.setVisibility(View.VISIBLE);
				resultViewHolder.uidView.setText(user.getUser_uid());
			} else {
				resultViewHolder.uidLabelView.setVisibility(View.GONE);
				resultViewHolder.uidView.setText(user.getWhatsUp());
			}
			// 加载用户头像前先设置默认头像图片
			resultViewHolder.avatarView.setImageResource(R.drawable.default_avatar_yuan_50_3x);
			// Each pair of flags is exclusive, so exactly one of online or offline and one of man
			// or woman is visible, and any user not marked as a man gets the woman flag.
			resultViewHolder.onlineFlagView.setVisibility(user.isOnline() ? View.VISIBLE : View.GONE);
			resultViewHolder.offlineFlagView.setVisibility(user.isOnline() ? View.GONE : View.VISIBLE);
			resultViewHolder.manFlagView.setVisibility(user.isMan() ? View.VISIBLE : View.GONE);
			resultViewHolder.womanFlagView.setVisibility(user.isMan() ? View.GONE : View.VISIBLE);

			// Clearing Glide's request on this recycled row first keeps an avatar still loading
			// for an earlier user from landing here; the default image is then set, and a new load
			// starts only when the user has an avatar file name.
			Glide.with(context).clear(resultViewHolder.avatarView);
			resultViewHolder.avatarView.setImageResource(R.drawable.default_avatar_yuan_50_3x);
			if (!StringUtils.isEmpty(user.getUserAvatarFileName(), true)) {
				UserAvatarLoader.loadImageForContext(context, user.getUser_uid(), user.getUserAvatarFileName(), resultViewHolder.avatarView, 25, R.drawable.default_avatar_yuan_50_3x, false, false);
			}
		}
	}

}
