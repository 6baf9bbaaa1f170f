/*
 * Holds the IM-wide objects of a login session: three listeners registered with the ImManager
 * singleton, the chat, roster and group caches, the token fields and the local user entity. The
 * server constructor writes the static ConfigEntity settings and then calls init, while the no-arg
 * constructor leaves every manager null until init is called. init runs once until release clears
 * the initialized flag, and it registers this object with the default EventBus. IM login goes
 * through loginIfReady, which both init and setLocalUserInfo call, so those two may come in either
 * order; a "LOGIN_IM" event logs in again.
 */
package com.renvovan.rainbowchat;

import app.alarm.AlarmCenter;
import app.alarm.ChatMessageCache;
import app.alarm.Counter;
import app.alarm.FaceLoader;
import app.alarm.GroupCache;
import app.alarm.GroupChatHistory;
import app.alarm.RosterCache;
import app.chat2.ChatGroupCache;
import voice.VoiceCallCallback;

import android.content.Context;

import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.db.ThreadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.im.lib.im.manager.DataManager;

import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.network.im.ChatMessageEventListener;
import com.renvovan.rainbowchat.network.im.ImConnectionListener;
import com.renvovan.rainbowchat.network.im.QoSLostPacketListener;

import net.x52im.mobileimsdk.android.conf.ConfigEntity;

import imcore.ImManager;

/**
 * 负责管理与IM业务有关的全局对象。
 *
 */
public class AppImManager
{
	/** 收到服务端推送过来的聊天消息实例 */
	private ChatMessageEventListener chatMessageListener = null;
	/** QoS丢包事件回调实例 */
	private QoSLostPacketListener imEventListener = null;

	/** IM连接事件监听器实例 */
	private ImConnectionListener imClient = null;
	/** 当前在线的用户Entity对象 */
	private RosterElementEntity rosterElement = null;
	/**
	 * Returned by getMessageCache; this field and the four below are created in init and set to
	 * null by release.
	 */
	private ChatMessageCache rosterManager = null;
	private GroupChatHistory groupManager = null;
	private AlarmCenter messageSender = null;
	private RosterCache dataManager = null;
	private GroupCache cacheManager = null;

	/**
	 * Created lazily by getFaceManager and set to null by release; init never creates it.
	 */
	private FaceLoader loginManager = null;
	private Counter recordManager = null;
	private Context context;
	/**
	 * Token last used by loginIfReady for the IM login; onImEvent prefers it when logging in
	 * again.
	 */
	private String userToken = null;
	private String sessionKey = null;
	private String appKey = null;
	/***语音聊天**/
	private VoiceCallCallback callState = null;
	/**
	 * Set at the end of init's setup and cleared only through resetInitialized in release; it
	 * keeps init from running twice and gates loginIfReady and onImEvent.
	 */
	private boolean initialized;
	/** 当前正在聊天的会话id */
	private String currentChatId = null;

	/**
	 * Leaves context and every manager null and does not touch the static ConfigEntity server
	 * settings; init must be called before the cache getters return anything.
	 */
	public AppImManager() {
	}

	public AppImManager(Context context, String imServerIP, int imServerPort, int imSenseMode) {
		// Keeps the application context so this long-lived manager does not hold on to a passed
		// activity.
		this.context = context.getApplicationContext();
		// ConfigEntity fields are static, so these settings apply process-wide, and they are
		// written before init creates the listeners.
		ConfigEntity.serverIP = imServerIP;     // 服务器的真实IP地址
		ConfigEntity.serverPort = imServerPort;   // 服务器的监听端口号

		// Only the seven listed values change the heartbeat mode; any other value, e.g. 7, leaves
		// the current mode as it is.
		switch (imSenseMode) {
			case 3:
				ConfigEntity.setSenseMode(ConfigEntity.SenseMode.MODE_3S); //设置控制心跳间隔=3秒
				break;
			case 5:
				ConfigEntity.setSenseMode(ConfigEntity.SenseMode.MODE_5S); //设置控制心跳间隔=5秒
				break;
			case 10:
				ConfigEntity.setSenseMode(ConfigEntity.SenseMode.MODE_10S); //设置控制心跳间隔=10秒
				break;
			case 15:
				ConfigEntity.setSenseMode(ConfigEntity.SenseMode.MODE_15S); //设置控制心跳间隔=15秒
				break;
			case 30:
				ConfigEntity.setSenseMode(ConfigEntity.SenseMode.MODE_30S); //设置控制心跳间隔=30秒
				break;
			case 60:
				ConfigEntity.setSenseMode(ConfigEntity.SenseMode.MODE_60S); //设置控制心跳间隔=60秒
				break;
			case 120:
				ConfigEntity.setSenseMode(ConfigEntity.SenseMode.MODE_120S); //设置控制心跳间隔=120秒
				break;
		}
		// Constructing with server settings therefore also registers the listeners and tries to
		// log in.
		init();
	}

