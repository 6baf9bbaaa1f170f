/*
 * Shows a web page inside the app with a custom title bar, a progress bar, a tap-to-reload error
 * overlay and a more menu. Creation follows the inherited sequence. readIntentData takes the
 * address, title and trusted flag from the intent. setupViews sets the layout and configures the
 * WebView, and bindListeners connects the more button and the error overlay; only then is the page
 * loaded. The WebViewClient keeps navigation inside this WebView, hides the overlay when a page
 * starts and shows it on load errors. The menu can reload, copy the address or open it externally;
 * the trusted flag blocks copying and opening externally.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.im.lib.im.R;

import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.util.ArrayList;

import app.util.AppInfoUtils;

import popup.BaseActionPopup;

/**
 * 通用的Web页面封装类.
 */
public class CommonWebActivity2 extends ActivityRoot
{
	private static final String TAG_NAME2 = "CommonWebActivity2";
	// WEB页面的地址；
	protected String url;


	protected  WebView webView;
	private   String pageTitle;

	protected   ProgressBar progressBar;
	private View errorLayout;

	private Button moreButton;

	// 为true时不允许复制链接和用其他应用打开，改为显示安全提示
	private boolean trusted;

	/**
	 * Created on first use by showMoreDialog and reused afterwards.
	 */
	private MoreChoicePopup moreDialog = null;

	// 遮罩层，点击重新加载
	private void reloadPage()
	{
		webView.reload();
	}

	private void setErrorViewVisible(boolean isVisible){
		if(isVisible){
			// Already showing, so there is nothing to do; repeated error callbacks for one load
			// leave it as is.
			if(errorLayout.getVisibility() == View.VISIBLE){
				return;
			}
			errorLayout.setVisibility(View.VISIBLE);
		}else{
			errorLayout.setVisibility(View.GONE);
		}
	}

	private void onMoreClick(View view)
	{
		showMoreDialog();
	}

	private void onReloadClick(View view)
	{
		// 点击界面的任意一处，都要重新加载网页
		this.reloadPage();
	}
	private void showMoreDialog()
	{
		// The listener and popup are built once; later calls only show the existing popup again.
		if (moreDialog == null) {
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed before any action runs, so it closes even when the
					// action fails.
					getMoreDialog(CommonWebActivity2.this).dismiss();
					try{
						// The action is chosen by the id of the tapped button; the cancel button
						// has its own listener and never reaches here.
						if(v.getId() == R.id.common_web_activity_more_choice_dialog_btn_reload)
						{
							reloadFromMenu(CommonWebActivity2.this);
						}
						else if(v.getId() == R.id.common_web_activity_more_dialog_btn_pick_copy)
						{
							if(!isTrusted(CommonWebActivity2.this))
							{
								AppInfoUtils.copyText(CommonWebActivity2.this, url);
								WidgetUtils.showToast(CommonWebActivity2.this, getStringRes(R.string.common_web_activity_more_choice_copy_ok_hint), WidgetUtils.ToastType.OK);
							}
							else
							{
								// 进行安全提示
								WidgetUtils.showAlert(CommonWebActivity2.this, getStringRes(R.string.general_prompt), getStringRes(R.string.common_web_activity_more_choice_safe_hint));
							}
						}
						else if(v.getId() == R.id.common_web_activity_more_dialog_btn_pick_openwith)
						{
							if(!isTrusted(CommonWebActivity2.this))
							{
								AppInfoUtils.openInExternalBrowser(CommonWebActivity2.this, url);
							}
							else
							{
								// 进行安全提示
								WidgetUtils.showAlert(CommonWebActivity2.this, getStringRes(R.string.general_prompt), getStringRes(R.string.common_web_activity_more_choice_safe_hint));
							}
						}
					}
					catch (Exception e2)
					{
						// Any failure in an action is logged and reported with a general error
						// alert instead of propagating.
						Log.w(getLogTag(), e2);
						WidgetUtils.showAlert(CommonWebActivity2.this, getStringRes(R.string.general_prompt)
								, getStringRes(R.string.general_error));
					}
				}
			};

