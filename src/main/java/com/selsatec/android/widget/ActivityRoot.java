/*
 * Extends the base activity with a fixed creation sequence and an optional custom title bar.
 * onCreate drops the window title and runs the base setup. It then calls initCustomViews,
 * readIntentData, setupViews and bindListeners in that order. After each setContentView variant,
 * the title bar is looked up by titleBarId, so a subclass must set that id before it sets its
 * content. setTitle then writes to that bar as well as to the window.
 */
package com.selsatec.android.widget;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.util.DiscoverNavigator;

/**
 * 自定义标题栏等更高级功能的Activiy基类。
 */
public abstract class ActivityRoot  extends  BaseActivity{
	/** Activity布局中titlebar控件的id，要自定义标题栏的子类需将此id赋值 */
	protected int  titleBarId = -1;
	private CustomeTitleBar titleBar = null;
	/** 按返回键时是否要直接退回到首页，默认否 */
	protected boolean returnToHome = false;


	public CustomeTitleBar getTitleBar() {
		return titleBar;
	}

	protected   void  initAll(Bundle savedInstanceState){
		this.readIntentData();
		this.setupViews( savedInstanceState);
		this.bindListeners();
	}
	/**
	 *绑定标题；
	 */
	protected  void bindTitleBar() {
		if (this.titleBarId != -1) {
			this.titleBar = (CustomeTitleBar) this.findViewById(this.titleBarId);
		}
	}
	/**
	 * 读取意图数据；
	 */
	protected void readIntentData() {
	}
	@Override
	public   void onBackPressed()
	{
		if (this.returnToHome){
			// The home intent is started, but this activity is not finished, so it stays on the
			// stack.
			startActivity(DiscoverNavigator.getHomeIntent());
		}
		else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and the hooks that set the content view.
		requestNoTitle();
		super.onCreate(savedInstanceState);
		initCustomViews();
		initAll( savedInstanceState);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	/**
	 * 绑定视图事件，主要在子类中重写；
	 */
	protected void bindListeners() {
	}

	/**
	 * 设置视图；主要在子函数中重写。
	 * @param savedInstanceState
	 */
	protected void setupViews(Bundle savedInstanceState) {
	}

	/**
	 * 初始化自定义视图。
	 */
	protected  void initCustomViews(){

	}

	/**
	 * 取消标题。
	 */
	protected void requestNoTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setContentView(int id) {
		super.setContentView(id);
		bindTitleBar();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		bindTitleBar();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);
		bindTitleBar();
	}

	@Override
	public void setTitle(int titleId) {
		if (this.titleBar!=null) {
			this.titleBar.getTitleView().setText(getText(titleId));
		}
		super.setTitle(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		if (this.titleBar!=null) {
			this.titleBar.getTitleView().setText(title);
		}
		super.setTitle(title);
	}
}
