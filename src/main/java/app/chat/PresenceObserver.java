/*
 * Splits a presence notification into online and offline callbacks that subclasses handle.
 */
package app.chat;

import java.util.Observable;

import app.util.MainThreadObserver;

public class PresenceObserver extends MainThreadObserver {

	/**
	 * 当用户上线或在断线时被调用。
	 * 
	 * @param object 数据object
	 */
	@Override
	public void onUpdate(Observable observable, Object object) {
		// object is a String[] of uid, flag and device type. Null is ignored, a flag of "1" calls
		// onOnline, "0" calls onOffline, and any other flag does nothing.
		if (object != null) {
			String[] userInfo = (String[]) object;
			// 该用户已经上线时
			if("1".equals(userInfo[1]))
				onOnline(userInfo[0],userInfo[2]);
			// 该用户已经下线时
			else if("0".equals(userInfo[1]))
				onOffline(userInfo[0],userInfo[2]);
		}
	}

	/**
	 * 当用户上线时被调用。
	 *
	 * @param user_uid 接收到通知的用户uid
	 */
	protected void onOnline(String user_uid, String online_device_type)
	{
		// 由子类实现
		throw new NullPointerException();
	}

	/**
	 * 当用户下线时被调用。
	 *
	 * @param user_uid 接收到通知的用户uid
	 */
	protected void onOffline(String user_uid, String online_device_type)
	{
		// 由子类实现
		throw new NullPointerException();
	}
}
