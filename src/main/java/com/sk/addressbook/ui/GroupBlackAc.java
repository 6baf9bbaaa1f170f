/*
 * Handles group management for a single member passed in as "groupId", "memberId" and "names".
 * Toggling the switch sends an add or remove group black-list request for that member, and the
 * kick button sends a kick request. Only a successful kick gives feedback, as a toast.
 */
package com.sk.addressbook.ui;

import android.os.Bundle;
import android.view.View;

import com.im.lib.im.activity.BaseActivity;
import com.sk.addressbook.R;
import com.sk.baselib.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import contract.GroupBlackContract;
import contract.GroupBlackView;

import im.presenter.GroupBlackPresenter;

import util.ToastUtil;

/***
 * 加入群聊黑名单
 */
public class GroupBlackAc extends BaseActivity<GroupBlackContract> implements GroupBlackView {
    private SwitchButton blackSwitch;
    private String names;
    private int groupId;
    private int memberId;

    /**
     * The add and remove callbacks do nothing, so the switch keeps whatever position the user
     * chose.
     */
    @Override
    public void onGroupBlackAdded() {
    }

    @Override
    public void onGroupBlackRemoved() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_group_black;
    }

    @Override
    protected GroupBlackContract onCreatePresenter() {
        return new GroupBlackPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvTick) {
            getPresenter().kickMember(groupId, memberId);
        }
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center, getString(R.string.qzgl));
        groupId = getIntent().getIntExtra("groupId", 0);
        memberId = getIntent().getIntExtra("memberId", 0);
        names = getIntent().getStringExtra("names");
        blackSwitch = (SwitchButton) findViewById(R.id.sw_addBlack);
        // One-element lists built once and captured by the switch listener, so every toggle
        // targets the same member and name.
        List<Integer> memberIdList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        memberIdList.add(memberId);
        nameList.add(names);

        setViewsOnClickListener(R.id.tvTick);
        setViewsOnClickListener(R.id.iv_title_left);


        // No current black state is loaded on this screen, so each switch change sends a request
        // based only on the new position.
        blackSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    getPresenter().addBlack(groupId, memberIdList, nameList);
                } else {
                    getPresenter().removeBlack(groupId, memberIdList);
                }
            }
        });
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onMemberKicked() {
        // Feedback for a successful kick; the screen stays open.
        ToastUtil.show(getContext(), getString(R.string.tccg));
    }
}
