/*
 * Shows the home screen's conversation list in a swipeable RecyclerView. The list is fed by an
 * AlarmsViewModel shared with the host activity and by the alarms provider's observable list.
 * createContentView sets things up in order: title bar, list, status view, friend-remark receiver,
 * LiveData observers, then EventBus registration; onDestroyView undoes the receiver and the
 * EventBus part. Row clicks are routed by alarm type to a chat, profile, request list or web page,
 * and swipe menus pin, unpin or delete a row after confirmation. Binding runs on the UI thread,
 * but nickname and message-content lookups go to worker-thread tasks that post their results back
 * onto the same view holder. The refreshPending flag, set by a delete or a friend-deletion event,
 * makes the next refresh do a full notifyDataSetChanged instead of a range change.
 */
package com.renvovan.rainbowchat.logic.alarm;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import status.LoadingStatusView;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import app.alarm.AlarmCenter;
import app.alarm.UserAvatarLoader;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.UserImage;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.ARecyclerViewAdapter;
import com.selsatec.android.widget.DataLoadableFragment;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.example.qrcode.ScannerNewActivity;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.R;
import com.im.lib.im.activity.WebsiteActivity;
import com.im.lib.im.pop.CreateGroupPop;
import com.im.lib.im.utils.ConvesationUtils;
import com.im.lib.im.utils.DisplayUtil;
import com.im.lib.im.utils.WrapContentLinearLayoutManager;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.pop.MessagePopupWindow;
import com.sk.baselib.utils.UiUtils;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.logic.alarm.impl.AlarmsViewModel;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity;
import com.renvovan.rainbowchat.search.SearchAllActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.BroadcastHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import alarm.AlarmDto;
import imcore.ImManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DiscoverNavigator;

import router.RouteNavigator;

import profile.UserProfileHelper;

import permission.util.PermissionUtils;

import text.StringUtils;

/**
 * 首页中显示“消息”列表的界面。
 */
public class AlarmsFragment extends DataLoadableFragment implements View.OnClickListener {
	// 本fragment用于log输出的tag（使用包类简单名称即可哦）
	private static final String tag = AlarmsFragment.class.getSimpleName();
	// 最近一次按下时的屏幕坐标
	private final Point touchPoint = new Point();

	// 用户数据为空时的显示ui容器对象
	private LinearLayout emptyLayout = null;
	// 网络状态变化时的界面状态显示view
	private LoadingStatusView statusView = null;
	// listview弹出菜单中要操作的item
	private int clickedPosition = -1;
	// 视图列表
	private SwipeRecyclerView listView;
	// 聊天消息列表适配器
	private AlarmsAdapter adapter;
	// 消息列表数据的ViewModel（与宿主activity共用）
	private AlarmsViewModel viewModel;

	// 好友备注更新广播的接收器
	private BroadcastReceiver networkReceiver = null;
	/**
	 * Created anew each time the create-group menu item is picked; createGroup2 dismisses it on
	 * success, so that method depends on this field already being set.
	 */
	private CreateGroupPop createGroupPop;

	private MergerStatus mergerStatus;

	/**
	 * Title bar text; string EventBus events switch it between connecting, receiving and default
	 * texts, and a 60-second timer in createContentView restores the default.
	 */
	TextView titleText;

	/**
	 * Holds the latest plus-button menu so its own click listener can dismiss it.
	 */
	private MessagePopupWindow popupWindow;

	private void openScanner() {
		Intent intentScanner = new Intent(getActivity(), ScannerNewActivity.class);
		// Request code 888 is the one onActivityResult matches to read the scan result.
		startActivityForResult(intentScanner, 888);
	}

	@Override
	public void onPreCreate() {
		// Scoped to the host activity, so the activity and this fragment share the same LiveData;
		// initLiveData and every load call read this field, so it must be set first.
		viewModel = new ViewModelProvider(getActivity()).get(AlarmsViewModel.class);
	}

	/**
	 * 初始化视图列表的相关ui组件.
	 *
	 * @param convertView 本fragment的界面根view
	 */
	private void initList(View convertView) {
		listView = convertView.findViewById(R.id.main_alarms_list_listView);
		// Rows do not change the RecyclerView's own size, which lets it skip relayout on item
		// changes.
		listView.setHasFixedSize(true);
		DividerItemDecoration decoration = new DividerItemDecoration(getHostContext(), DividerItemDecoration.VERTICAL);
		decoration.setDrawable(ContextCompat.getDrawable(getHostContext(), R.drawable.main_alarms_listview_divider));
		listView.addItemDecoration(decoration);

		listView.setLayoutManager(new WrapContentLinearLayoutManager(getHostContext()));

		// Built per row: the first right-menu item toggles pinning and the second deletes;
		// onItemClick below relies on this order (menu position 0 pins, 1 deletes).
		listView.setSwipeMenuCreator(new SwipeMenuCreator() {
			@Override
			public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int pos) {

				// pos indexes the adapter's current items; a null entry gets no menu at all.
				AlarmDto alarmItem = adapter.getItems().get(pos);

				if (alarmItem == null) {
					return;
				}

				// The label is chosen from the stored pinned flag for this data id, so it reads
				// unpin for a row already pinned and pin otherwise.
				String block = PreferencesToolkits.isConversationTop(AlarmsFragment.this.getContext(), alarmItem.getDataId() + "") ? "取消置顶" : "置顶";

				// Both buttons are 70dp wide, and a height of -1 is the MATCH_PARENT value, so
				// they fill the row height.
				int width = DisplayUtil.INSTANCE.dip2px(AlarmsFragment.this.getContext(), 70f);

				rightMenu.addMenuItem(new SwipeMenuItem(getContext())
						.setBackgroundColor(AlarmsFragment.this.getResources().getColor(R.color.main_theme_color))
						.setTextColor(AlarmsFragment.this.getResources().getColor(R.color.white))
						.setHeight(-1)
						.setText(block)
						.setWidth(width));

				rightMenu.addMenuItem(new SwipeMenuItem(getContext())
						.setBackgroundColor(AlarmsFragment.this.getResources().getColor(R.color.red_bg))
						.setHeight(-1)
						.setTextColor(AlarmsFragment.this.getResources().getColor(R.color.white))
						.setText("删除")
						.setWidth(width));
			}
		});

