/*
 * Keeps one lazily created manager that starts the peer-to-peer network layer, hands its request
 * events to the application's event manager and installs a login listener that stores the account
 * returned on login. It also offers two static launchers for the video call screen. The outgoing
 * launcher first checks device support and the network; the incoming one opens the screen
 * directly. Both pass the peer account, nickname, chat type and a receive flag as intent extras.
 */
package voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vc.core.P2PController;
import com.vc.core.VcController;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoActivityNew;

import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.iface.ILoginEventListener;
import net.x52im.rainbowav.sdk.util.DeviceUtil;
import net.x52im.rainbowav.sdk.util.NetworkUtil;

public class P2PManager {
	private static final String TAG = "[V$V$P2P]" + P2PManager.class.getSimpleName();

	/**
	 * Created on the first getInstance call. The constructor calls initP2P, which reads
	 * appContext, so the context must be set before construction; getInstance does this by
	 * assigning it first.
	 */
	private static P2PManager instance = null;
	private static Context appContext = null;

	private P2PLoginListener loginListener = null;

	private P2PManager() {
		this.initP2P();
	}

	public static P2PManager getInstance(Context context) {
		// The context is overwritten on every call, even when the instance already exists, so
		// later initP2P calls use the most recent context passed in.
		appContext = context;
		if (instance == null) {
			instance = new P2PManager();
		}
		return instance;
	}

	public P2PController getP2PController() {
		return P2PController.getInstance();
	}

	public VcController getVcController() {
		return VcController.getInstance();
	}

	public void initP2P() {
		P2PController.getInstance().initNet(appContext);
		P2PController.getInstance().registryRequestEventListener(MyApplication.from(appContext).getImManager().getEventManager());

		// The guard stops repeated initP2P calls from creating a second listener; the listener
		// registers itself with the controller in its own constructor.
		if (this.loginListener == null) {
			this.loginListener = new P2PLoginListener();
		}
	}

	private class P2PLoginListener implements ILoginEventListener {
		public P2PLoginListener() {
			P2PController.getInstance().setLoginEventListener(this);
		}

		@Override
		public void onLoginFail(long errorCode, byte[] data) {
			Log.e(P2PManager.TAG, "【VV1】上报服务器失败!");
		}

		@Override
		public void onLoginSucc(long account, byte[] data) {
			Log.i(P2PManager.TAG, "【VV1】上报服务器成功.");
			// Writes the account into a shared static field that the call code later reads as the
			// local account.
			AccountManager.myAccount = account;
		}
	}

	public static void startOutgoingVideo(Activity activity, int chatType, long peerAccount, String peerNick) {
		int vLevel = DeviceUtil.getDeviceVideoSupport();
		// Only a support level of 0 goes on to the network check and the screen launch; levels 1,
		// 2 and any other value only log a warning.
		if (vLevel == 0) {
			if (NetworkUtil.isNetSupport(activity)) {
				/* 启动视频请求通话界面 */
				final Intent intent = new Intent(activity, VideoActivityNew.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("toAccount", peerAccount);
				intent.putExtra("name", peerNick);
				intent.putExtra("receive", false);
				intent.putExtra("type", chatType);
				activity.startActivity(intent);
			} else {
				Log.w(P2PManager.TAG, "[V$V]网络错误");
			}

		} else if (vLevel == 2) {
			Log.w(P2PManager.TAG, "[V$V]SDK版本不支持");

		} else if (vLevel == 1) {
			Log.w(P2PManager.TAG, "[V$V]您的设备不支持视频通话");

		} else {
			Log.w(P2PManager.TAG, "[V$V]您的手机不支持视频通话");
		}
	}

	public static void startVideoCall(Activity activity, int chatType, long peerAccount, String peerNick) {
		final Intent intent = new Intent(activity, VideoActivityNew.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("toAccount", peerAccount);
		intent.putExtra("name", peerNick);
		intent.putExtra("receive", true);
		intent.putExtra("type", chatType);
		activity.startActivity(intent);
	}
}
