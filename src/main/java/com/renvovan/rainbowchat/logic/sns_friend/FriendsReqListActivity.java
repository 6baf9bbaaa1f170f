/*
 * Lists incoming friend requests and keeps the request counters and the request alarm in step with
 * what was loaded. requestData fetches the data through FriendRequestLoader. onDataReceived parses
 * it into roster entities, wraps each in a FriendRequestItem marked new when it is later than the
 * stored last-read time, and then updates the alarm, the counters and that stored time. Tapping a
 * row opens FriendReqProcessActivity with request code 1. When that screen returns RESULT_OK with
 * the handled uid, removeRequestByUid drops the matching rows and decrements both counters. The
 * adapter switches between the list and the empty-state layout whenever its data changes.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.alarm.UserAvatarLoader;
import app.model.FriendRequestItem;
import app.net.ChatApi;
import app.social.FriendRequestLoader;
import text.StringUtils;
import adapter.ArrayListAdapter;

import com.bumptech.glide.Glide;
import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.ArrayList;

/**
 * 好友请求（验证提醒）列表界面。
 */
public class FriendsReqListActivity extends DataLoadableActivity
{
	private ListView listView;
	private LinearLayout noAlarmsLayout = null;

	/** listView对应的adapter */
	private FriendReqListAdapter adapter;

	/**
	 * listView中的适配器.
	 */
	private class FriendReqListAdapter extends ArrayListAdapter<FriendRequestItem>
	{
		/**
		 * Rows are built from the request list item layout, and the list is held in the base
		 * adapter's listData.
		 */
		public FriendReqListAdapter(Activity context)
		{
			super(context, R.layout.sns_friends_req_list_item);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			//一些需要用到的变量声明
			View itemView = convertView;
			// Only a null convertView is inflated; otherwise the recycled row is reused, so every
			// view state below must be set on each call.
			boolean isFirstShow = (itemView == null);
			
			//按需更新控件
			final FriendRequestItem item = listData.get(position);
			if (isFirstShow)
			{
		    	itemView = layoutInflater.inflate(itemResId, null);
			}
			
			TextView titleText = (TextView) itemView
					.findViewById(R.id.main_verification_reminders_list_item_titleView);
			TextView msgText = (TextView) itemView
					.findViewById(R.id.main_verification_reminders_list_item_msgView);
			TextView dateText = (TextView) itemView
					.findViewById(R.id.main_verification_reminders_list_item_dateView);
			ImageView faceImageView = (ImageView) itemView
					.findViewById(R.id.main_verification_reminders_list_item_iconView);
			ImageView arrowIco = itemView.findViewById(R.id.multi_chatting_list_view_arrowIco);
			Button button = itemView.findViewById(R.id.multi_chatting_list_view_agreeBtn);

			titleText.setText(item.getUserInfo().getNickname());
			msgText.setText(item.getMessage());
			dateText.setText(item.getTimeText());
			// Both branches set all three views because a recycled row may carry the other state.
			// A new request shows the agree button and hides the arrow and date; an older one
			// shows the arrow and date instead.
			if (item.isNew()) {
				button.setVisibility(View.VISIBLE);
				arrowIco.setVisibility(View.GONE);
				dateText.setVisibility(View.GONE);
			} else {
				button.setVisibility(View.GONE);
				arrowIco.setVisibility(View.VISIBLE);
				dateText.setVisibility(View.VISIBLE);
			}

			// 为了避免这个item在在屏幕中显示不全时造成头像加载失败，
			// 这里先还原成默认头像，等getView()方法被按需再次调用时再拿真实的数据还原真实的头像显示
			Glide.with(context).clear(faceImageView);
			// The clear above drops any avatar load still bound to a recycled view, and the
			// default image is set before any new load. A row without an avatar file name
			// therefore keeps the default and never shows another user's face.
			int default_avatar_resid = R.drawable.default_avatar_yuan_50_3x;
			faceImageView.setImageResource(default_avatar_resid);
			String friendAvatarFileName = null;
			String friendUid = null;
			// Without user info both values stay null, so the avatar load below is skipped.
			if (item.getUserInfo() != null) {
				friendAvatarFileName = item.getUserInfo().getUserAvatarFileName();
				friendUid = item.getUserInfo().getUser_uid();
			}

			// 头像不为空就加载
			if (!StringUtils.isEmpty(friendAvatarFileName))
			{
				UserAvatarLoader.loadImageForContext(context, friendUid, friendAvatarFileName
						, faceImageView, 25, default_avatar_resid, false, false);
			}
			
			// 返回convertView
			return itemView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();

			// 没有数据时的提示切换
			if (this.getCount() <= 0) {
				noAlarmsLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				noAlarmsLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}

	}


	/**
	 * Walks from the end so that removing an item does not shift the indexes still to be visited.
	 * Each matching row, duplicates included, lowers the request alarm flag and the request
	 * counter by one.
	 */
	private void removeRequestByUid(String uid) {
		for(int i=this.adapter.getListData().size()-1; i>=0; i--) {
			FriendRequestItem model = this.adapter.getListData().get(i);
			if(model.getUserInfo()!=null && model.getUserInfo().getUser_uid().equals(uid)) {
				this.adapter.removeItem(i);
				//更新验证提醒未读数
				MyApplication.from(this).getImManager().getAlarmsProvider()
						.addFlagNumByType(1, null, -1);
				MyApplication.getInstance().getImManager().getFriendsReqProvider().addAndGet(-1, true);
			}
		}
	}


