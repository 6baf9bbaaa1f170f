/*
 * Account-binding activity whose overrides do nothing: the layout id is 0, the presenter is null,
 * and clicks, creation and text updates have empty bodies.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.view.View;

import com.common.lib.mvp.IView;
import com.im.lib.im.activity.BaseActivity;

import mvp.contract.AccountPresenter;

/**
 * 绑定账户
 */
public class BindAccountAc extends BaseActivity<AccountPresenter> implements IView {
    @Override
    protected int getLayoutId() {
        return 0;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected AccountPresenter onCreatePresenter() {
        return null;
    }
}
