/*
 * Collects user-search criteria and hands off to the right page; it loads nothing itself, since
 * auto-load is turned off and requestData returns null. Two radio buttons switch between a
 * random-search panel and an exact-search panel, and onSearchClick reads whichever is checked.
 * Random mode encodes the online and gender choices as flags and opens the results page. Exact
 * mode validates the keyword as a uid or email, then opens the user's own page if it belongs to
 * the logged-in user, or queries the user through UserProfileHelper otherwise.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.more.UserActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.text.MessageFormat;

import app.util.AppInfoUtils;

import profile.UserProfileHelper;

import text.StringUtils;

/**
 * 查找好友界面。
 */
public class FindFriendFormActivity extends DataLoadableActivity
{
	private ViewGroup randomSearchLayout = null; 
	private ViewGroup strictSearchLayout = null; 
	private RadioButton randomSearchRadio = null;
	private RadioButton strictSearchRadio = null;
	private RadioButton onlineAllRadio = null;
	private RadioButton onlineRadio = null;
	private RadioButton genderAllRadio = null;
	private RadioButton maleRadio = null;
	private EditText uidEdit = null;
	private Button searchButton = null;
	
	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		this.titleBarId = R.id.sns_add_friend_form_random_titleBar;
		setContentView(R.layout.sns_find_friend_form_all);
		
		randomSearchLayout = (ViewGroup)this.findViewById(R.id.sns_add_friend_form_random_search_LL);
		strictSearchLayout = (ViewGroup)this.findViewById(R.id.sns_add_friend_form_strict_search_LL);
		randomSearchRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_radio);
		strictSearchRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_strict_search_radio);
		
		onlineAllRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_isonline_all_radio);
		onlineRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_online_radio);
		// The offline and female radios are never read: onSearchClick maps any choice other than
		// "all", online or male to the flag 0.
		RadioButton offlineRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_offline_radio);
		
		genderAllRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_gender_all_radio);
		maleRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_male_radio);
		RadioButton femaleRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_female_radio);

		uidEdit = (EditText)this.findViewById(R.id.sns_add_friend_form_strict_uidEdit);
		searchButton = (Button)this.findViewById(R.id.sns_add_friend_form_search_btn);

		setTitle(R.string.sns_find_firend_form_title);

		/* 不自动加载数据 */
		setAutoLoad(false);

		// 从缓存中直接读取当前登录用户信息
		RosterElementEntity loginInfoRe = MyApplication.from(this).getImManager().getLocalUserInfo();

		// The hint's placeholder is filled with the logged-in user's maximum friend count, or "1"
		// when no cached user info exists.
		TextView randomHintView = (TextView)this.findViewById(R.id.sns_add_friend_form_random_hintView);
		randomHintView.setText(MessageFormat.format(getStringRes(R.string.sns_find_firend_form_random_search_hint), (loginInfoRe == null ? "1" : loginInfoRe.getMaxFriend())));
	}

	@Override
	protected void bindListeners()
	{
		// 随机查找RadioButton切换监听器
		randomSearchRadio.setOnCheckedChangeListener(this::onRandomSearchChecked);
		// 精确查找RadioButton切换监听器
		strictSearchRadio.setOnCheckedChangeListener(this::onStrictSearchChecked);
		// 搜索按钮点击事件监听器
		searchButton.setOnClickListener(this::onSearchClick);
	}
	/**
	 * Each listener acts only on its own checked event and ignores the unchecked event fired for
	 * the other radio, so one switch swaps the panels exactly once.
	 */
	private void onRandomSearchChecked(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			randomSearchLayout.setVisibility(View.VISIBLE);
			strictSearchLayout.setVisibility(View.GONE);
		}
	}
	private void onStrictSearchChecked(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			randomSearchLayout.setVisibility(View.GONE);
			strictSearchLayout.setVisibility(View.VISIBLE);
		}
	}
	private void onSearchClick(View v) {
		if (this.randomSearchRadio.isChecked()) {
			// 用户选择的条件值
			String onlineFlag = onlineAllRadio.isChecked() ? "-1" : (onlineRadio.isChecked() ? "1" : "0");
			String maleFlag = genderAllRadio.isChecked() ? "-1" : (maleRadio.isChecked() ? "1" : "0");
			
			Intent intent = ActivityIntents.newFindFriendResultIntent(this, onlineFlag, maleFlag);
			startActivity(intent);
		} else if (this.strictSearchRadio.isChecked()){
			String keyword = String.valueOf(uidEdit.getText()).trim();
			// 检查UID或邮箱地址的合法性
			if(StringUtils.isEmpty(keyword))
			{
				uidEdit.setError(getStringRes(R.string.sns_find_firend_form_check_text_empty));
				return;
			}
			// A keyword passes if it is made only of digits and underscores, such as "10086", or
			// is an email; "abc" fails both checks and gets the format error.
			if(!keyword.matches("^[0-9_]+$") && !AppInfoUtils.isEmail(keyword))
			{
				uidEdit.setError(getStringRes(R.string.sns_find_firend_form_check_mail_format));
				return;
			}
			// isEmail decides where the keyword goes in queryUserInfo: an email is passed as the
			// second argument and a uid as the third, with an empty string in the unused slot.
			boolean isEmail = AppInfoUtils.isEmail(keyword);
			// 返回 true 说明keyword是当前登录用户
			boolean foundLoginUser = MyApplication.getInstance().getImManager().isLocalUser(keyword);
			// 当uid也是登录用户uid时，打开个人信息页面就好
			if (foundLoginUser) {
				// The logged-in user's own keyword opens UserActivity with request code 1 instead
				// of running a search.
				Intent intent = new Intent(getActivity(), UserActivity.class);
				getActivity().startActivityForResult(intent, 1);
			} else {
				// 执行好友搜索
				new UserProfileHelper(this)
						.queryUserInfo(isEmail, isEmail ? keyword : "", isEmail ? "" : keyword);
			}
        }
	}

	@Override
	protected DataFromServer requestData(String... qParams)
	{
		// 本Activity因无数据需要加载直接返回null
		return null;
	}

	@Override
	protected void onDataReceived(Object o)
	{
	}

}