	private void resetInitialized() {
		this.initialized = false;
	}


	public AlarmCenter getAlarmsProvider() {
		// Created on demand because release nulls it. The same holds for getFaceManager.
		if (messageSender == null) {
			messageSender = new AlarmCenter(context);
		}
		return messageSender;
	}

	/**
	 * @Title: getImClient
	 * @Description: IM连接事件监听器实例getter方法
	 */
	public ImConnectionListener getImClient() {
		// release detaches this listener from ImManager but keeps the reference, so after release
		// this still returns the last one created by init; before the first init it is null.
		return imClient;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public VoiceCallCallback getVoiceCallCallback() {
		return callState;
	}

	public void setCallback(VoiceCallCallback callState) {
		this.callState = callState;
	}

	public FaceLoader getFaceManager() {
		if (loginManager == null) {
			loginManager = new FaceLoader(context);
		}
		return loginManager;
	}

	/**
	 * Unlike getAlarmsProvider, this is not recreated on demand: it stays null after release until
	 * init runs again.
	 */
	public RosterCache getFriendsListProvider() {
		return dataManager;
	}


	/**
	 * This getter and the ones below return null before init and after release.
	 */
	public Counter getFriendsReqProvider() {
		return recordManager;
	}

	public GroupChatHistory getGroupChatHistory() {
		return groupManager;
	}

	public GroupCache getGroupsProvider() {
		return cacheManager;
	}

	/**
	 * Filled by init from DataManager's stored profile or by setLocalUserInfo; release sets it to
	 * null.
	 */
	public RosterElementEntity getLocalUserInfo() {
		return rosterElement;
	}

	public ChatMessageCache getMessageCache() {
		return rosterManager;
	}

	public ChatMessageEventListener getEventManager() {
		return chatMessageListener;
	}


	/**
	 * 初始化工作，主要初始化MobileIMSDK无界面API的监听器回调实例。
	 */
	public void init() {
		if (!initialized) {
			// 设置MobileIMSDK中相关UI回调类等
			imClient = new ImConnectionListener(context);
			chatMessageListener = new ChatMessageEventListener(context);
			imEventListener = new QoSLostPacketListener(context);
			// ImManager is initialized with the context before the three listeners are attached to
			// it.
			ImManager.getInstance().init(context);
			ImManager.getInstance().setConnectionListener(imClient);   // 观察者模式
			ImManager.getInstance().setChatMessageListener(chatMessageListener);
			ImManager.getInstance().setQoSListener(imEventListener);

			// 关闭断线自动重连
			ImManager.reconnectEnabled = false;

			// Each init makes new cache instances, so after release and a new init the earlier
			// ones are no longer reachable from here.
			dataManager = new RosterCache();
			cacheManager = new GroupCache();
			rosterManager = new ChatMessageCache();
			groupManager= new GroupChatHistory();
			// Created eagerly here, although getAlarmsProvider would also create it on first use.
			messageSender = new AlarmCenter(context);
			recordManager = new Counter();

			// Set before loginIfReady below, whose guard returns early while this flag is false.
			initialized = true;
			// EventBus throws when the same subscriber registers twice, hence the check.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
			// 已有登录用户（自动登录）时马上登录IM
			if (rosterElement == null) {
				// Only runs when no local user was set before init and DataManager reports a
				// login; e.g. a stored memberId of 42 becomes uid "42", with the stored nickname
				// and token.
				CompleteInfoBean myInfo = DataManager.Companion.getInstance().getMyInfo();
				if (myInfo != null && DataManager.Companion.getInstance().isLogin()) {
					RosterElementEntity me = new RosterElementEntity();
					me.setUser_uid(String.valueOf(myInfo.getMemberId()));
					me.setNickname(myInfo.getNickName());
					me.setToken(DataManager.Companion.getInstance().getTokenStr());
					rosterElement = me;
				}
			}
			loginIfReady();
		}
	}

	/**
	 * 判定给定的用户是否是当前登陆的用户
	 */
	public boolean isLocalUser(String user_uid) {
		// A null uid, or no local user, gives false.
		RosterElementEntity curr_login_user_info = getLocalUserInfo();
		if (curr_login_user_info != null && user_uid != null
				&& user_uid.equals(curr_login_user_info.getUser_uid()))
			return true;
		return false;
	}

	/**
	 * 【用户注销时的清理】回收本实例中的相应的对象的资源。
	 */
	public void release() {
		ImManager.getInstance().logout();
		// Clearing the flag lets a later init rebuild the listeners and caches.
		resetInitialized();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Detaching the listeners means ImManager no longer holds the old instances; the fields
		// here still point at them.
		ImManager.getInstance().setConnectionListener(null);
		ImManager.getInstance().setChatMessageListener(null);
		ImManager.getInstance().setQoSListener(null);
		this.rosterElement = null;
		this.sessionKey = null;
		this.userToken = null;
		this.appKey = null;
		dataManager = null;
		cacheManager = null;
		rosterManager = null;
		groupManager = null;
		messageSender = null;
		recordManager = null;
		loginManager = null;
		callState = null;
		// Beyond its own fields, release also clears the ChatGroupCache singleton and the
		// application's pending media state; currentChatId and context keep their values.
		ChatGroupCache.getInstance().clear();
		MyApplication.getInstance().getMediaManager().clearPending();

	}

	/**
	 * If init already ran this logs in at once; otherwise init's own loginIfReady call picks the
	 * user up.
	 */
	public void setLocalUserInfo(RosterElementEntity rosterElement) {
		this.rosterElement = rosterElement;
		loginIfReady();
	}

	/**
	 * Logs the local user in to the IM server once init has run and the local user carries a uid;
	 * the token is the stored login token (or the entity's own). When that user is already logged
	 * in (a new manager on a second start), only the friend and group lists load again.
	 */
	private void loginIfReady() {
		if (!initialized || rosterElement == null || rosterElement.getUser_uid() == null) {
			return;
		}
		String uid = rosterElement.getUser_uid();
		// The token stored by DataManager wins; a null or empty one falls back to the entity's
		// token, e.g. "" gives rosterElement.getToken().
		String token = DataManager.Companion.getInstance().getTokenStr();
		if (token == null || token.length() == 0) {
			token = rosterElement.getToken();
		}
		// Login is skipped only when ImManager already holds the same uid and token (null matching
		// null) and is connected; then just the lists reload.
		ImManager.LoginInfo current = ImManager.getLocalLoginInfo();
		if (current != null && uid.equals(current.getLoginUserId())
				&& (token == null ? current.getLoginToken() == null : token.equals(current.getLoginToken()))
				&& ImManager.getInstance().isConnected()) {
			reloadLists();
			return;
		}
		// Remembered so a later "LOGIN_IM" retry uses the same token.
		userToken = token;
		// 会话列表标题据此显示"连接中..."
		EventBus.getDefault().post("socket_login");
		ImManager.getInstance().login(uid, token);
	}

	/** The older screens' friend roster and group list, loaded from the server again on the worker thread. */
	public void reloadLists() {
		// The caches are copied into locals so the worker task uses the instances present at call
		// time, even if release sets the fields to null before it runs.
		RosterCache roster = dataManager; GroupCache groups = cacheManager;
		ThreadManager.getInstance().runOnWorkThread(() -> { roster.reload(context); groups.reload(context); });
	}

	/**
	 * 服务端回复"未登录"（错误码301，见 ChatMessageEventListener.onErrorResponse）时会发出 "LOGIN_IM"，
	 * 这里用当前登录用户重新登录IM.
	 */
	@Subscribe
	public void onImEvent(String event) {
		// EventBus delivers every posted String here, including this class's own "socket_login",
		// and all but "LOGIN_IM" are ignored; the token is the one loginIfReady last used, else
		// the entity's.
		if ("LOGIN_IM".equals(event) && initialized && rosterElement != null && rosterElement.getUser_uid() != null) {
			ImManager.getInstance().login(rosterElement.getUser_uid(), userToken != null ? userToken : rosterElement.getToken());
		}
	}

	/** 当前正在聊天的好友uid或群id（界面在前台时设置，离开时设为null）. */
	public String getCurrentChattingGroupId() {
		return currentChatId;
	}

	public void setCurrentChatId(String currentChatId) {
		this.currentChatId = currentChatId;
	}

	/** 聊天消息通知的取消入口（进入某个聊天界面时撤掉状态栏上的新消息通知）. */
	public ChatNotifier getNotificationHelper() {
		// A new notifier on each call; its context is null when this manager came from the no-arg
		// constructor, a case cancel handles.
		return new ChatNotifier(context);
	}

	public static class ChatNotifier {
		private final Context context;

		ChatNotifier(Context context) {
			this.context = context;
		}

		/**
		 * 撤掉聊天新消息的通知。通知按类型使用固定的id（好友聊天7、群聊11），不区分会话，
		 * 所以这里撤掉这两类通知.
		 */
		public void cancel(String chatId) {
			// Falls back to the application instance when no context was given, and does nothing
			// if that is not set yet either.
			Context ctx = context != null ? context : MyApplication.getInstance();
			if (ctx == null) {
				return;
			}
			android.app.NotificationManager nm = (android.app.NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm != null) {
				nm.cancel(7);
				nm.cancel(11);
			}
		}
	}

	/** 断开IM连接（注销IM登录），缓存保留. */
	public void disconnect() {
		// Unlike release, the listeners, caches, local user and initialized flag all stay, so
		// loginIfReady can log in again later without another init.
		ImManager.getInstance().logout();
	}


}