		listView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
			// Removes the alarm at clickedPosition, the row swiped when the dialog opened, and
			// marks the next refresh as full because later rows shift up.
			private void onDeleteConfirmed(DialogInterface dialog, int which) {
				MyApplication.from(getHostContext()).getImManager().getAlarmsProvider().removeAlarm(getHostContext(), clickedPosition, true);
				refreshPending = true;
			}

			@Override
			public void onItemClick(com.yanzhenjie.recyclerview.SwipeMenuBridge menuBridge, int pos) {
				// 被点击的菜单序号：0为置顶，1为删除
				int menuid = menuBridge.getPosition();
				// Kept in the field because the delete dialog callback and the pin observer read
				// it after this method returns.
				clickedPosition = pos;
				//获取当前点击的item内容
				AlarmDto alarmItem = adapter.getItems().get(clickedPosition);

				if (menuid == 0) {
					// Rebinds only this row when ConvesationUtils notifies it, so the pinned
					// background colour chosen in onBindViewHolder is redrawn.
					Observer observer = new Observer() {
						@Override
						public void update(Observable o, Object arg) {
							adapter.notifyItemChanged(clickedPosition);
						}
					};
					// dataId must parse as an integer on both pin and unpin paths, or
					// Integer.valueOf throws.
					if (PreferencesToolkits.isConversationTop(getContext(), alarmItem.getDataId() + "")) {
						// Alarm type 4 (single chat) passes 0 as the second argument; every other
						// type passes 1.
						if (alarmItem.getAlarmType() == 4) {
							ConvesationUtils.delConversationTop(Integer.valueOf(alarmItem.getDataId()), 0, alarmItem.getTitle(), observer);
						} else {
							ConvesationUtils.delConversationTop(Integer.valueOf(alarmItem.getDataId()), 1, alarmItem.getTitle(), observer);
						}
					} else {
						if (alarmItem.getAlarmType() == 4) {
							ConvesationUtils.addConversationTop(Integer.valueOf(alarmItem.getDataId()), 0, alarmItem.getTitle(), observer);
						} else {
							ConvesationUtils.addConversationTop(Integer.valueOf(alarmItem.getDataId()), 1, alarmItem.getTitle(), observer);
						}
					}


				} else if (menuid == 1) {
					// 删除操作，系统定义的会话不允许删除
					if(alarmItem != null && AlarmCenter.isSystemDefined(alarmItem.getAlarmType())) {
						// System-defined conversations only get an info toast; the return skips
						// closeMenu, so the swipe menu stays open.
						WidgetUtils.showToast(getHostContext(), getStringRes(R.string.main_alarms_list_view_cant_delete_systemdefine)
								, WidgetUtils.ToastType.INFO);
						return;
					} else {
						// Deletion runs only from the OK button; the cancel button has no listener
						// and just closes the dialog.
						new AlertDialog.Builder(getHostContext())
								.setTitle(getStringRes(R.string.general_are_u_sure))
								.setMessage(getStringRes(R.string.main_alarms_list_view_delete_item_hint))
								.setPositiveButton(getStringRes(R.string.general_ok), (dialog, which) -> onDeleteConfirmed(dialog, which))
								.setNegativeButton(getStringRes(R.string.general_cancel), null)
								.show();

					}
				}
				menuBridge.closeMenu();
			}
		});
		// The adapter is created after the menu listeners, which read it only when a row is swiped
		// or a menu item tapped.
		adapter = new AlarmsAdapter(getHostActivity(), createItemClickListener(), createItemLongClickListener());
		listView.setAdapter(adapter);
		// Tapping the search bar opens the global search screen.
		convertView.findViewById(R.id.rlSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), SearchAllActivity.class);
				startActivity(intent);
			}
		});
		((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
	}

	/**
	 * 初始化由本fragment对应的{@link AlarmsViewModel}中管理的LiveData数据的观察者.
	 */
	private void initLiveData() {
		// Both observers use this fragment as lifecycle owner, so they stop delivering once it is
		// destroyed.
		Log.i(tag, "@@@@3【AlarmsViewModel】AlarmsFragment中的_initLiveDataObserver，被调用了？？？？？？");

		// P1、当消息列表数据发生变化时的观察者
		viewModel.getAlarmsLiveData().observe(this, alarms -> onAlarmsLoaded(alarms));

		// P2、当网络状态发生变化时的观察者
		viewModel.getNetConnectionChangeLiveData().observe(this, value -> onNetworkChanged(value));
	}

	/**
	 * 初始化网络状态变化时的界面状态显示view.
	 *
	 * @param view 本fragment界面的根view
	 */
	private void initStatusView(View view) {
		// Refreshed by onNetworkChanged whenever the view model reports a connection change.
		statusView = new LoadingStatusView(this, view);
	}

	/**
	 * 产生【点击item】事件监听器.
	 *
	 * @return item点击事件监听器对象
	 */
	private ARecyclerViewAdapter.OnItemClickListener createItemClickListener() {
		return (position) -> onItemClick(position);
	}

	/**
	 * 产生【长按item】事件监听器.
	 *
	 * @return item长按事件监听器对象
	 */
	private ARecyclerViewAdapter.OnItemLongClickListener createItemLongClickListener() {
		return (position) -> onItemLongClick(position);
	}

	/**
	 * 消息列表数据发生变化时的观察者通知处理.
	 *
	 * @param alarms 消息列表数据
	 */
	private void onAlarmsLoaded(List<AlarmDto> alarms) {
		// The LiveData payload itself is not used; the adapter's own item list is deduplicated and
		// redrawn instead.
		showContent();

		// A null list means createItemList found no IM manager or alarms provider, so there is
		// nothing to redraw.
		if(adapter.getItems() == null)
			return;
		Log.i(tag, "@@@@3【AlarmsViewModel】AlarmsFragment中的_initLiveDataObserver，被调用了？？？？？？ getAlarmsLiveDatagetAlarmsLiveData + getListDatagetListData  " + adapter.getItems().size() + " alarmsData.size() ");
		refreshAlarmsList();
		Log.i(tag, "@@@ XX位置AlarmsFragment中的viewModel4Alarms.getAlarmsLiveData()观察者被通知了，viewModel4Alarms.hash=" + viewModel.hashCode());
	}

	/**
	 * 当网络状态发生变化时的观察者通知处理.
	 *
	 * @param value 新的网络连接状态值
	 */
	private void onNetworkChanged(Object value) {
		// Guards a change notice arriving while the status view is unset.
		if(statusView != null) {
			statusView.refresh();
		}
		Log.i(tag, "@@@@3【AlarmsViewModel】AlarmsFragment中的getNetConnectionChangeLiveData.observe，被调用了？？？？？？");
	}

	// 列表item被点击时按会话类型打开对应界面
	private void onItemClick(int position) {
		// getItem can yield null for a position no longer in the list; such taps are ignored.
		AlarmDto ad = adapter.getItem(position);
		if(ad == null) {
			return;
		}
		Intent intent;

		// Type 1 opens the friend request list.
		if (ad.getAlarmType() == 1) {

			intent = ActivityIntents.newFriendsReqListIntent(getHostActivity());
		} else if (ad.getAlarmType() == 8) {

			// Type 8 opens the chat for a friend already in the roster and the friend info page
			// for anyone else.
			String uid = ad.getDataId();
			String nickname = ad.getTitle();

			if (uid == null) {
				return;
			}

			// 按是否已是好友打开不同界面
			if (MyApplication.getInstance().getImManager().getFriendsListProvider().isUserInRoster(uid)) {
				intent = ActivityIntents.newFriendChattingIntentDefault(getHostActivity(), uid);
			} else {
				intent = ActivityIntents.createFriendInfoIntent(getHostActivity(), uid, nickname);
			}
		}
		//  单聊
		else if (ad.getAlarmType() == 4) {

			if (!UiUtils.isNormalClick(listView)) {
				return;
			}
			String uid = ad.getDataId();
			String nickname = ad.getTitle();
			if (uid != null) {
				// FriendLoadTask reads the friend record on a worker thread and then opens the
				// chat from the UI thread, so nothing more happens here.
				ThreadManager.getInstance().runOnWorkThread(new FriendLoadTask(this, uid, ad));
			}
			return;
		}
		else if (ad.getAlarmType() == 2) {
			// Type 2 opens the user profile for the data id.
			UserProfileHelper.openUserProfile(getHostActivity(), ad.getDataId(), null);
			return;
		}

			//群聊
		else if (ad.getAlarmType() == 9) {
			if (!UiUtils.isNormalClick(listView)) {
				return;
			}
			String uid = ad.getDataId();
			String nickname = ad.getTitle();
			Log.i(tag, "从首页点击进入群聊：gid=" + uid + ", gname=" + nickname);
			// Both group id and name are required; the unread count goes along as unNumber, and
			// CLEAR_TOP brings an existing chat screen in the task forward, clearing screens above
			// it.
			if (uid != null && nickname != null) {
				intent = new Intent(getActivity(), GroupChattingNewActivity.class);
				intent.putExtra("__gid__", uid);
				intent.putExtra("__gname__", nickname);
				intent.putExtra("unNumber", ad.getUnreadCount());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			return;
		}
		else if (ad.getAlarmType() == 6) {

			// Type 6 opens the group chat with the fixed default group id.
			intent = ActivityIntents.newGroupChattingIntent(getHostActivity(), GroupEntity.DEFAULT_GROUP_ID_FOR_BBS, ad.getTitle());
		}
		// qna
		else if (ad.getAlarmType() == 7) {
			// Type 7 opens the QnA web page, choosing the Chinese or the other page by the current
			// locale.
			intent = ActivityIntents.newCommonWebIntent(getHostActivity()
					, AppCommonUtils.isChineseLocale()
							? "http://chat.example:8080/clause/qna_cn.html"
							: "http://chat.example:8080/clause/qna.html"
					, getStringRes(R.string.main_alarms_list_view_qna_title), true);
		} else {
			// Any other alarm type only shows a toast.
			WidgetUtils.showToast(getHostActivity(), "无效的会话类型！");
			return;
		}
		// Reached only by types 1, 6, 7, and by type 8 with a non-null id; the other branches
		// return early.
		startActivity(intent);
	}

	// 列表item被长按时记下其位置
	private boolean onItemLongClick(int position) {
		//安全起见，检查一下position合法性
		if (adapter.isValidPosition(position)) {
			// Out-of-range positions leave clickedPosition unchanged; the method returns true in
			// both cases.
			this.clickedPosition = position;
		}
		return true;
	}

	/**
	 * Set by a confirmed delete or a friend-deletion event. The next refreshAlarmsList or
	 * ONLINE_GROUP event clears it and redraws everything, because a range change over the new
	 * size does not cover a removed row.
	 */
	private boolean refreshPending = false;

	/**
	 * 从加载过的界面items数据集中正式进行UI数据显示刷新的方法。
	 */
	public synchronized void refreshAlarmsList() {
		// Synchronized so two refreshes cannot interleave the clear and refill below; it works on
		// a snapshot copy because the adapter list itself is cleared next.
		CopyOnWriteArrayList<AlarmDto> a = new CopyOnWriteArrayList<>(adapter.getItems());
		// 去重
		CopyOnWriteArrayList<AlarmDto> b = new CopyOnWriteArrayList<>();
		// Keeps the first occurrence of each item by equals and preserves order, so [A, B, A, C]
		// becomes [A, B, C]; contains makes this quadratic in the list length.
		for (AlarmDto item : a) {
			if (b.size() == 0) {
				b.add(item);
			} else {
				if (!b.contains(item)) {
					b.add(item);
				}
			}
		}
		// The adapter's list object is refilled in place rather than swapped for the copy.
		adapter.getItems().clear();
		adapter.getItems().addAll(b);
		if (refreshPending) {
			refreshPending = false;
			// A full redraw is used after a removal, then the flag is cleared so later refreshes
			// go back to range changes.
			adapter.notifyDataSetChanged();
		} else {
			// Otherwise every row is rebound in place; with 3 items this is
			// notifyItemRangeChanged(0, 3).
			adapter.notifyItemRangeChanged(0, adapter.getItems().size());
		}
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.main_alarms_fragment;
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		// Each press-down stores its raw screen coordinates in touchPoint before normal touch
		// handling runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchPoint.x = (int) event.getRawX();
			touchPoint.y = (int) event.getRawY();
		}
		return super.handleTouch(event);
	}

	/**
	 * 注册好友备注更新广播的监听器。
	 */
	protected void registerNetworkReceiver() {
		// Listens for friend remark updates and redraws the matching single-chat row so its title
		// shows the new nickname with remark.
		networkReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String friendUid = intent.getStringExtra("friend_uid");
				String friendNicknameWithRemark = intent.getStringExtra("friend_nickname_with_remark");

				Log.i(tag, "【好友备注更新】收到 (friendUid=" + friendUid + "，friendNicknameWithRemark=" + friendNicknameWithRemark + ") "
						+ "已修改完成的广播通知！");

				// 刷新该好友对应的列表item
				int position = MyApplication.getInstance().getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_FRIEND_CHAT, friendUid);
				// indexOf returns -1 when the friend has no chat row, and then nothing is redrawn.
				if (position != -1) {
					// 显示出最新的好友昵称
					adapter.notifyItemChanged(position);
					Log.i(tag, "【好友备注更新】当前列表item ui显示刷新成功！");
				}
			}
		};

		// 注册通知监听器
		BroadcastHelper.registerFriendRemarkReceiver(getHostContext(), networkReceiver);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any failure here, including a missing result_content or a bad number, is only logged.
		try {
			// Request code 999 just reopens the scanner.
			if (requestCode == 999) {
				// 重新打开扫码界面
				openScanner();
			}
			// For a scan result, text containing a type query parameter is handled in-app and
			// anything else opens in WebsiteActivity.
			if (requestCode == 888) {
				if (data != null && data.getExtras() != null) {
					//扫描结果回调
					Bundle bundle = data.getExtras();
					String scanResult = bundle.getString("result_content");
					Intent intent = null;
					Log.e("TAG", "onActivityResult: " + scanResult);
					// contains looks for type anywhere in the raw text, so other text may also be
					// parsed as a Uri; if the parameter then comes back empty it falls through to
					// the web page.
					if (scanResult.contains("type")) {
						String type = Uri.parse(scanResult).getQueryParameter("type");
						String groupId = Uri.parse(scanResult).getQueryParameter("groupId");
						String memberId = Uri.parse(scanResult).getQueryParameter("memberId");
						Log.e("TAG", "onActivityResult: " + type + "--" + groupId + "---" + memberId);
						if (!TextUtils.isEmpty(type)) {
							// Type 0 opens the member's user page; any other non-empty type joins
							// the group given by groupId as memberId, both parsed as integers.
							if (type.equals("0")) {
								DiscoverNavigator.openUserPage(Integer.parseInt(memberId), -1, 1, 0);
							} else {
								//地址入群聊
								RouteNavigator.getInstance().build("/live/address_join_group").withInt("groupId", Integer.parseInt(groupId)).withInt("memberId", Integer.parseInt(memberId)).navigation();
							}
							return;
						} else {
							intent = new Intent(getActivity(), WebsiteActivity.class);
							intent.putExtra("extra", scanResult);
						}

					} else {
						intent = new Intent(getActivity(), WebsiteActivity.class);
						intent.putExtra("extra", scanResult);
					}
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			Log.e(tag, "onActivityResult|" + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_title_right) {
			//popupwindow
			popupWindow = new MessagePopupWindow(getActivity(), new View.OnClickListener() {
				// Runs from the camera permission callback; if starting the scanner throws, an
				// error alert is shown, and a failure of that alert is only logged too.
				private void launchScannerSafely(Observable location, Object data) {
					try {
						openScanner();
					} catch (Exception e) {
						Log.w(tag, e);

						try {
							WidgetUtils.showAlert(getActivity()
									, getActivity().getString(R.string.general_error)
									, getActivity().getString(R.string.qrcode_scan_activity_not_surpport_camera));


						} catch (Exception ee) {
							Log.w(tag, ee);
						}
					}
				}

				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.create_group) {
						//创建群聊
						popupWindow.dismiss();
						createGroupPop = new CreateGroupPop(getContext());
						if(createGroupPop!=null){
							// The entered name goes to createGroup2, which dismisses this pop once
							// the server reports success.
							createGroupPop.setOnUpdateListener(new CreateGroupPop.OnLoadListener() {
								@Override
								public void load(@NonNull String name) {
									createGroup2(name);
								}
							});
						}
						createGroupPop.openPopWindow(Gravity.CENTER);
					}
					if (v.getId() == R.id.add_friends) {
						//加好友
						RouteNavigator.getInstance().build("/live/address_search_friend").navigation();
					}
					if (v.getId() == R.id.add_room) {
						//扫一扫
						if (ContextCompat.checkSelfPermission(getContext(),
								Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							// Without camera permission the scanner starts from the permission
							// callback; with it, it starts at once.
							PermissionUtils.requestCamera(getActivity(), (location, data) -> {

								launchScannerSafely(location, data);

							}, null);
						} else {
							openScanner();
						}
					}
					// Dismissed after every item; the create-group branch has already dismissed it
					// once.
					popupWindow.dismiss();
				}
			});
			View view2 = popupWindow.getContentView();
			// Measured before showing so its width is known. The x offset puts the menu's right
			// edge 30px right of the button centre: with a 300px menu and a 100px button, xoff is
			// -(300 - 50 - 30) = -220. The y offset lifts it 30px.
			view2.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			popupWindow.showAsDropDown(v, -(view2.getMeasuredWidth() - (v.getWidth() / 2) - 30), -30);

		}
	}

	@Override
	public void onDestroyView() {

		// 注销广播接收器
		BroadcastHelper.unregisterFriendRemarkReceiver(getHostContext(), networkReceiver);

		Log.i(tag, "Alarms-AlarmsGragment中： onDestroyView()被调用了！！！！！");
		// Pairs with the register at the end of createContentView.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainActivity(UserImage event) {
		// A UserImage event of any content rebinds every row.
		adapter.notifyItemRangeChanged(0, adapter.getItems().size());
	}

	/**
	 * String events drive the title text and reloads; they are matched with equals on the event,
	 * so event must not be null.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainActivityClose(String event) {
		Log.e("test", "onMainActivityClose " + event);

		if (event.equals(CodeApi.DELETEFRIEND)) {
			refreshPending = true;
		} else if (event.equals("LOADGROUPING")) {
			titleText.setText("接收中...");
		} else if (event.equals("socket_login")) {
			titleText.setText("连接中...");
		} else if (event.equals("socket_login_success")) {
			titleText.setText("小咚");
		} else if (event.equals("LOADGROUP")) {

			// After a 1-second delay the default title is restored and alarms are loaded once.
			titleText.postDelayed(() -> {
				titleText.setText("小咚");
				if (viewModel != null) {
					viewModel.loadAlarmsDataOnce();
				}
			}, 1000);
		} else if (event.equals(CodeApi.ALARMSLOAD)) {
			// Clears the provider's alarms, then calls createItemList only for its in-place
			// deduplication of the provider list, ignoring the return value.
			MyApplication.from(getContext()).getImManager().getAlarmsProvider().clearAlarms();
			adapter.createItemList();
			adapter.notifyDataSetChanged();
		} else if (event.equals(CodeApi.ALARMSLOADHISTORY)) {
			if (viewModel != null) {
				viewModel.loadAlarmsDataOnce();
				viewModel.loadUnreadCountAsync();
			}
		} else if (event.equals(CodeApi.ONLINE_GROUP)) {
			// Deduplicates like refreshAlarmsList but with a LinkedHashSet, which keeps first
			// occurrences in order by equals and hashCode.
			Set set = new LinkedHashSet(adapter.getItems());
			adapter.getItems().clear();
			adapter.getItems().addAll(set);
			if (!adapter.getItems().isEmpty()) {
				int finalI = 0;
				Log.e("finalI", "viewModel4Alarms getAlarmsLiveData  " + adapter.getItems().get(finalI).getUnreadCount());
			}
			// Uses the same full-or-range redraw rule as refreshAlarmsList.
			if (refreshPending) {
				refreshPending = false;
				adapter.notifyDataSetChanged();
			} else {
				adapter.notifyItemRangeChanged(0, adapter.getItems().size());
			}
		}
	}

	/**
	 * adapter for listview of alarms.
	 *
	 * @see AlarmDto
	 */
	class AlarmsAdapter extends ARecyclerViewAdapter<AlarmDto> {

		public AlarmsAdapter(Activity context, OnItemClickListener l, OnItemLongClickListener ll) {
			super(context, R.layout.main_alarms_fragment_list_item, l, ll);
		}

		/**
		 * Lets the worker-thread tasks reach the fragment's activity and resources.
		 */
		AlarmsFragment getFragment() {
			return AlarmsFragment.this;
		}

		/**
		 * Returns false for an empty id or any type other than 8, 4 and 9; for those three it
		 * returns the negation of PreferencesToolkits.isGroupMuted for the id.
		 */
		private boolean isMuted(int alarmType, String id) {
			if (StringUtils.isEmpty(id)) {
				return false;
			} else if (alarmType == 8 || alarmType == 4 || alarmType == 9) {
				return !PreferencesToolkits.isGroupMuted(getHostContext(), id);
			} else
				return false;
		}

		@Override
		protected List<AlarmDto> createItemList() {
			// Returns null when the IM manager or its alarms provider is missing; otherwise it
			// deduplicates the provider's data list in place, keeping first occurrences in order,
			// and returns that same list.
			if (MyApplication.from(context).getImManager() == null) {
				return null;
			}
			if (MyApplication.from(context).getImManager().getAlarmsProvider() == null) {
				return null;
			}

			ArrayListObservable objs = MyApplication.from(context).getImManager().getAlarmsProvider().getAlarmsData();

			Set set = new LinkedHashSet(Collections.synchronizedCollection(objs.getDataList()));

			objs.getDataList().clear();
			objs.getDataList().addAll(set);

			return objs.getDataList();
		}

		@Override
		protected void onDataChanged() {
			// Swaps the empty placeholder and the list; emptyLayout must already be looked up in
			// createContentView.
			boolean hasData = getItems().size() > 0;
			emptyLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
			listView.setVisibility(hasData ? View.VISIBLE : View.GONE);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			// Any exception while binding is printed and leaves the row partly bound.
			try {
				Log.i(tag, "onBindViewHolder");
				super.onBindViewHolder(viewHolder, position);
				AlarmViewHolder vh = (AlarmViewHolder) viewHolder;
				// Holders are reused, so the VIP observer from the previous row is detached first;
				// otherwise an earlier friend's level could overwrite this row's badge.
				if (vh.vipLiveData != null) {
					vh.vipLiveData.removeObserver(vh.vipObserver);
					vh.vipLiveData = null;
				}
				AlarmDto ad = getItem(position);
				if (ad == null) {
					return;
				}

				boolean isMuted = isMuted(ad.getAlarmType(), ad.getDataId());

				// A missing, empty or non-positive unread count counts as none, so "0" or "-2"
				// hides all unread marks and "5" shows them.
				boolean noUnread = StringUtils.isEmpty(ad.getUnreadCount(), true) || Integer.parseInt(ad.getUnreadCount()) <= 0;

				// 单聊的昵称从本地库异步读取
				if (ad.getAlarmType() == 4) {
					// Single-chat titles come from LoadNicknameTask, which posts the friend's
					// remark name or falls back to the alarm title.
					ThreadManager.getInstance().runOnWorkThread(new LoadNicknameTask(this, ad, vh));
				} else {
					vh.titleView.setText(ad.getTitle());
				}

				// 消息时间
				vh.dateView.setText(TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(ad.getDate()), false, false));
				// 消息内容
				String mMentionStr = ad.getAlarmContent();

                // Message text for every type is filled in asynchronously by LoadMentionTask,
                // including the mention prefix where it applies.
                ThreadManager.getInstance().runOnWorkThread(new LoadMentionTask(this, ad, mMentionStr, vh));

				if (noUnread) {
					vh.flagNumView.setVisibility(View.GONE);
					vh.flagDotView.setVisibility(View.GONE);
					vh.msgPrefixView.setVisibility(View.GONE);
					vh.msgPrefixView.setText("");
				} else {
					// Muted rows show a dot and a bracketed count in the prefix, so 12 unread
					// reads [12條]; unmuted rows show the number badge instead.
					if (isMuted) {
						vh.flagNumView.setVisibility(View.GONE);
						vh.flagDotView.setVisibility(View.VISIBLE);
						vh.msgPrefixView.setVisibility(View.VISIBLE);
						vh.msgPrefixView.setText("[" + ad.getUnreadCount() + "條]");
					} else {

						vh.flagNumView.setVisibility(View.VISIBLE);
						vh.flagDotView.setVisibility(View.GONE);
						vh.msgPrefixView.setVisibility(View.GONE);
						vh.msgPrefixView.setText("");
					}
					// Empty message content hides the number badge even when there are unread
					// messages.
					if (TextUtils.isEmpty(mMentionStr)){
						vh.flagNumView.setVisibility(View.GONE);
					}
					// Counts above 999 show as 999+; 1500 shows as 999+ and 42 as 42.
					if (Integer.valueOf(ad.getUnreadCount()) > 999){
						vh.flagNumView.setText("999+");
					}else {
						vh.flagNumView.setText(ad.getUnreadCount());
					}

				}

				// Pinned rows get a light grey background and the rest white; with change
				// animations off this redraws without a flash.
				if (ad.isAlwaysTop()) {
					vh.balloonView.setBackgroundColor(getResources().getColor(R.color.seal_top_f1f1f1));
				} else {
					vh.balloonView.setBackgroundColor(getResources().getColor(R.color.white));
				}

				// The left title flag is hidden on every row.
				vh.titleLeftFlagView.setVisibility(View.GONE);
				vh.silentIconView.setVisibility(isMuted ? View.VISIBLE : View.GONE);

				if (ad.getAlarmType() == 2) {
					vh.iconView.getRc_conversation_portrait().setImageResource(R.drawable.main_alarms_sns_addfriendreject2r_message_icon);
				}
				// 单聊
				else if (ad.getAlarmType() == 4) {
					String uid = ad.getDataId();
					String avatarFileName = null;

					// Needs the friends list provider; the roster nickname with remark overrides
					// the title, and LoadNicknameTask may set it again when it finishes.
					if (uid != null && MyApplication.from(getHostContext()).getImManager().getFriendsListProvider() != null) {
						RosterElementEntity re = MyApplication.from(getHostContext()).getImManager().getFriendsListProvider().getRosterElement(uid);
						if (re != null) {
							avatarFileName = re.getUserAvatarFileName();
							vh.titleView.setText(re.getNickNameWithRemark());
						}
						StringUtils.isEmpty(avatarFileName, true);

						// Ids 1, 2 and 3 get a placeholder image by type instead of a loaded
						// avatar; the id must parse as an integer.
						if ((Integer.valueOf(uid) == 1) || (Integer.valueOf(uid) == 2) || (Integer.valueOf(uid) == 3)) {
							UserAvatarLoader.setPlaceholderByType(vh.iconView.getRc_conversation_portrait(), Integer.valueOf(uid));
						} else {
							UserAvatarLoader.refreshAvatarForContext(vh.iconView.getRc_conversation_portrait(), getContext2(), Integer.valueOf(uid), 7, false, false);
						}
						// The VIP badge follows a LiveData observed with the fragment view as lifecycle
						// owner. When there is no friend record, 10 is set.
						vh.vipObserver = new androidx.lifecycle.Observer<FriendVoListDTO>() {
							@Override
							public void onChanged(FriendVoListDTO friendVoListDTO) {
								if (friendVoListDTO != null) {
									vh.iconView.setVip((friendVoListDTO.getVipLevel()));
								} else {
									vh.iconView.setVip(10);
								}
							}
						};
						// Kept on the holder so the next bind of this holder can remove the
						// observer.
						vh.vipLiveData = BCDBManager.getInstance(getContext2()).getFriendDao().getAllFriendDB(Integer.valueOf(uid));
						vh.vipLiveData.observe(getViewLifecycleOwner(), vh.vipObserver);
					}
				}
				// 群聊
				else if (ad.getAlarmType() == 9) {
					String uid = ad.getDataId();
					// Marks the portrait as a group one before loading the avatar with its last
					// flag set to true.
					vh.iconView.setIsGroup(true);
					if (uid != null) {
						UserAvatarLoader.refreshAvatarForContext(vh.iconView.getRc_conversation_portrait(), getContext2(), Integer.valueOf(uid), 7, false, true);

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// If inflation throws, the error is printed and null is returned.
			AlarmViewHolder holder;
			try {
				holder = new AlarmViewHolder(inflater.inflate(layoutId, parent, false));
			} catch (Exception e) {
				e.printStackTrace();
				holder = null;
			}
			return holder;
		}

	}

	// 每个item对应的复用控件组的view holder
	class AlarmViewHolder extends RecyclerView.ViewHolder {
		TextView titleView = null;
		TextView msgPrefixView = null;
		TextView msgView = null;
		TextView dateView = null;
		TextView flagNumView = null;  // 未读消息数
		TextView flagDotView = null;  // 未读标记
		HeadView iconView = null;
		ImageView silentIconView = null;
		TextView titleLeftFlagView = null;

		LinearLayout balloonView = null;

		/**
		 * The LiveData and observer of the current bind; both stay null until a single-chat row is
		 * bound, and they are cleared again on each rebind.
		 */
		androidx.lifecycle.LiveData<FriendVoListDTO> vipLiveData = null;
		androidx.lifecycle.Observer<FriendVoListDTO> vipObserver = null;

		public AlarmViewHolder(View convertView) {
			super(convertView);

			// 昵称
			titleView = (TextView) convertView.findViewById(R.id.main_alarms_list_item_titleView);

			//最新消息前缀
			msgPrefixView = convertView.findViewById(R.id.main_alarms_list_item_msgPrefixView);
			// 最新消息
			msgView = (TextView) convertView.findViewById(R.id.main_alarms_list_item_msgView);
			// 消息日期
			dateView = (TextView) convertView.findViewById(R.id.main_alarms_list_item_dateView);
			// 未读消息
			flagNumView = (TextView) convertView.findViewById(R.id.main_alarms_list_item_flagNumView);
			// 未读标记
			flagDotView = (TextView) convertView.findViewById(R.id.main_alarms_list_item_flagDotView);
			// 用户头像
			iconView = (HeadView) convertView.findViewById(R.id.main_alarms_list_item_iconView);
			// 免打扰图标
			silentIconView = (ImageView) convertView.findViewById(R.id.main_alarms_list_item_silentIconView);
			titleLeftFlagView = (TextView) convertView.findViewById(R.id.main_alarms_list_item_titleLeftFlagView);
			// 背景
			balloonView = convertView.findViewById(R.id.list_balloon_id);
		}
	}

    @Override
    public void onResume() {
        // Reloads on every resume, whereas createContentView and LOADGROUP call
        // loadAlarmsDataOnce.
        super.onResume();
        viewModel.loadAlarmsData();
    }

    protected void loadAlarmsData(){
		viewModel.loadAlarmsDataOnce();
	}
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // adapter is null until createContentView has run, so a visibility change before that
        // loads nothing.
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null) {
            if (isVisibleToUser) {
                // 加载消息列表数据
                Log.i(tag, "@@@@ AA-setUserVisibleHint已被调用，马上开始 loadAlarmsData... " + System.currentTimeMillis());
                viewModel.loadAlarmsData();
            }
        }
    }

	/**
	 * Sends the group name to the server. On success only the create-group pop is dismissed; a
	 * connection error shows the generic error text and a data error shows the server's message.
	 */
	public void createGroup2(String qun){
		/**
		 * 创建群聊
		 */
		HttpMethods.Companion.getInstance().createGroup(qun, new HttpObserver<>(new HttpListener<CreateGroupBean>() {
			@Override
			public void onSuccess(CreateGroupBean data, String version) {

				createGroupPop.dismiss();
			}

			@Override
			public void connectError(Throwable e) {
				ToastUtil.show(MyApplicationUtils.getInstance(), MyApplicationUtils.getInstance().getString(R.string.general_error));
			}

			@Override
			public void dataError(int code, String msg) {
				ToastUtil.show(MyApplicationUtils.getInstance(), msg);
			}
		}, new CompositeDisposable()));

	}

	@Override
	protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
		// emptyLayout and titleText are looked up before initList and the EventBus handlers that
		// use them.
		View view = super.createContentView(inflater, container);
		emptyLayout = (LinearLayout) view.findViewById(R.id.main_alarms_list_noAlarmsLL);
		ImageView leftButton = (ImageView) view.findViewById(R.id.iv_title_left);
		ImageView rightButton = (ImageView) view.findViewById(R.id.iv_title_right);
		titleText = (TextView) view.findViewById(R.id.tv_title_center);
		leftButton.setVisibility(View.GONE);
		// The title starts as the app name only when the IM connection is both connected and
		// logged in.
		if (ImManager.getInstance().isConnected() && ImManager.getInstance().isLoggedIn()) {
			titleText.setText(getString(R.string.app_name));
		} else {
			titleText.setText(getResources().getString(R.string.app_socket_ing));
		}
		// 60秒后标题恢复为默认文字
		titleText.postDelayed(() -> {
			// The 60-second reset changes only a non-empty title that differs from the default.
			if (!TextUtils.isEmpty(titleText.getText().toString())
					&& !titleText.getText().toString().equals("小咚")) {
				titleText.setText("小咚");
			}
		}, 60000L);
		mergerStatus = (MergerStatus) view.findViewById(R.id.mergerStatus);
		mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
		rightButton.setImageResource(R.mipmap.icon_msg_add);
		rightButton.setOnClickListener(this);
		// initList must come before loadAlarmsData and initLiveData, since alarm callbacks use
		// adapter; EventBus registers last, once titleText and adapter exist.
		initList(view);
		loadAlarmsData();
		initStatusView(view);
		registerNetworkReceiver();
		initLiveData();
		EventBus.getDefault().register(this);
		return view;
	}

}
