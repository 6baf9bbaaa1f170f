/*
 * Shows the change-phone layout with no presenter and implements every VaptchaView callback with
 * an empty body, so captcha and verification events reaching it change nothing.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.view.View;

import com.common.lib.bean.VaptchaInitBean;
import com.im.lib.im.activity.BaseActivity;
import com.sk.personalcenter.R;

import mvp.contract.LoginPresenter;
import mvp.contract.VaptchaView;

public class ChangePhoneAc extends BaseActivity<LoginPresenter> implements VaptchaView {
    @Override
    protected int getLayoutId() {
        return R.layout.ac_change_phone;
    }

    @Override
    protected LoginPresenter onCreatePresenter() {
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

    /**
     * Receives captcha init data but keeps none of it; ChangePhoneNumberAc, which uses the same
     * layout, is the one that starts a captcha from this data.
     */
    @Override
    public void showVaptcha(VaptchaInitBean bean) {

    }

    @Override
    public void onVaptchaReady() {

    }

    @Override
    public void onVerifySuccess() {

    }

    @Override
    public void onVerifyError() {

    }

    @Override
    public void onVerifyClose() {

    }

    @Override
    public void onVerifyFailed() {

    }
}