			moreDialog = new MoreChoicePopup(this, onClickListener);
		}

		moreDialog.showAtLocation(this.moreButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 通用web页面中的更多操作菜单
	 */
	private static class MoreChoicePopup  extends  BaseActionPopup
	{
		private Button reloadButton;
		private Button copyButton;
		private Button openWithButton;
		private Button cancelButton;

		public MoreChoicePopup(Activity context, View.OnClickListener clickListener)
		{
			super(context, clickListener, R.layout.common_web_activity_more_choice_dialog
					, R.id.common_web_activity_more_choice_dialog_pop_layout);

			setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		@Override
		protected  void initPopupView(View view){
			reloadButton = (Button) view
					.findViewById(R.id.common_web_activity_more_choice_dialog_btn_reload);
			copyButton = (Button) view
					.findViewById(R.id.common_web_activity_more_dialog_btn_pick_copy);
			openWithButton = (Button) view
					.findViewById(R.id.common_web_activity_more_dialog_btn_pick_openwith);
			cancelButton = (Button) view
					.findViewById(R.id.common_web_activity_more_dialog_btn_cancel);

			// Cancel uses the base popup's own listener; the other three buttons share the
			// listener passed to the constructor.
			cancelButton.setOnClickListener(getCancelListener());
			reloadButton.setOnClickListener(clickListener);
			copyButton.setOnClickListener(clickListener);
			openWithButton.setOnClickListener(clickListener);
		}
	}
	/**
	 * Inner class tied to this activity, so its callbacks can switch the activity's error overlay.
	 */
	private class PageWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 用当前WebView显示需要被加载的URL
			view.loadUrl(url);
			// 返回true表示在当前WebView中处理该url，而不交给其他应用打开
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.e(getLogTag(), "WEB【onPageFinished】");

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favIcon) {
			super.onPageStarted(view, url, favIcon);
			Log.e(getLogTag(), "WEB【onPageStarted】");
			//开始重新加载的时候，先隐藏错误layout
			updateErrorView(CommonWebActivity2.this, false);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.e(getLogTag(), "WEB【onReceivedError1】errorCode=" + errorCode + "， description=" + description);
			//加载错误也要显示错误layout，点击重新加载
			updateErrorView(CommonWebActivity2.this, true);
			// This older callback shows the overlay for every error it reports, with no main-frame
			// check.
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@RequiresApi(api = Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			Log.e(getLogTag(), "WEB【onReceivedError2】getErrorCode=" + error.getErrorCode());
			//加载错误也要显示错误layout，点击重新加载
			// Only the page itself failing shows it; a failed image or script leaves the page in view.
			if (request.isForMainFrame()) {
				updateErrorView(CommonWebActivity2.this, true);
			}
			super.onReceivedError(view, request, error);
		}

		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			Log.e(getLogTag(), "WEB【onReceivedHttpError】getStatusCode=" + errorResponse.getStatusCode());
			// HTTP error statuses are only logged; the overlay stays hidden and the page the
			// server returned stays visible.
			super.onReceivedHttpError(view, request, errorResponse);
		}
	}

	@Override
	protected void initAll(Bundle savedInstanceState) {
		super.initAll(savedInstanceState);

		// Runs after the base sequence, so url has already been read and webView already found.
		loadUrl();
	}

	/**
	 * 加载url.
	 */
	private void loadUrl()
	{
		webView.loadUrl(url);
	}

	@Override
	protected void readIntentData()
	{
		ArrayList<Object>  args = ActivityIntents.parseWebArgs(this.getIntent());
		// The list is read by position: index 0 is the address, 1 the title and 2 the trusted
		// flag; a different order or type makes these casts fail.
		url = (String)args.get(0);
		pageTitle = (String) args.get(1);
		trusted = (boolean) args.get(2);
	}

	@Override
	public void onBackPressed() {
		// 如果有上级网页就返回上级网页，否则就退出当前界面
		if (webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}

	@Override
	protected void bindListeners()
	{
		// Runs after setupViews, so both views have already been found.
		moreButton.setOnClickListener(view ->CommonWebActivity2.this.onMoreClick(view));
		errorLayout.setOnClickListener(view -> CommonWebActivity2.this.onReloadClick(view));
	}

	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		// Must be set before setContentView, which binds the title bar by this id; otherwise
		// getTitleBar below would return null.
		this.titleBarId = R.id.common_web_view_activity_titleBar;
		// 加载界面主文件
		setContentView(R.layout.common_web_view_activity);


		// 设置标题文字
		setTitle(pageTitle);
		// The title bar's right button becomes the more button: its text is cleared and the more
		// icon is set as its background.
		this.moreButton = this.getTitleBar().getRightGeneralButton();
		this.moreButton.setVisibility(View.VISIBLE);
		this.moreButton.setText("");
		this.moreButton.setBackgroundResource(R.drawable.common_title_btn_more);

		//初始化view
		webView = (WebView) findViewById(R.id.common_web_view2_webview);

		progressBar = (ProgressBar) findViewById(R.id.common_web_view_activity_progressbar);
		errorLayout = findViewById(R.id.common_web_view_activity_errorLL);

		//设置webview
		WebSettings set = webView.getSettings();
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
		set.setJavaScriptEnabled(true);//打开js支持
		set.setSupportZoom(true);  //支持缩放
		set.setDefaultZoom(WebSettings.ZoomDensity.FAR);  //默认缩放模式
		//设置自定义的WebViewClient
		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// At 100 the load is complete and the bar is hidden; any lower value shows the bar
				// at that amount, for example 40 shows it at 40.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * These static helpers let the anonymous listener and the inner client reach this activity's
	 * private members and its log tag.
	 */
	static void updateErrorView(CommonWebActivity2 activity, boolean isVisible){
		activity.setErrorViewVisible(isVisible);
	}
	static boolean isTrusted(CommonWebActivity2 activity){
		return  activity.trusted;
	}
	static MoreChoicePopup getMoreDialog(CommonWebActivity2 activity){
		return  activity.moreDialog;
	}
	static  void reloadFromMenu(CommonWebActivity2 activity){
		activity.reloadPage();
	}

	static  String  getLogTag(){
		return  TAG_NAME2;
	}

}
