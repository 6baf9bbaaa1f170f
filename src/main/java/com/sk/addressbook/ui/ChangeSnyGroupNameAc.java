/*
 * A screen for renaming a group. onCreated reads groupMember, groupId and nameTitle from the
 * intent. adminType 30 or 20 shows the save button and the length counter and enables the box; any
 * other value hides both and disables the box. A text watcher keeps the counter at n/15. Saving
 * strips the text through StringUtil.replaceBlank, refuses an empty result, and passes the
 * stripped name with groupId to GroupNamePresenter. The presenter calls onNameChanged, which shows
 * a toast and closes the screen.
 */
package com.sk.addressbook.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.GroupMemberVo;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.utils.StringUtil;
import com.sk.addressbook.R;
import com.sk.baselib.MergerStatus;

import util.ToastUtil;

import contract.GroupNameContract;
import contract.GroupNameView;

import im.presenter.GroupNamePresenter;

public class ChangeSnyGroupNameAc extends BaseActivity<GroupNameContract> implements GroupNameView {


    private MergerStatus statusView;
    private EditText nameEdit;
    private TextView lengthView;
    private String nameTitle;
    private TextView titleRightView;
    /**
     * Read from the intent in onCreated, defaulting to 0 when absent, and sent unchanged with the
     * new name.
     */
    private int groupId;


    @Override
    protected GroupNameContract onCreatePresenter() {
        return new GroupNamePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_change_group_name;
    }

    @Override
    public void onNameChanged() {
        ToastUtil.show(this, getString(R.string.xgcg));
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_title_right) {
            // Text that replaceBlank reduces to nothing counts as empty here, so the toast is
            // shown and nothing is sent.
            if (TextUtils.isEmpty(StringUtil.INSTANCE.replaceBlank(nameEdit.getText().toString()))) {
                ToastUtil.show(getContext(), getString(R.string.input_group_nc));
                return;
            }
            // The emptiness check above and the value sent both use the result of
            // replaceBlank.
            getPresenter().changeGroupName(groupId, StringUtil.INSTANCE.replaceBlank(nameEdit.getText().toString()));
        }

        if (view.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    @Override
    protected void updateUIText() {
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        statusView = findViewById(R.id.mergerStatus);
        titleRightView = findViewById(R.id.tv_title_right);
        lengthView = findViewById(R.id.tvLength);
        nameEdit = findViewById(R.id.edName);
        statusView.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        titleRightView.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        titleRightView.setTextColor(getResources().getColor(R.color.white));
        titleRightView.setText(getString(R.string.bc));

        GroupMemberVo groupMemberVo =
                getIntent().getParcelableExtra("groupMember");
        // Without a groupMember extra, the layout's own visibility and enabled state stay as they
        // are, so the save button may still work.
        if (groupMemberVo != null) {
            if (groupMemberVo.getAdminType() == 30
                    || groupMemberVo.getAdminType() == 20) {
                titleRightView.setVisibility(View.VISIBLE);
                lengthView.setVisibility(View.VISIBLE);
                nameEdit.setEnabled(true);
            } else {
                titleRightView.setVisibility(View.GONE);
                lengthView.setVisibility(View.GONE);
                nameEdit.setEnabled(false);
            }
        }

        setViewsOnClickListener(R.id.iv_title_left);


        CreateGroupBean createGroupBean =
                getIntent().getParcelableExtra("createGroupBean");


        groupId = getIntent().getIntExtra("groupId", 0);
        nameTitle = getIntent().getStringExtra("nameTitle");
        // A null or empty nameTitle shows the qsrndqznc hint; otherwise the current name is
        // pre-filled.
        if (nameTitle == null || nameTitle.equals("")) {
            nameEdit.setHint(R.string.qsrndqznc);
        } else {
            nameEdit.setText(nameTitle);
        }
        titleRightView.setOnClickListener(this);
        setText(R.id.tv_title_center, getString(R.string.update_group_name));
        // Like the remark screen, the counter starts as a bare "15". The pre-fill above runs
        // before the watcher is added, so "n/15" appears only after the first edit.
        setText(R.id.tvLength, "15");


        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both paths write the same text, e.g. "15/15" at 15 characters or "7/15" at 7, so
                // the early return changes nothing visible.
                if (s.length() == 15){
                    lengthView.setText(s.length() + "/15");
                    return;
                }
                lengthView.setText(s.length() + "/15");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


}
