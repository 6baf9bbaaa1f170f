/*
 * Shows a group the user can join and sends the join request. onCreated asks the presenter for the
 * group, and onGroupLoaded fills in the name and avatar. onGroupLoaded also checks the local
 * member table on a worker thread to decide whether the join button is enabled. Clicking join
 * sends groupId and memberId to joinByMicrocode, and onMicrocodeJoined closes the screen.
 */
package com.sk.addressbook.ui;

import app.alarm.UserAvatarLoader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.addressbook.R;

import imageurl.ImageUrlBuilder;

import im.presenter.GroupPresenter;

import contract.GroupContract;
import contract.GroupView;

public class JoinGroupAc extends BaseActivity<GroupContract> implements GroupView {


    /**
     * Both ids are filled by the autowired injector from intent extras. memberId is passed to the
     * join request.
     */
    int groupId;
    int memberId;
    RoundedImageView headImage;
    TextView groupNameView;
    TextView joinButton;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_join_group;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        headImage = (RoundedImageView) findViewById(R.id.ivGroupHeard);
        groupNameView = (TextView) findViewById(R.id.tvGroupName);
        joinButton = (TextView) findViewById(R.id.tvJoin);
        // groupId must already be set, since the request uses it. The result arrives in
        // onGroupLoaded.
        getPresenter().getGroupInfo(groupId);
        setViewsOnClickListener(R.id.tvJoin);
        setViewsOnClickListener(R.id.iv_title_left);
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected GroupContract onCreatePresenter() {
        return new GroupPresenter(this);
    }

    @Override
    public void onGroupLoaded(CreateGroupBean group) {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // The lookup uses the signed-in user's member id, not the memberId field.
                int myInfoId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                GroupMemberVo memberVo = BCDBManager.getInstance(getContext()).getGroupMemberInfoDao().getMemberGroupInfo(groupId, myInfoId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A membership row means the user is already in the group. The button is
                        // then disabled with a different label and background, so it cannot send a
                        // second join.
                        if (memberVo != null) {
                            joinButton.setEnabled(false);
                            joinButton.setText(JoinGroupAc.this.getString(R.string.add_group_load));
                            joinButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_no));
                        } else {
                            joinButton.setEnabled(true);
                            joinButton.setText(JoinGroupAc.this.getString(R.string.rc_join_group));
                            joinButton.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                        }
                    }
                });
            }
        });
        // The cached image URL entry for this group id is invalidated before the refresh, so the
        // avatar is loaded again.
        ImageUrlBuilder.invalidate("" + group.getGroupId(), false);
        UserAvatarLoader.refreshAvatarForContextWithFlags(headImage,  this, group.getGroupId(),8, false, false, true);

        // This runs right away on the calling thread, without waiting for the worker. The name can
        // appear before the button state is settled.
        groupNameView.setText(group.getGroupName());

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvJoin) {
            getPresenter().joinByMicrocode(groupId, memberId);
        }
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    /**
     * The screen closes as soon as the presenter reports the join. No view state is updated first.
     */
    @Override
    public void onMicrocodeJoined() {
        finish();
    }


}
