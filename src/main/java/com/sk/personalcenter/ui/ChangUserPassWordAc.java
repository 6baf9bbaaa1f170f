/*
 * Changes the user's password from three inputs. Tapping the title bar's right button checks that
 * the old, new and confirm entries are non-empty, in that order, and that the confirm entry
 * matches RegisexUtils.REGISEX. It stops at the first failure with a toast; otherwise it calls the
 * presenter's changePassword. When the presenter reports back through onPageReady, the screen
 * shows a success toast and closes. The text watchers only restyle the confirm button.
 */
package com.sk.personalcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.lib.utils.RexUtils;
import com.im.lib.im.activity.BaseActivity;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.utils.RegisexUtils;
import com.sk.personalcenter.R;

import mvp.contract.PageReadyView;
import mvp.contract.RecoverPresenter;

import app.presenter.PasswordPresenter;

import util.ToastUtil;

public class ChangUserPassWordAc extends BaseActivity<RecoverPresenter> implements PageReadyView {
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView confirmButton;
    private MergerStatus titleBar;


    /**
     * Success callback from PageReadyView.
     */
    @Override
    public void onPageReady() {
        ToastUtil.show(getContext(), getString(R.string.mmxgcg));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_change_password;
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected RecoverPresenter onCreatePresenter() {
        // PasswordPresenter is returned where a RecoverPresenter is declared, which compiles only
        // because it is one.
        return new PasswordPresenter(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_left) {
            finish();
        }

        if (view.getId() == R.id.tv_forget_pwd) {
            // The forgotten-password link opens the phone-number screen with type 1.
            Intent intent = new Intent(this, ChangePhoneNumberAc.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
        if (view.getId() == R.id.tv_title_right) {
            if (TextUtils.isEmpty(oldPasswordInput.getText())) {
                ToastUtil.show(getContext(), getString(R.string.qsrymm));
                return;
            }
            if (TextUtils.isEmpty(newPasswordInput.getText())) {
                ToastUtil.show(getContext(), getString(R.string.qsrxmm));
                return;
            }
            if (TextUtils.isEmpty(confirmPasswordInput.getText())) {
                ToastUtil.show(getContext(), getString(R.string.qsrcfmm));
                return;
            }
            // Only the trimmed confirm entry is matched against the pattern; the new entry is not
            // checked directly.
            if (!RexUtils.isCompile(RegisexUtils.REGISEX, confirmPasswordInput.getText().toString().trim())) {
                ToastUtil.show(this, getString(R.string.mmgyjddxx));
                return;
            }
            // The old password is trimmed before sending, while the new and confirm values are
            // passed exactly as typed.
            getPresenter().changePassword(oldPasswordInput.getText().toString().trim(), newPasswordInput.getText().toString(), confirmPasswordInput.getText().toString());
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.mergerStatus);
        confirmButton = findViewById(R.id.tv_title_right);
        titleBar.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        // The button starts with the inactive background until a watcher sees text.
        confirmButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_no_select));
        confirmButton.setTextColor(getResources().getColor(R.color.white));
        confirmButton.setText(R.string.wc);
        oldPasswordInput = findViewById(R.id.edInputPassWord);
        newPasswordInput = findViewById(R.id.edNewPassWrod);
        confirmPasswordInput = findViewById(R.id.edAnginNewPassWrod);
        // Wired directly with this activity as the listener, so taps on the button reach onClick
        // above.
        confirmButton.setOnClickListener(this);
        setText(R.id.tv_title_center, getString(R.string.xgmm));
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.tv_forget_pwd);
        bindTextWatchers();
    }

    /**
     * Each watcher passes only its own field's text, so the background follows whichever field
     * changed last. Clearing the confirm entry makes the button inactive even if the other two
     * fields still hold text.
     */
    private void bindTextWatchers() {
        oldPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButtonBackground(editable.toString());
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButtonBackground(editable.toString());
            }
        });

        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButtonBackground(editable.toString());
            }
        });
    }

    /**
     * Any non-empty value gives the active background, and an empty one gives the inactive
     * background.
     */
    private void updateConfirmButtonBackground(String value) {
        if (!TextUtils.isEmpty(value)) {
            confirmButton.setBackgroundResource(R.drawable.btn_bg);
        } else {
            confirmButton.setBackgroundResource(R.drawable.btn_bg_no_select);
        }
    }
}
