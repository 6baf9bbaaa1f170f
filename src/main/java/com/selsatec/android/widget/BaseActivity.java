/*
 * Activity base that adds each created activity to a shared ActivityStack and removes it again
 * when it is destroyed. It applies the app theme after creation and offers small helpers for
 * resource strings and the logged-in user. The back key can be forwarded to a root view before
 * normal key handling.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.theme.ThemeHelper;
import util.ActivityStack;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

/**
 * Activity基类；
 */
public class BaseActivity extends AppCompatActivity {
	private static  final String TAG_NAME = "BaseActivity";
	/**
	 * 返回键事件中是否继续执行父类onKeyDown方法;
	 */
	private boolean keyInterceptEnabled= true;

	/**
	 * 根布局;
	 */
	private View rootView;

	// ---------------------------------------------------------------------------- properties function start

	/**
	 * 根据资源ID取到它的字符串形式.
	 *
	 * @param resId
	 * @return
	 */
	public String getStringRes(int resId)
	{
		return this.getResources().getString(resId);
	}

	/**
	 * 是否跳过onCreated()方法中的init()调用
	 *
	 * @return
	 */
	private boolean shouldSkipInit()
	{
		// Returns false, so onInitialize runs on every creation.
		return  false;
	}

	protected void onInitialize()
	{
		// Called from onCreate after super.onCreate; an override should call super to keep the
		// theme applied.
		ThemeHelper.apply(this);
	}

	/**
	 * 获取当前登录用户的信息实体对象，取不到时返回null
	 *
	 * @return
	 */
	protected RosterElementEntity getCurrentUser()
	{
		RosterElementEntity returnobj = null;
		try
		{
			returnobj =
					MyApplication.getInstance().getImManager().getLocalUserInfo();
		}
		catch (Exception e)
		{
			// Any failure reaching the IM manager or its user data is logged and turns into a null
			// result, so callers must handle null.
			Log.w(TAG_NAME, e);
		}
		return returnobj;
	}

	/**
	 * 获取当前的Activity的对象自身，此方法主要简化在内部类的调用中使用，以便减少引用的长度
	 * @return 当前的activity对象自身
	 */
	public  Activity getActivity(){
		return  this;
	}

	// ---------------------------------------------------------------------------- properties function end

	// ---------------------------------------------------------------------------------- 生命周期函数 start
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加入到activity栈中
		ActivityStack.getInstance().add(this);

		if (shouldSkipInit())
			return;
		// 初始化界面基本元素
		onInitialize();


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 从Activitystack中移除
		ActivityStack.getInstance().remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(rootView != null)
			{
				// The root view sees the back key first; when interception is off, the event is
				// reported as unhandled and the default back handling is skipped.
				rootView.onKeyDown(keyCode, event);
				if(!keyInterceptEnabled)
					return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
