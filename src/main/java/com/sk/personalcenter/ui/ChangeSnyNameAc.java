/*
 * Lets the user edit their personal signature and submit it. onCreated fills the field from the
 * cached profile in DataManager and wires the title buttons. onClick validates the text, writes it
 * into the cached profile object and hands that object to an EditMemberPresenter. The success
 * callback onInfoUpdated then saves the same object back and closes the screen. The counter label
 * starts as "30" and switches to a count out of 30 as the user types.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

/**
 * Describe:个性签名
 */
public class ChangeSnyNameAc extends BaseActivity<CompleteInfoPresenter> implements UploadView {
    private MergerStatus mergerStatus;
    private TextView rightButton;
    private TextView lengthText;
    private EditText nameEdit;
    /**
     * Set in onClick just before submission and read in onInfoUpdated, so that callback relies on
     * a submit having happened first.
     */
    private CompleteInfoBean info;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_change_name;
    }

    @Override
    protected CompleteInfoPresenter onCreatePresenter() {
        // This activity is passed as the presenter's view; onInfoUpdated and onUploadParams are
        // the UploadView callbacks it implements.
        return new EditMemberPresenter(this);
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        mergerStatus = findViewById(R.id.mergerStatus);
        rightButton = findViewById(R.id.tv_title_right);
        lengthText = findViewById(R.id.tvLength);
        nameEdit = findViewById(R.id.edName);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        rightButton.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        rightButton.setTextColor(getResources().getColor(R.color.white));
        rightButton.setText(R.string.bc);
        String newName = DataManager.Companion.getInstance().getMyInfo().getSignature();
        // An empty stored signature leaves the field blank and shows the input hint instead.
        if (!newName.equals("")) {
            nameEdit.setText(newName);
        } else {
            nameEdit.setHint(R.string.input_gxqm);
        }
        // The save button and the back arrow both route to onClick, which tells them apart by view
        // id.
        rightButton.setOnClickListener(this);
        setViewsOnClickListener(R.id.iv_title_left);
        setText(R.id.tv_title_center, getString(R.string.gxqm));
        setText(R.id.tvLength, "30");
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lengthText.getText().toString().length() == 30)
                    return;
                // Shows the typed length against the 30 limit, e.g. 12 characters gives "12/30".
                lengthText.setText(s.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
        // The back arrow finishes, then falls through; its id cannot match the save button's, so
        // the save branch does not run.
        if(v.getId() == R.id.iv_title_left){
            finish();
        }

        if (v.getId() == R.id.tv_title_right) {
            // Whitespace-only input is rejected with a toast, but the text stored below is the
            // untrimmed field content, so surrounding spaces are kept.
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                ToastUtil.show(getContext(), getString(R.string.iput_gxqm));
                return;
            }
            // Kept in a field so onInfoUpdated saves the same object that was submitted.
            info = DataManager.Companion.getInstance().getMyInfo();
            info.setSignature(nameEdit.getText().toString());

            // Nothing is stored locally here; the cache is written only when onInfoUpdated runs.
            getPresenter().submitCompleteInfo(info);

        }

    }

    @Override
    public void onUploadParams(UploadParamBean params) {

    }

    @Override
    public void onInfoUpdated() {
        // Persists the edited profile object, now carrying the new signature, as the cached user
        // info.
        DataManager.Companion.getInstance().saveMyInfo(info);
        ToastUtil.show(getContext(), getString(R.string.xgcg));
        finish();
    }
}
