/*
 * Reuses the name-editing layout to let the user change their account id. The field is prefilled
 * from the cached profile, the length counter is hidden and a description is shown. On confirm,
 * the trimmed text is written into the cached profile object and submitted through
 * EditMemberPresenter. onInfoUpdated then saves that object and closes the screen, so nothing is
 * stored locally unless that callback runs.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.UploadParamBean;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.MergerStatus;
import com.sk.personalcenter.R;

import mvp.contract.CompleteInfoPresenter;
import mvp.contract.UploadView;

import app.presenter.EditMemberPresenter;

import util.ToastUtil;

public class ChangeUserIdAc extends BaseActivity<CompleteInfoPresenter> implements UploadView {
    private MergerStatus mergerStatus;
    private TextView rightButton;
    private EditText nameEdit;
    private CompleteInfoBean info;

    @Override
    protected int getLayoutId() {
        // Same layout as the signature screen; onCreated hides tvLength and shows tvDes to adapt
        // it.
        return R.layout.ac_change_name;
    }

    @Override
    protected CompleteInfoPresenter onCreatePresenter() {
        // This activity serves as the presenter's view and receives onInfoUpdated through
        // UploadView.
        return new EditMemberPresenter(this);
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        mergerStatus = findViewById(R.id.mergerStatus);
        rightButton = findViewById(R.id.tv_title_right);
        nameEdit = findViewById(R.id.edName);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        rightButton.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        rightButton.setText(getString(R.string.ok));
        rightButton.setTextColor(getResources().getColor(R.color.white));
        // Prefilled with the current id, so confirming without edits resubmits the same value.
        nameEdit.setText(DataManager.Companion.getInstance().getMyInfo().getAccountId());
        rightButton.setOnClickListener(this);
        setViewsOnClickListener(R.id.iv_title_left);
        setViewVisible(R.id.tvDes);
        setViewGone(R.id.tvLength);
        setText(R.id.tv_title_center, getString(R.string.update_id));
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
        // Both title buttons reach this method through the listeners set in onCreated.
        if (v.getId() == R.id.tv_title_right) {
            // A field that is empty once trimmed is rejected, as the trimmed text is what is saved.
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                ToastUtil.show(getContext(), getString(R.string.input_update_id));
                return;
            }
            // Kept in a field so onInfoUpdated saves the same object that was submitted.
            info = DataManager.Companion.getInstance().getMyInfo();
            info.setAccountId(nameEdit.getText().toString().trim());
            getPresenter().submitCompleteInfo(info);
        }

        // The back arrow only closes the screen, so unsaved edits are dropped.
        if(v.getId() == R.id.iv_title_left){
            finish();
        }

    }

    @Override
    public void onUploadParams(UploadParamBean params) {

    }

    @Override
    public void onInfoUpdated() {
        // Stores the submitted profile with its new account id as the cached user info.
        DataManager.Companion.getInstance().saveMyInfo(info);
        ToastUtil.show(this, getString(R.string.xgcg));
        finish();
    }
}