	/**
	 * Request code 1 here pairs with the check in onActivityResult. A row with no user info cannot
	 * be processed, so a prompt is shown instead.
	 */
	private void onRequestItemClick(AdapterView<?> parent, View view, int position, long id) {
		FriendRequestItem model = this.adapter.getItem(position);
		if(model.getUserInfo()!=null) {
			this.startActivityForResult(ActivityIntents
					.newFriendReqProcessIntent(FriendsReqListActivity.this, model.getUserInfo()), 1);
		} else {
			new AlertDialog.Builder(this).setCancelable(false)
					.setTitle(this.getStringRes(R.string.general_prompt))
					.setMessage(this.getStringRes(R.string.verification_reminders_goto_friendinfo_invalid_data))
					.setPositiveButton(this.getStringRes(R.string.general_got_it), null)
				.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the processing screen gets here, and that screen always puts the
		// handled uid under this key.
		if(requestCode==1 && Activity.RESULT_OK==resultCode) {
			// 移除已处理的好友请求
			String data1 = data.getStringExtra("__friendInfoForInit__");
			removeRequestByUid(data1);
		}
	}

	private void onNoAlarmsClicked(View view) {
		this.startActivity(ActivityIntents.newInviteFriendIntent(this));
	}


	@Override
	protected void bindListeners() {
		this.listView.setOnItemClickListener((adapterView, view, position, id) -> {
			onRequestItemClick(adapterView, view, position, id);
		});
		this.noAlarmsLayout.setOnClickListener(view -> onNoAlarmsClicked(view));
	}

	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		// 指定本activity的titleBar（换成自已单独的标题栏）
		titleBarId = R.id.main_verification_reminders_list_titleBar;
		setContentView(R.layout.sns_friends_req_list_activity);

		this.noAlarmsLayout = findViewById(R.id.main_verification_reminders_list_noAlarmsLL);
		this.listView = findViewById(R.id.main_verification_reminders_list_listView);
		this.adapter = new FriendReqListAdapter(this);
		this.listView.setAdapter(this.adapter);

		setTitle(R.string.verification_reminders_title);
	}

	/**
	 * Loading goes through FriendRequestLoader; onDataReceived then treats the delivered value as
	 * a string and parses it into roster entities.
	 */
	@Override
	protected DataFromServer requestData(String... params) {
		return FriendRequestLoader.load(this);
	}

	@Override
	protected void onDataReceived(Object dateToView)
	{
		// Null data leaves the list, the counters and the alarm unchanged.
		if(dateToView != null)
		{
			ArrayList<FriendRequestItem> list = new ArrayList<>();
			ArrayList<RosterElementEntity> friendReqList = ChatApi.parseRosterList((String)dateToView);
			// 有新的验证
			if (friendReqList.size() > 0) {
				// A request counts as new only if it is strictly later than the stored time. For
				// example, with a stored time of 1000, a request at 1500 is new and shows the
				// agree button, while one at 1000 is not.
				long lastReadVerificationTime = PreferencesToolkits
						.getFriendReqLastReadTime(MyApplication.getInstance());
				for (RosterElementEntity entity : friendReqList) {
					// ex10 holds the request time and ex1 the message. A message that isEmpty(…,
					// true) treats as empty is replaced by the default reminder text.
					long requestTime = StringUtils.parseLong(entity.getEx10());
					String requestMsg = entity.getEx1();
					if (StringUtils.isEmpty(requestMsg, true)) {
						requestMsg = getStringRes(R.string.verification_reminders_list_item_content);
					}
					list.add(new FriendRequestItem(requestMsg, requestTime,
							requestTime > lastReadVerificationTime, entity));
				}

				// 最新一条验证（用于更新消息列表中的验证提醒项目）
				RosterElementEntity entity = friendReqList.get(0);
				// Element 0 is taken as the latest request: it feeds the alarm item, and its time
				// is stored as the new last-read time. After that store, the next load marks only
				// requests later than it as new.
				long requestTime = StringUtils.parseLong(entity.getEx10());
				//更新消息列表中的验证提醒项目
				MyApplication.from(this).getImManager().getAlarmsProvider()
						.addAddFriendAlarm(entity.getUser_uid(), entity.getNickname(), requestTime, 0, true, false);

				//重置消息列表中的验证提醒项目中的验证未读数！
				MyApplication.from(this).getImManager().getFriendsReqProvider().set(0, true);
				//更新最后一条验证的时间
				PreferencesToolkits.setFriendReqLastReadTime(this, requestTime);
			} else {
				// 清空消息列表中的验证提醒项目中的验证未读数！
				MyApplication.from(this).getImManager().getAlarmsProvider().clearFriendAlarmFlag();

				// With no requests, the alarm flag is cleared and the request counter reset; the
				// adapter then receives the empty list and shows the empty-state layout.
				MyApplication.from(this).getImManager().getFriendsReqProvider().reset(true);
			}
			// Each load replaces the whole list rather than merging with the rows already shown.
			this.adapter.setListData(list);
		}
	}
}
