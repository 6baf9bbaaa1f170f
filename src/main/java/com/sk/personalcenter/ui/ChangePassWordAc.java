/*
 * Hosts the change-password layout, returning a null presenter; its click, creation and
 * text-update hooks have empty bodies.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.view.View;

import com.common.lib.mvp.IView;
import com.im.lib.im.activity.BaseActivity;
import com.sk.personalcenter.R;

import mvp.contract.MessagePresenter;

public class ChangePassWordAc extends BaseActivity<MessagePresenter> implements IView {

    @Override
    protected int getLayoutId() {
        return R.layout.ac_change_password;
    }

    @Override
    protected MessagePresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void updateUIText() {

    }


}
