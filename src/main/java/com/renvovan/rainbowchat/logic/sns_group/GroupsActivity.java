/*
 * Hosts the group list by placing a GroupsFragment into the container frame under a titled bar.
 * readIntentData fills leftBackButtonHidden, and setupViews then reads it to set both returnToHome
 * and whether the back button is shown.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import android.os.Bundle;

import com.selsatec.android.widget.ActivityRoot;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.util.ArrayList;

public class GroupsActivity extends ActivityRoot {
	/** 是否隐藏左上角的返回键Button（同时表示本页面是否作为主页面） */
	private boolean leftBackButtonHidden = true;
	/** fragment实例对象 */
	private GroupsFragment groupsFragment = null;
	
	@Override
	protected void readIntentData() {
		// When the intent carries no arguments, the flag keeps its default of true, so the page
		// acts as the home page and shows no back button.
		ArrayList<Object> _param = ActivityIntents.parseGoHomeArgs(getIntent());
		if(_param.size() > 0)
			leftBackButtonHidden = (boolean)_param.get(0);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		this.titleBarId = R.id.groupchat_groups_list_view_titleBar;
		setContentView(R.layout.groupchat_groups_activity);
		
		setTitle("群聊");
		this.returnToHome = this.leftBackButtonHidden;
		// 当系统规则是本页面作为应用主页面时，就不应显示ActionBar上的返回按钮
		getTitleBar().setLeftBackButtonVisible(this.leftBackButtonHidden == false);
		
		this.groupsFragment = new GroupsFragment();
		// replace rather than add, so the container frame holds only this one fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, groupsFragment).commit();
	}
}
