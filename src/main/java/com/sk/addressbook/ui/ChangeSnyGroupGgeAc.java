/*
 * A screen for viewing or editing a group's announcement. onCreated reads groupMember, groupId and
 * bulletin from the intent. The member's adminType decides whether the save button and the edit
 * box are active. The bulletin pre-fills the box unless it is empty or equals the zwgg string.
 * Opening the screen also stores a group_notice_<groupId> preference flag and posts a GroupNotice
 * event. Saving rejects empty text, sends the text through GroupNoticePresenter, and
 * onNoticeChanged shows a toast and closes once the presenter reports success.
 */
package com.sk.addressbook.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.lib.bean.GroupMemberVo;
import com.common.lib.bean.GroupNotice;
import com.im.lib.im.activity.BaseActivity;
import com.sk.addressbook.R;
import com.sk.baselib.MergerStatus;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import contract.GroupNoticeContract;
import contract.GroupNoticeView;

import im.presenter.GroupNoticePresenter;

public class ChangeSnyGroupGgeAc extends BaseActivity<GroupNoticeContract> implements GroupNoticeView {


    private MergerStatus statusView;
    private EditText contentEdit;
    private TextView titleRightView;
    /**
     * Falls back to 0 when the intent has no groupId extra, and that 0 is then used in both the
     * preference key and the presenter call.
     */
    private int groupId;
    private String bulletin;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_change_group_gg;
    }

    @Override
    public void onNoticeChanged() {
        ToastUtil.show(this, getString(R.string.xgcg));
        finish();
    }

    @Override
    protected GroupNoticeContract onCreatePresenter() {
        return new GroupNoticePresenter(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_title_right) {
            // TextUtils.isEmpty only catches zero length, so text made only of spaces passes and
            // is sent.
            if (TextUtils.isEmpty(contentEdit.getText())) {
                ToastUtil.show(getContext(), getString(R.string.qsrndqzgg));
                return;
            }
            getPresenter().changeGroupNotice(groupId, contentEdit.getText().toString());
        }
        if (view.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {

        statusView = findViewById(R.id.mergerStatus);
        titleRightView = findViewById(R.id.tv_title_right);
        TextView lengthView = findViewById(R.id.tvLength);
        contentEdit = findViewById(R.id.edName);
        statusView.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        titleRightView.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        titleRightView.setTextColor(getResources().getColor(R.color.white));
        titleRightView.setText(getString(R.string.bc));


        setViewsOnClickListener(R.id.iv_title_left);

        GroupMemberVo groupMemberVo =
                getIntent().getParcelableExtra("groupMember");
        // With no groupMember extra, none of these branches runs, and the button and edit box keep
        // whatever state the layout gives them.
        if (groupMemberVo != null) {
            // adminType 30 and 20 both get the editable view with the xgqgg title; any other value
            // hides save, disables the box and uses the ck_gg title.
            if (groupMemberVo.getAdminType() == 30) {
                titleRightView.setVisibility(View.VISIBLE);
                contentEdit.setEnabled(true);
                setText(R.id.tv_title_center, getString(R.string.xgqgg));

            } else if (groupMemberVo.getAdminType() == 20) {
                titleRightView.setVisibility(View.VISIBLE);
                setText(R.id.tv_title_center, getString(R.string.xgqgg));
                contentEdit.setEnabled(true);

            } else {

                titleRightView.setVisibility(View.GONE);
                setText(R.id.tv_title_center, getString(R.string.ck_gg));
                contentEdit.setEnabled(false);

            }
        }

        groupId = getIntent().getIntExtra("groupId", 0);
        bulletin = getIntent().getStringExtra("bulletin");
        // A bulletin equal to the zwgg string is treated the same as having no announcement, so
        // the hint is shown instead of that text.
        if (TextUtils.isEmpty(bulletin) || (bulletin.equals(getString(R.string.zwgg)))) {
            contentEdit.setHint(R.string.qsrnr_50);
        } else {
            contentEdit.setText(bulletin);
            // Places the cursor after the pre-filled text, for example at index 12 for a
            // 12-character bulletin.
            contentEdit.setSelection(bulletin.length());
        }
        // Stores true under a key built from the group id, e.g. "group_notice_42" for groupId 42.
        // It then posts GroupNotice(true) so that EventBus subscribers for that type are told.
        PreferencesToolkits.putBoolean(context, "group_notice_" + groupId, true);
        EventBus.getDefault().post(new GroupNotice(true));


        titleRightView.setOnClickListener(this);


        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void updateUIText() {


    }

}
