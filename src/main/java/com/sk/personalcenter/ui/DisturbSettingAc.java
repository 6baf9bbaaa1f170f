/*
 * Inflates the ac_disturb_setting layout as a screen with no presenter. Creation, text updates and
 * clicks are all empty, so nothing on it reacts yet.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.view.View;

import com.common.lib.mvp.IView;
import com.im.lib.im.activity.BaseActivity;
import com.sk.personalcenter.R;

import mvp.contract.SquarePresenter;

public class DisturbSettingAc extends BaseActivity<SquarePresenter> implements IView {
    @Override
    protected int getLayoutId() {
        return R.layout.ac_disturb_setting;
    }

    @Override
    protected SquarePresenter onCreatePresenter() {
        // Returning null means the SquarePresenter type parameter is never backed by an instance.
        return null;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {

    }


}
