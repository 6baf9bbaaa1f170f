/*
 * Shows one user's profile, taken from the launching intent, and offers chat, friend-request,
 * remark-editing and delete actions for that user. readIntentData must set rosterEntity before
 * setupViews, because setupViews checks isFriend(), fills the guest label and then passes the
 * entity straight to onDataReceived. isFriend() decides which labels, sections and listeners are
 * used. Beyond the profile text, the page starts PhotoPreviewLoader for up to four thumbnails and
 * a ProfileCountLoader for the photo and voice counts. Deleting goes from the title-bar popup
 * through a confirm dialog to DeleteFriendTask, which clears the local alarm and roster entry once
 * the server reports success.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import app.alarm.RosterCache;
import app.alarm.UserAvatarLoader;
import app.chat.ChatMessageSender;
import app.net.ChatApi;
import app.util.AppInfoUtils;
import app.util.BackgroundTask;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.WidgetUtils.ToastType;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import imageurl.ImageUrlBuilder;
import profile.ProfileCountLoader;
import popup.BaseActionPopup;
import text.StringUtils;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.Vector;
import app.alarm.AlarmCenter;

public class FriendInfoActivity extends DataLoadableActivity {

	/**
	 * Used as the log tag here and in DeleteFriendTask, and returned by getTag().
	 */
	private static String TAG = "FriendInfoActivity";

	private Button moreBtn = null;
	/**
	 * Rebuilt on every showPopupMenu call; onPopupItemClick dismisses it, so it is always set
	 * before an item can be clicked.
	 */
	private PopupMenu popupMenu = null;
	private ViewGroup photosLayout = null;
	private ViewGroup voicesLayout = null;
	private TextView photosCountView = null;
	private TextView voicesCountView = null;
	private TextView nickNameView = null;
	private TextView originalNickNameView = null;
	private TextView uidView = null;
	private TextView registerTimeView = null;
	private TextView statusView = null;
	private TextView latestLoginTimeView = null;
	private TextView guestFlagView = null;
	private TextView whatsUpView = null;
	private TextView otherCaptionView = null;
	private ImageView avatarImageView = null;
	private Button addFriendBtn = null;
	private Button tempChatBtn = null;
	private ViewGroup remarkLayout = null;
	private ViewGroup mobileNumLayout = null;
	private ViewGroup moreDescLayout = null;
	private View mobileNumSeparator = null;
	private View moreDescSeparator = null;
	private Button setRemarkBtn = null;
	private Button mobileNumBtn = null;
	private Button moreDescBtn = null;
	private TextView mobileNumText = null;
	private TextView moreDescText = null;

	/**
	 * The profile being shown, set once in readIntentData. A remark edit redraws from a fresh
	 * roster copy but does not replace this field.
	 */
	private RosterElementEntity rosterEntity = null;
	
	/**
	 * Fetches the user's photo list on a background thread, then fills up to four preview slots on
	 * the UI thread.
	 */
	public class PhotoPreviewLoader extends AsyncTask<Object, Integer, DataFromServer>
	{
		private Context context = null;
		
		public PhotoPreviewLoader(Context context)
		{
			this.context = context;
		}
		
		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			// Reads the outer activity's rosterEntity, so that field must already be set when
			// execute() is called.
			return ChatApi.fetchPhotoList(rosterEntity.getUser_uid());
		}
		
		@Override
		protected void onPostExecute(DataFromServer result)
		{
			if(result != null && result.isSuccess())
			{
				try
				{
					// The return value is a JSON string holding an array of arrays; Gson turns it
					// into nested Vectors, and the first element of each inner list is used as the
					// image file name.
					Type listType = new TypeToken<Vector<Vector>>(){}.getType();
					Vector<Vector<String>> list = new Gson().fromJson((String)result.getReturnValue(), listType);
					
					// 个人相册的前几张照片显示为预览图
					if(list.size() > 0)
					{
						// The preview row is made visible only when at least one photo came back;
						// slots without a photo keep whatever visibility the layout gives them.
						ViewGroup previewLL = findViewById(R.id.sns_friend_list_form_item_photos_previewLL);

						ImageView[] imageViews = new ImageView[]{
								(ImageView)findViewById(R.id.sns_friend_list_form_item_photos_preview1View),
								(ImageView)findViewById(R.id.sns_friend_list_form_item_photos_preview2View),
								(ImageView)findViewById(R.id.sns_friend_list_form_item_photos_preview3View),
								(ImageView)findViewById(R.id.sns_friend_list_form_item_photos_preview4View)};

						previewLL.setVisibility(View.VISIBLE);

						int i = 0;
						for(Vector<String> photo : list)
						{
							// Caps the previews at the four slots: with six photos, slots 0 to 3
							// are filled and the last two entries are skipped.
							if(i >= imageViews.length)
								break;
							String iconFileName = photo.get(0);

							ImageView imageView = imageViews[i++];
							imageView.setVisibility(View.VISIBLE);
							// The file name gets the th_ prefix before it is made into a full URL,
							// and a rounded default image shows until the load finishes.
							UserAvatarLoader.loadImageWithPlaceholder(context, ImageUrlBuilder.toFullUrl("th_" + iconFileName), null, imageView, 6, R.drawable.common_default_img_no_border_50dp_3x_r18px, -1, false, false);
						}
					}
				}
				catch (Exception ex)
				{
					// Parse or view failures are only logged, so the preview row can stay hidden
					// or partly filled.
					Log.w(PhotoPreviewLoader.class.getSimpleName(), ex.getMessage(), ex);
				}
			}
		}
	}




	/**
	 * Static accessors to private state, used by the anonymous ProfileCountLoader in
	 * onDataReceived.
	 */
	static RosterElementEntity getRosterEntity(FriendInfoActivity instance)
	{return instance.rosterEntity; }

	static ViewGroup getVoicesLayout(FriendInfoActivity instance)
	{return instance.voicesLayout; }

	static ViewGroup getPhotosLayout(FriendInfoActivity instance)
	{return instance.photosLayout; }

	static TextView getVoicesCountView(FriendInfoActivity instance)
	{return instance.voicesCountView; }

	static TextView getPhotosCountView(FriendInfoActivity instance)
	{return instance.photosCountView; }

	static String getTag()
	{return TAG;}

	
	/**
	 * Runs up to two checks. On the first failure it shows a warning toast and returns false. The
	 * first flag blocks chatting with yourself; the second blocks when the user is already a
	 * friend. Both callers pass (true, false), so only the self check applies there. With no
	 * current user the compared uid is null, equals() is false, and the check passes.
	 */
	private boolean canStartTempChat(boolean forChatWithOther, boolean forChatWithFriend)
	{
		if(forChatWithOther)
		{
			RosterElementEntity currentInfoUser = rosterEntity;
			String currentLogginedUid = getCurrentUser() != null?getCurrentUser().getUser_uid():null;
			if(currentInfoUser.getUser_uid().equals(currentLogginedUid))
			{
				WidgetUtils.showToast(this, getStringRes(R.string.sns_friend_info_form_tempchat_self_tip), ToastType.WARN);
				return false;
			}
		}

		if(forChatWithFriend)
		{
			if(isFriend())
			{
				WidgetUtils.showToast(this, AppInfoUtils.getFormattedString(this, R.string.sns_friend_info_form_tempchat_hasadd_tip, rosterEntity.getNickname()), ToastType.WARN);
				return false;
			}
		}

		return true;
	}

	/**
	 * Converts a stored timestamp into the default time zone and formats it as "yyyy-MM-dd HH:mm".
	 */
	private static String formatTime(String time)
	{
		return TimeToolKit.convertTimstampToDefaultTimeZone(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * Asked again on every call, so it follows the live roster cache. It gives false when there is
	 * no entity or no cache.
	 */
	private boolean isFriend()
	{
		RosterCache cache = MyApplication.from(this).getImManager().getFriendsListProvider();
		return (this.rosterEntity != null) && (cache != null) && cache.isUserInRoster(this.rosterEntity.getUser_uid());
	}

	private void onMoreClick(View v)
	{showPopupMenu();}

	/**
	 * For friends, setupViews relabels this button as video chat, so it starts a chat only if the
	 * friend is online. For others it opens the request dialog with the local user's friend limit,
	 * using "1" when there is no local user info.
	 */
	private void onAddFriendClick(View v)
	{
		if(!canStartTempChat(true, false))
		{return;}

		if(isFriend())
		{
			FriendChattingActivity.startChatIfOnline(this, rosterEntity.getUser_uid(), rosterEntity.getNickname());
		}
		else
		{
			RosterElementEntity currentInfoUser = MyApplication.from(this).getImManager().getLocalUserInfo();
			int max = StringUtils.toInt(currentInfoUser == null?"1":currentInfoUser.getMaxFriend());
			showAddFriendDialog(this, rosterEntity.getUser_uid(), rosterEntity.getNickname(), max);
		}
	}

	/**
	 * Friends get the normal chat screen; other users get the temporary chat screen, which is also
	 * given the nickname.
	 */
	private void onTempChatClick(View v)
	{
		if(!canStartTempChat(true, false))
		{return;}

		if(isFriend())
		{
			startActivity(ActivityIntents.newFriendChattingIntentDefault(this, rosterEntity.getUser_uid()));
		}
		else
		{
			startActivity(ActivityIntents.newTempChattingIntent(this, rosterEntity.getUser_uid(), rosterEntity.getNickname()));
		}
	}

	/**
	 * System accounts get a fixed warning instead of the viewer. Other users open the avatar
	 * viewer only when an avatar file name is present.
	 */
	private void onAvatarClick(View v)
	{
		if(AppCommonUtils.isSystemUserId(rosterEntity.getUser_uid()))
		{
			WidgetUtils.showToast(getActivity(), "系统账号，没有头像可看哦！", ToastType.WARN);
			return;
		}

		if(!StringUtils.isEmpty(rosterEntity.getUserAvatarFileName()))
		{
			ImageUrlBuilder.showAvatar(getActivity(), rosterEntity.getUser_uid(), null);
		}
		else
		{
			WidgetUtils.showToast(getActivity(), this.getStringRes(R.string.user_info_avatar_image_not_exists), ToastType.WARN);
		}
	}

	private void onPhotosClick(View v)
	{
		if(rosterEntity != null)
		{startActivity(ActivityIntents.newPhotosViewIntent(this, rosterEntity.getUser_uid(), false));}
	}

	private void onVoicesClick(View v)
	{
		if(rosterEntity != null)
		{startActivity(ActivityIntents.newPVoiceViewIntent(this, rosterEntity.getUser_uid(), false));}
	}

	/**
	 * Request code 1 is the value onActivityResult checks. bindListeners wires the remark, mobile
	 * number and description buttons all to this method.
	 */
	private void onSetRemarkClick(View v)
	{
		Intent intent = ActivityIntents.newFriendRemarkEditIntent(this, rosterEntity.getUser_uid());
		startActivityForResult(intent, 1);
	}

	/**
	 * Its signature matches a dialog click listener. The current entity is passed to
	 * DeleteFriendTask, which does the server call off the UI thread.
	 */
	private void deleteFriend(DialogInterface dialog, int which)
	{new DeleteFriendTask(this.getActivity()).execute2(this.rosterEntity);}

	/**
	 * Only the delete item is handled here; it asks for confirmation and names the user with the
	 * remark applied.
	 */
	private void onPopupItemClick(View v)
	{
		popupMenu.dismiss();
		if (v.getId() == R.id.sns_friend_info_popmenu_dialog_btn_delete)
		{
			new AlertDialog.Builder(this.getActivity())
					.setTitle(R.string.roster_list_delete_title)
					.setMessage(MessageFormat.format(getStringRes(R.string.roster_list_delete_confirm_message), rosterEntity.getNickNameWithRemark()))
					.setPositiveButton(R.string.general_yes, (dialog, which) -> this.deleteFriend(dialog, which))
					.setNegativeButton(R.string.general_no, null)
					.show();
		}
	}

	/**
	 * The nickname is always refreshed. The remark, mobile and description rows are touched only
	 * for friends. The original-nickname line shows only when a remark exists. Each optional row
	 * hides together with its separator when its value counts as empty under
	 * StringUtils.isEmpty(value, true).
	 */
	private void showFriendDetail(RosterElementEntity rosterItem)
	{
		nickNameView.setText(rosterItem.getNickNameWithRemark());

		if (isFriend())
		{
			if (!StringUtils.isEmpty(rosterItem.getFriendRemark()))
			{originalNickNameView.setVisibility(View.VISIBLE);}
			else
			{originalNickNameView.setVisibility(View.GONE);}

			mobileNumText.setText(rosterItem.getFriendMobileNum());
			moreDescText.setText(rosterItem.getFriendMoreDesc());

			if (!StringUtils.isEmpty(rosterItem.getFriendMobileNum(), true))
			{
				mobileNumLayout.setVisibility(View.VISIBLE);
				mobileNumSeparator.setVisibility(View.VISIBLE);
			}
			else
			{
				mobileNumLayout.setVisibility(View.GONE);
				mobileNumSeparator.setVisibility(View.GONE);
			}

			if (!StringUtils.isEmpty(rosterItem.getFriendMoreDesc(), true))
			{
				moreDescLayout.setVisibility(View.VISIBLE);
				moreDescSeparator.setVisibility(View.VISIBLE);
			}
			else
			{
				moreDescLayout.setVisibility(View.GONE);
				moreDescSeparator.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Checks run in this order, and the first one to fail stops the request: a null uid (silent),
	 * self, already a friend, and the friend limit. A limit of 0 or less skips the count check;
	 * with a limit of 100 and 100 friends, a dialog shows and nothing is sent.
	 */
	public static void requestAddFriend(Activity activity, String friendUid, String friendNickName, int maxFriendTip, String request_saysomething)
	{
		if (friendUid == null)
		{return;}

		RosterElementEntity currentInfoUser = MyApplication.from(activity).getImManager().getLocalUserInfo();
		// Unlike onAddFriendClick, this path needs getLocalUserInfo() to be non-null.
		String currentLogginedUid = currentInfoUser.getUser_uid();
		if (friendUid.equals(currentLogginedUid))
		{
			WidgetUtils.showToast(activity, activity.getString(R.string.sns_friend_info_form_add_self_tip), ToastType.WARN);
			return;
		}

		RosterCache rosterCache = MyApplication.from(activity).getImManager().getFriendsListProvider();
		if (rosterCache.isUserInRoster(friendUid))
		{
			WidgetUtils.showToast(activity, MessageFormat.format(activity.getString(R.string.sns_friend_info_form_has_friend_tip), friendNickName), ToastType.WARN);
			return;
		}
		
		if(maxFriendTip > 0)
		{
			int friendCount = MyApplication.from(activity).getImManager().getFriendsListProvider().getFriendCount();
			if(friendCount >= maxFriendTip)
			{
				new AlertDialog.Builder(activity)
						.setTitle(MessageFormat.format(activity.getString(R.string.sns_friend_info_form_info_more_than_one_hint_title), maxFriendTip))
						.setMessage(MessageFormat.format(activity.getString(R.string.sns_friend_info_form_info_more_than_one_hint_msg), maxFriendTip))
						.setPositiveButton(R.string.general_ok, null)
						.show();
				return;
			}
		}

		// The request is sent off the UI thread. A result code of 0 shows the success toast; any
		// other code shows the failure toast.
		new BackgroundTask<Object, Integer, Integer>()
		{
			@Override
			protected Integer doInBackground2(Object... params)
			{
				return ChatMessageSender.requestAddFriend(activity, friendUid, request_saysomething);
			}

			@Override
			protected void onPostExecute2(Integer code)
			{
				if (code.intValue() == 0)
				{
					AppCommonUtils.showToastByResId(activity, true, R.string.sns_friend_info_form_request_success, 0);
				}
				else
				{
					AppCommonUtils.showToastByResId(activity, false, R.string.sns_friend_info_form_request_fialure, 0);
				}
			}
		}.execute2();
	}

	/**
	 * The anonymous subclass captures the arguments, so pressing submit calls requestAddFriend
	 * with whatever message was typed.
	 */
	public static void showAddFriendDialog(Activity activity, String friendUid, String friendNickName, int maxFriendTip)
	{
		AddFriendRequestDialog dialog = new AddFriendRequestDialog(activity, friendNickName)
		{
			@Override
			protected void onSendRequest(String request_saysomething)
			{requestAddFriend(activity, friendUid, friendNickName, maxFriendTip, request_saysomething);}
		};

		dialog.show();
	}

	/**
	 * Builds a new popup each time and anchors it at the bottom centre of the main layout.
	 */
	public void showPopupMenu()
	{
		View.OnClickListener itemsOnClick = (v) -> onPopupItemClick(v);
		popupMenu = new PopupMenu(this, itemsOnClick);
		popupMenu.showAtLocation((View) this.findViewById(R.id.sns_friend_info_MainLL), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Popup from the sns_friend_info_popmenu_dialog layout. Its cancel button uses the base
	 * class's cancel listener, and its delete button uses the item listener.
	 */
	private class PopupMenu extends BaseActionPopup
	{
		public PopupMenu(Activity context, View.OnClickListener itemsOnClick)
		{
			super(context, itemsOnClick, R.layout.sns_friend_info_popmenu_dialog, R.id.sns_friend_info_popmenu_dialog_pop_layout);
		}

		private Button deleteBtn;
		private Button cancelBtn;

		@Override
		protected void initPopupView(View menuView)
		{
			deleteBtn = ((Button) menuView.findViewById(R.id.sns_friend_info_popmenu_dialog_btn_delete));
			cancelBtn = ((Button) menuView.findViewById(R.id.sns_friend_info_popmenu_dialog_btn_cancel));
			// 为按钮绑定事件监听器
			cancelBtn.setOnClickListener(this.getCancelListener());
			deleteBtn.setOnClickListener(clickListener);
		}
	}

	/**
	 * A static class, so it holds only the Context it was given. doInBackground2 stores the entity
	 * so that onPostExecute2 can use its uid and name.
	 */
	private static class DeleteFriendTask extends BackgroundTask<RosterElementEntity, Integer, DataFromServer>
	{
		private RosterElementEntity entity = null;

		private final Context context;

		public DeleteFriendTask(Context context)
		{
			this.context = context;
		}

		/**
		 * Sends the delete request with the logged-in uid and the friend's uid, and returns null
		 * when there is no item.
		 */
		private DataFromServer requestDelete(RosterElementEntity rosterItem)
		{
			if (rosterItem != null)
			{
				RosterElementEntity currentInfoUser = MyApplication.from(context).getImManager().getLocalUserInfo();
				String currentLogginedUid = currentInfoUser.getUser_uid();
				return ChatApi.requestDeleteFriend(currentLogginedUid, rosterItem.getUser_uid());
			}

			return null;
		}

		@Override
		protected DataFromServer doInBackground2(RosterElementEntity... params)
		{
			// With no argument, the task returns null and onPostExecute2 takes its failure branch.
			if (params != null && params.length > 0)
			{
				this.entity = params[0];
				return requestDelete(entity);
			}

			return null;
		}

		@Override
		protected void onPostExecute2(DataFromServer dfs)
		{
			try
			{
				if (dfs != null && dfs.isSuccess())
				{
					// On success, removes the friend-chat alarm for this uid and then the roster
					// entry. The success toast appears only if the cache reports the removal.
					// Last, it starts the action named after the package plus ".main".
					int chatIndex = MyApplication.from(context).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_FRIEND_CHAT, entity.getUser_uid());
					MyApplication.from(context).getImManager().getAlarmsProvider().removeAlarm(context, chatIndex, true);

					RosterCache rosterCache = MyApplication.from(context).getImManager().getFriendsListProvider();
					if (rosterCache != null && rosterCache.removeByUid(entity.getUser_uid()))
					{
						WidgetUtils.showToastLong(context, MessageFormat.format(context.getString(R.string.roster_list_delete_return_success), entity.getNickNameWithRemark()), ToastType.OK);
					}

					Intent i = new Intent(context.getPackageName() + ".main");
					context.startActivity(i);
				}
				else
				{
					// The failure message includes the server's return value, or an empty string
					// when there was no response.
					WidgetUtils.showToastLong(context, MessageFormat.format(context.getString(R.string.roster_list_delete_return_failure), entity.getNickNameWithRemark(), dfs != null ? dfs.getReturnValue() : ""), ToastType.WARN);
				}
			}
			catch (Exception e)
			{
				// Any exception while updating the UI is only logged.
				Log.w(TAG, e);
			}
		}
	}

	/**
	 * Takes the first element of the parsed intent arguments as the profile entity.
	 */
	@Override
	protected void readIntentData()
	{
		Intent it = this.getIntent();
		this.rosterEntity = (RosterElementEntity) ActivityIntents.parseFriendEntityArgs(it).get(0);
	}

	/**
	 * Non-OK results are ignored. After a remark edit (code 1), the entry is read again from the
	 * roster cache by uid and the friend details are redrawn; if the uid is no longer in the
	 * roster, nothing changes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode != RESULT_OK)
		{
			return;
		}

		if (requestCode == 1)
		{
			if (rosterEntity != null)
			{
				RosterElementEntity newRosterEntity = MyApplication.from(this).getImManager().getFriendsListProvider().getRosterElement(rosterEntity.getUser_uid());
				if (newRosterEntity != null)
				{
					showFriendDetail(newRosterEntity);
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The more button and the three remark buttons are wired only for friends, matching
	 * setupViews, which creates moreBtn only in that case. The avatar listener looks up the same
	 * view that avatarImageView holds.
	 */
	@Override
	protected void bindListeners()
	{
		if(this.isFriend())
		{moreBtn.setOnClickListener(v -> onMoreClick(v));}
		
		addFriendBtn.setOnClickListener(v -> onAddFriendClick(v));
		tempChatBtn.setOnClickListener(v -> onTempChatClick(v));
		
		
		this.findViewById(R.id.sns_friend_info_form_friendAdavarImageView).setOnClickListener(v -> onAvatarClick(v));

		photosLayout.setOnClickListener(v -> onPhotosClick(v));
		voicesLayout.setOnClickListener(v -> onVoicesClick(v));

		if (this.isFriend())
		{
			setRemarkBtn.setOnClickListener(v -> onSetRemarkClick(v));
			mobileNumBtn.setOnClickListener(v -> onSetRemarkClick(v));
			moreDescBtn.setOnClickListener(v -> onSetRemarkClick(v));
		}
	}

	/**
	 * setContentView must come before the lookups. The isFriend branch switches the button labels
	 * and icons and the remark section. Data is not fetched: auto-load is off and the intent
	 * entity goes straight to onDataReceived.
	 */
	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		this.titleBarId = R.id.sns_friend_info_form_titleBar;
		this.setContentView(R.layout.sns_friend_info);
		
		nickNameView = ((TextView)(this.findViewById(R.id.sns_friend_info_form_nickNameView)));
		originalNickNameView = ((TextView)(this.findViewById(R.id.sns_friend_list_form_item_originalNickNameView)));
		uidView = ((TextView)(this.findViewById(R.id.sns_friend_info_form_uidView)));
		registerTimeView = ((TextView)(this.findViewById(R.id.sns_friend_info_form_registerTimeView)));
		latestLoginTimeView = ((TextView)(this.findViewById(R.id.sns_friend_info_form_latestLoginTimeView)));
		guestFlagView = ((TextView)(this.findViewById(R.id.sns_friend_info_form_guestFlagView)));
		addFriendBtn = ((Button)(this.findViewById(R.id.sns_friend_info_form_addFriendBtn)));
		tempChatBtn =((Button)(this.findViewById(R.id.sns_friend_info_form_temporay_chat_ex_btn)));
		avatarImageView = ((ImageView)(this.findViewById(R.id.sns_friend_info_form_friendAdavarImageView)));
		
		statusView = ((TextView)(this.findViewById(R.id.sns_friend_list_form_item_status)));
		whatsUpView = ((TextView)(this.findViewById(R.id.sns_friend_list_form_item_whatsupView)));
		otherCaptionView = ((TextView)(this.findViewById(R.id.sns_friend_list_form_item_othercaptionView)));
		
		photosLayout = ((ViewGroup)(this.findViewById(R.id.sns_friend_list_form_item_photos_LL)));
		voicesLayout = ((ViewGroup)(this.findViewById(R.id.sns_friend_list_form_item_profilevoices_LL)));
		photosCountView = ((TextView)(this.findViewById(R.id.sns_friend_list_form_item_photos_count)));
		voicesCountView = ((TextView)(this.findViewById(R.id.sns_friend_list_form_item_pvoices_count)));
		
		remarkLayout = ((ViewGroup)(this.findViewById(R.id.sns_friend_list_form_layout_remark)));
		mobileNumLayout = ((ViewGroup)(this.findViewById(R.id.sns_friend_list_form_item_mobileNumLayout)));
		moreDescLayout = ((ViewGroup)(this.findViewById(R.id.sns_friend_list_form_item_moreDescLayout)));
		mobileNumSeparator = this.findViewById(R.id.sns_friend_list_form_item_mobileNumHSeperator);
		moreDescSeparator = this.findViewById(R.id.sns_friend_list_form_item_moreDescHSeperator);
		setRemarkBtn = ((Button)(this.findViewById(R.id.sns_friend_list_form_item_setRemarkBtn)));
		mobileNumBtn = ((Button)(this.findViewById(R.id.sns_friend_list_form_item_mobileNumBtn)));
		moreDescBtn = ((Button)(this.findViewById(R.id.sns_friend_list_form_item_moreDescBtn)));
		mobileNumText = ((TextView)(this.findViewById(R.id.sns_friend_list_form_item_mobileNum_text)));
		moreDescText = ((TextView)(this.findViewById(R.id.sns_friend_list_form_item_update_moreDesc_text)));

		if(this.isFriend())
		{
			addFriendBtn.setText(getStringRes(R.string.sns_friend_info_form_info_friend_video_chat));
			addFriendBtn.setTextColor(getResources().getColor(R.color.common_list_light_blue_for_text));
			WidgetUtils.setButtonIcon(this, R.drawable.sns_friend_info_form_video_ico, addFriendBtn);

			tempChatBtn.setText(getStringRes(R.string.sns_friend_info_form_info_friend_chat));
			guestFlagView.setVisibility(View.GONE);

			remarkLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			addFriendBtn.setText(getStringRes(R.string.sns_friend_info_form_info_add_friend));
			WidgetUtils.setButtonIcon(this, R.drawable.sns_friend_info_form_add_ico, addFriendBtn);

			tempChatBtn.setText(getStringRes(R.string.sns_friend_info_form_info_temporay_chat_ex));

			remarkLayout.setVisibility(View.GONE);

			// System accounts get a fixed admin label; everyone else gets the guest string.
			guestFlagView.setText(AppCommonUtils.isSystemUserId(rosterEntity.getUser_uid())?"管理员":getStringRes(R.string.sns_friend_info_form_info_guest_flag));
		}
		
		// moreBtn exists only for friends; bindListeners relies on the same check before touching
		// it.
		if(this.isFriend())
		{moreBtn = getTitleBar().addRightButton(R.drawable.common_title_btn_more);}

		setTitle(R.string.sns_friend_info_form_title);
		this.setAutoLoad(false);
		this.onDataReceived(rosterEntity);

		// Started after every view is bound, since onPostExecute looks up the preview views.
		new PhotoPreviewLoader(this).execute();	// 显示相册前几张照片
	}

	/**
	 * Returns no data; setupViews passes the profile itself to onDataReceived.
	 */
	@Override
	protected DataFromServer requestData(String... params)
	{return null;}

	/**
	 * Fills the profile views when given a RosterElementEntity; anything else gives a warning log
	 * and toast. Afterwards, the count loader runs if rosterEntity is set; if not, an alert asks
	 * the user to restart.
	 */
	@Override
	protected void onDataReceived(Object dataToView)
	{
		if (dataToView != null && dataToView instanceof RosterElementEntity)
		{
			RosterElementEntity rosterItem = (RosterElementEntity)dataToView;
			nickNameView.setText(rosterItem.getNickNameWithRemark());
			this.originalNickNameView.setText("昵称："+rosterItem.getNickname());
			uidView.setText(rosterItem.getUser_uid());
			registerTimeView.setText(rosterItem.getRegister_time());
			// An empty last-login time shows fixed text; otherwise the timestamp goes through
			// formatTime.
			latestLoginTimeView.setText(StringUtils.isEmpty(rosterItem.getLatest_login_time())?"从未登陆":formatTime(rosterItem.getLatest_login_time()));
			
			this.statusView.setText(getStringRes(rosterItem.isOnline()?R.string.sns_friend_list_form_item_status_online:R.string.sns_friend_list_form_item_status_offline));
			this.statusView.setTextColor(rosterItem.isOnline()?getResources().getColor(R.color.sns_friend_list_form_item_status_txt_color_online):getResources().getColor(R.color.sns_friend_list_form_item_status_txt_color_offline));
			
			if(!StringUtils.isEmpty(rosterItem.getWhatsUp(), true))
				whatsUpView.setText(rosterItem.getWhatsUp());
			
			// An empty description shows "-".
			otherCaptionView.setText((!StringUtils.isEmpty(rosterItem.getUserDesc(), true))?rosterItem.getUserDesc():"-");
			
			// 性别图标(这里将主键设参数给TextView控件的（drawableRight）右边隐藏图标)
			int marId = rosterItem.isMan()?R.drawable.sns_friend_list_form_item_male_img:R.drawable.sns_friend_list_form_item_female_img;
			// setCompoundDrawables needs bounds on the drawable, so they are set to its minimum
			// size before it is attached to the right of the status text.
			Drawable icon = getResources().getDrawable(marId);
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			statusView.setCompoundDrawables(null, null, icon, null);
			
			// 头像
			if(!StringUtils.isEmpty(rosterEntity.getUserAvatarFileName()))
				UserAvatarLoader.loadImageForContext(this, rosterEntity.getUser_uid(), rosterEntity.getUserAvatarFileName(), avatarImageView, 35, R.drawable.default_avatar_yuan_70_3x, true, true);

			// 显示好友的详细资料
			this.showFriendDetail(rosterItem);
		}
		else
		{
			Log.w(TAG, "dateToView=" + dataToView);
			WidgetUtils.showToastLong(this, "dateToView=" + dataToView, WidgetUtils.ToastType.WARN);
		}

		if (this.rosterEntity != null)
		{
			// Each callback shows the section and its count when the count is above zero. At zero,
			// only the count text is hidden and the section keeps its current visibility.
			new ProfileCountLoader(this, rosterEntity.getUser_uid())
			{
				@Override
				protected void onVoicesCountLoaded(int count)
				{
					if(count > 0)
					{
						getVoicesLayout(FriendInfoActivity.this).setVisibility(View.VISIBLE);
						getVoicesCountView(FriendInfoActivity.this).setVisibility(View.VISIBLE);
						getVoicesCountView(FriendInfoActivity.this).setText(String.valueOf(count));
					}
					else
					{
						getVoicesCountView(FriendInfoActivity.this).setVisibility(View.GONE);
					}
				}
				
				@Override
				protected void onPhotosCountLoaded(int count)
				{
					if(count > 0)
					{
						getPhotosLayout(FriendInfoActivity.this).setVisibility(View.VISIBLE);
						getPhotosCountView(FriendInfoActivity.this).setVisibility(View.VISIBLE);
						getPhotosCountView(FriendInfoActivity.this).setText(String.valueOf(count));
					}
					else
					{
						getPhotosCountView(FriendInfoActivity.this).setVisibility(View.GONE);
					}
				}
			}.execute();
		}
		else
		{
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("APP出现了未知异常，请退出后再重新启动应用！")
					.setPositiveButton(getStringRes(R.string.general_ok), null)
					.show();
		}
	}

	/**
	 * The content view is inflated in the constructor so the hint can name the target before
	 * show(). Subclasses decide what submit does.
	 */
	private static abstract class AddFriendRequestDialog
	{
		private Activity activity = null;
		private View contentView = null;
		private TextView inputView = null;
		private String targetName = null;

		public AddFriendRequestDialog(Activity activity, String targetName)
		{
			this.activity = activity;
			this.targetName = targetName;
			initView();
		}
		
		private void initView()
		{
			LayoutInflater factory = activity.getLayoutInflater();
			// 运用LayoutInflater渲染一个自定义布局以备稍后使用
			contentView = factory.inflate(R.layout.sns_friend_request_send_form,
					(ViewGroup) activity.findViewById(R.id.sns_friend_request_send_form_LL));
			
			inputView = (TextView)contentView.findViewById(R.id.sns_friend_request_send_form_editSaySomthing);
			inputView.setHint(MessageFormat.format(activity.getString(R.string.sns_friend_request_send_form_request_saysomething_hint), this.targetName));
		}

		abstract protected void onSendRequest(String request_saysomething);

		/**
		 * Passes the typed text as a String to onSendRequest.
		 */
		private void onSubmit(DialogInterface dialog, int which)
		{
			onSendRequest(String.valueOf(inputView.getText()));
		}

		/**
		 * Cancel only closes the dialog; no request is sent.
		 */
		private static void onCancel(DialogInterface dialog, int which)
		{
			dialog.dismiss();
		}
		
		public void show()
		{
			new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.sns_friend_request_send_form_title))
					.setView(contentView)
					.setPositiveButton(activity.getString(R.string.sns_friend_request_send_form_submit_btn_txt), (dialog, which) -> this.onSubmit(dialog, which))
					.setNegativeButton(activity.getString(R.string.general_cancel), (dialog, which) -> onCancel(dialog, which))
					.show();
		}
	}
}
