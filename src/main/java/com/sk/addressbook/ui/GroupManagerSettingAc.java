/*
 * Lists a group's members from an observed query, with an add row of type 2 kept as the last row,
 * and lets the user tick members and remove them through the presenter. The adapter reports back
 * through ManagerListener: a tick rebuilds the selection, and the add row opens AddGroupMemberAc.
 * The title-right button relies on editing and checks to decide whether to enter selection mode,
 * leave it, or remove the ticked members. The members list is shared with the adapter and changed
 * in place. After a successful removal, onManagerRemoved writes the new value to each removed id.
 */
package com.sk.addressbook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.activity.BaseActivity;
import com.sk.addressbook.R;
import com.sk.addressbook.ap.GroupManagerAp;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;

import contract.GroupMemberContract;
import contract.GroupMemberView;

import im.presenter.GroupMemberPresenter;

/**
 * 群管理设置
 */
public class GroupManagerSettingAc extends BaseActivity<GroupMemberContract> implements GroupMemberView, GroupManagerAp.ManagerListener {


    private RecyclerView rvGroup;
    private TextView tv_title_right;
    private GroupManagerAp mGroupManager;

    /**
     * The adapter keeps this same list. The code always ends it with exactly one type-2 row after
     * the loaded members.
     */
    private List<GroupMemberVo> members; //成员集合
    /**
     * checks, GroupMemberIds and GroupMemberName are rebuilt together in onMemberChecked, in the
     * same row order.
     */
    private List<GroupMemberVo> checks;//选中的成员
    private List<Integer> GroupMemberIds;
    private List<String> GroupMemberName;
    private int groupId;


    @Override
    protected GroupMemberContract onCreatePresenter() {
        return new GroupMemberPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_group_manager_setting;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        MergerStatus mergerStatus = findViewById(R.id.mergerStatus);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        checks = new ArrayList<>();

        setText(R.id.tv_title_center, getString(R.string.qgly));

        members = new ArrayList<>();
        // Until the query answers, the list holds only the type-2 row.
        GroupMemberVo groupMemberVo = new GroupMemberVo();
        groupMemberVo.setType(2);
        members.add(groupMemberVo);

        tv_title_right = findViewById(R.id.tv_title_right);
        tv_title_right.setText(getString(R.string.gl));
        setViewsOnClickListener(R.id.tv_title_right);
        setViewsOnClickListener(R.id.iv_title_left);

        tv_title_right.setTextColor(getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_title_right.getLayoutParams();
        // The title button is sized to 64 by 28 dp, converted to pixels.
        layoutParams.width = ScreenUtil.dip2px(getContext(), 64);
        layoutParams.height = ScreenUtil.dip2px(getContext(), 28);

        mGroupManager = new GroupManagerAp(this, members);
        mGroupManager.setListener(this);
        rvGroup = findViewById(R.id.rv_manager);
        rvGroup.setLayoutManager(new LinearLayoutManager(this));
        rvGroup.setAdapter(mGroupManager);


        groupId = getIntent().getIntExtra("groupId", 0);
        // loadMembers reads groupId, so groupId must be set before this call.
        loadMembers();
    }

    /**
     * false at start. onMemberChecked sets it true when nothing is ticked, the button sets it true
     * on entering selection mode with no ticks, and exitEditMode resets it.
     */
    private boolean editing;

    @Override
    public void onMemberChecked(GroupMemberVo member) {
        if (checks != null) {
            checks.clear();
        }
        GroupMemberIds = new ArrayList<>();
        GroupMemberName = new ArrayList<>();
        // Every row is scanned. With rows A ticked, B not ticked and C ticked, the selection
        // becomes A and C, with their ids and names in that order.
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).isCheck()) {
                checks.add(members.get(i));  //选中的成员集合
                GroupMemberIds.add(members.get(i).getMemberId());
                GroupMemberName.add(members.get(i).getNickName());
            }
        }
        // One or more ticks make editing false, so the next button tap reaches the removal branch.
        // No ticks make it true, so the next tap leaves selection mode.
        editing = GroupMemberIds.size() <= 0;
    }

    @Override
    public void onAddClicked() {
        Intent intent = new Intent(this, AddGroupMemberAc.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("isGroupManager", true);
        // Request code 1. onActivityResult below only forwards to super.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears checks but not GroupMemberIds or GroupMemberName. It passes true to setEditable,
     * while entering selection mode passes false.
     */
    private void exitEditMode() {
        if (checks != null) {
            checks.clear();
        }
        tv_title_right.setText(getString(R.string.gl));
        tv_title_right.setTextColor(getResources().getColor(R.color.hd_font_33));
        tv_title_right.setBackgroundResource(0);
        editing = false;
        mGroupManager.setEditable(true);
        mGroupManager.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
        if (v.getId() == R.id.tv_title_right) {
            // Tracing a tap: nothing ticked gives editing true and leads to exitEditMode. One
            // member ticked gives editing false and a non-empty checks list, which leads to
            // removeGroupMember.
            if (editing) {
                exitEditMode();
            } else {
                tv_title_right.setText(getString(R.string.yc));
                tv_title_right.setTextColor(getResources().getColor(R.color.white));
                tv_title_right.setBackgroundResource(R.drawable.btn_bg);
                // An empty selection enters selection mode. Otherwise the presenter receives the
                // ids and names built in the last onMemberChecked.
                if (checks.size() == 0) {
                    editing = true;
                    mGroupManager.setEditable(false);
                    mGroupManager.notifyDataSetChanged();
                } else {
                    getPresenter().removeGroupMember(groupId, GroupMemberIds, GroupMemberName);
                }
            }
        }

    }

    private void loadMembers() {
        // Observed with this activity as lifecycle owner, so each change of the stored members
        // rebuilds the list in place.
        BCDBManager.getInstance(this).getGroupMemberInfoDao().getMemberAll(groupId, 20).observe(this, new Observer<List<GroupMemberVo>>() {
            @Override
            public void onChanged(List<GroupMemberVo> membersVos) {
                if (membersVos != null && membersVos.size() > 0) {
                    if (members != null) {
                        members.clear();
                    }
                    // This runs on every update, so any change to the stored members leaves
                    // selection mode and drops the checks.
                    exitEditMode();
                    members.addAll(membersVos);
                    GroupMemberVo member = new GroupMemberVo();
                    member.setType(2);
                    members.add(member);
                } else {
                    if (members != null) {
                        members.clear();
                    }
                    // Only the empty branch clears GroupMemberIds, so the ids of a previous
                    // selection survive a non-empty update.
                    if (GroupMemberIds != null) {
                        GroupMemberIds.clear();
                    }
                    exitEditMode();
                    GroupMemberVo memberAdd = new GroupMemberVo();
                    memberAdd.setType(2);
                    members.add(memberAdd);
                    mGroupManager.setEditable(true);
                }
                mGroupManager.notifyDataSetChanged();
            }
        });
    }
    /**
     * Each selected id is written with the value 10 on the worker thread, using GroupMemberIds as
     * it stands when this method is called. This method never touches members or the adapter.
     */
    @Override
    public void onManagerRemoved() {
        // The ids are copied on the calling thread, so a later clear of GroupMemberIds in
        // loadMembers cannot empty the list the worker loop reads.
        final List<Integer> removedIds = new ArrayList<>(GroupMemberIds);
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < removedIds.size(); i++) {
                    BCDBManager.getInstance(getContext()).getGroupMemberInfoDao().updateGroupMember(10, removedIds.get(i), groupId);
                }
            }
        });

        // The toast shows at once, before the worker writes have finished.
        ToastUtil.show(this, getString(R.string.yccg));
    }
}
