/*
 * Hosts the More tab: it sets the title bar and title, hides the back button, and loads a
 * MyFragment into the layout's containerFrameLayout.
 */
package com.renvovan.rainbowchat.logic.more;

import android.os.Bundle;

import com.selsatec.android.widget.ActivityRoot;
import com.im.lib.im.R;

/**
 * “更多”模块界面container activity.
 *
 */
public class MyActivity extends ActivityRoot
{
    /** 本界面扩展的更多功能Fragment实例 */
    private MyFragment myFragment = null;

    @Override
    protected void setupViews(Bundle savedInstanceState)
    {
        // 显示title bar标题文本
        this.titleBarId = R.id.main_my_titleBar;
        this.setContentView(R.layout.main_my_activity);

        this.setTitle(R.string.portal_activity_more);

        // 不显示返回按钮
        this.returnToHome = true;
        // Hides the title bar's left back button, with returnToHome set to true just before.
        this.getTitleBar().setLeftBackButtonVisible(false);

        // 加载“更多”模块界面专用的Fragment实例（必须）
        this.myFragment = new MyFragment();
        // replace swaps out any fragment already in the container, so calling this method again
        // does not stack a second MyFragment.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, this.myFragment).commit();
    }
}
