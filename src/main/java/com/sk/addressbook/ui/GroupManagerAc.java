/*
 * Group administration screen. It loads the stored group for the current member and the intent's
 * groupId, copies its ban and allow-add flags into two switches, and sends each switch change to
 * the presenter. The presenter answers through the GroupBanView callbacks, which update the local
 * group tables on a worker thread. On dismissal it posts CLOSE_GROUP, removes the group's alarm
 * and stored rows, and finishes. The banStats and allowAddStats fields are shared by the load, the
 * switch listeners and onGroupBanChanged. The remaining rows open other screens with groupId and
 * targetId.
 */
package com.sk.addressbook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.pop.BottomBasePop;
import com.sk.addressbook.R;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.baselib.view.SwitchButton;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity;

import util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import com.lxj.xpopup.XPopup;

import router.RouteNavigator;

import contract.GroupBanContract;
import contract.GroupBanView;

import im.presenter.GroupBanPresenter;
import app.alarm.AlarmCenter;

/**
 * 群管理
 */

public class GroupManagerAc extends BaseActivity<GroupBanContract> implements GroupBanView {

    private String targetId;
    /**
     * banStats and allowAddStats hold 1 for on and 0 for off, matching the switches. Both stay 0
     * until a stored group is found.
     */
    private int groupId, banStats, allowAddStats;
    private SwitchButton banSwitch;
    private SwitchButton allowAddSwitch;
    BottomBasePop confirmPop;
    CommPreBtnPop vipPop;
    private RelativeLayout vipAddLayout;
    /**
     * Read from the intent with a default of 0. Only the value 30 reveals the extra rows.
     */
    private int adminType;

    @Override
    protected int getLayoutId() {

        return R.layout.ac_group_manager;
    }

    @Override
    protected GroupBanContract onCreatePresenter() {
        return new GroupBanPresenter(this);
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        MergerStatus mergerStatus = findViewById(R.id.mergerStatus);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        setText(R.id.tv_title_center, getString(R.string.group_manager_title));
        banSwitch = findViewById(R.id.swiButtonJy);
        allowAddSwitch = findViewById(R.id.sb_group_chat);
        RelativeLayout rlSettingManager = findViewById(R.id.rlSettingManager);
        vipAddLayout = findViewById(R.id.rl_vip_add);
         TextView tv_vip_add = findViewById(R.id.tv_vip_add);
        dismissProgressDialog();

        setViewsOnClickListener(R.id.rlSettingManager);
        setViewsOnClickListener(R.id.rlBlackList);
        setViewsOnClickListener(R.id.iv_title_left);

        targetId = getIntent().getStringExtra("targetId");
        // A missing extra gives groupId 0, and that id is then used for every query and request on
        // this screen.
        groupId = getIntent().getIntExtra("groupId", 0);
        adminType = getIntent().getIntExtra("adminType", 0);
        // Outside adminType 30 these rows keep their layout visibility. The rlJsQz and rlQzZr
        // click listeners below are registered either way.
        if (adminType == 30) {
            setViewVisible(R.id.rl_vip_add);
            setViewVisible(R.id.tv_vip_add);
            setViewVisible(R.id.rlQzZr);
            setViewVisible(R.id.rlJsQz);
            setViewVisible(R.id.rlSettingManager);
        }
        setViewsOnClickListener(R.id.rlJsQz);
        setViewsOnClickListener(R.id.rlQzZr);

        // The stored group is read off the UI thread, and the fields and switches are then set on
        // the UI thread. A null result leaves both switches in their layout state.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                CreateGroupBean group = BCDBManager.getInstance(getContext()).getGroupDao().getGroup(DataManager.Companion.getInstance().getMyInfo().getMemberId(), groupId);
                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (group != null) {
                            banStats = group.getBanStats();
                            allowAddStats = group.getAllowAddStats();
                            banSwitch.setChecked(group.getBanStats() == 1);
                            allowAddSwitch.setChecked(group.getAllowAddStats() == 1);
                            // VIP level 20 lets the member toggle allow-add directly and disables
                            // the VIP row. Any other level locks the switch and enables the row,
                            // so a tap on it opens the VIP popup instead.
                            if (DataManager.Companion.getInstance().getMyInfo().getVipLevel() == 20) {
                                allowAddSwitch.setEnableTouch(true);
                                vipAddLayout.setEnabled(false);
                            } else {
                                allowAddSwitch.setEnableTouch(false);
                                vipAddLayout.setEnabled(true);
                            }
                        }
                    }
                });


            }
        });


        vipAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVipPopup();
            }
        });

        banSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton svButton, boolean isChecked) {
                // banStats follows the switch: checked sends 1, unchecked sends 0.
                if (isChecked) {
                    banStats = 1;
                    getPresenter().changeGroupBan(groupId, banStats);
                } else {
                    banStats = 0;
                    getPresenter().changeGroupBan(groupId, 0);
                }
            }
        });
        allowAddSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton svButton, boolean isChecked) {
                // allowAddStats must be set before the request, because onGroupBanChanged writes
                // this field to the database once the server accepts it.
                if (isChecked) {
                    allowAddStats = 1;
                    getPresenter().changeGroupBanAllowAddStats(groupId, allowAddStats);
                } else {
                    allowAddStats = 0;
                    getPresenter().changeGroupBanAllowAddStats(groupId, allowAddStats);
                }
            }
        });

    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onGroupBanError(int code, String msg) {
        // Code 10094 shows no toast. Instead the stored ban flag for this group is set to 1 on a
        // worker thread. Any other code shows the server message.
        if (code == 10094) {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    BCDBManager.getInstance(getContext()).getGroupDao().updateGroupBanStats(1, groupId);
                }
            });
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    @Override
    public void onGroupBanChanged() {
        // Only allowAddStats is passed here, so a successful ban toggle leaves the stored ban flag
        // as it was.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // This stores the allow-add value the switch shows (the stored one, or the last
                // requested), not a value read back from the server.
                BCDBManager.getInstance(getContext()).getGroupDao().updateGroupBanAllStats(allowAddStats, groupId);
            }
        });
    }

    @Override
    public void onGroupDismissed() {
        // Subscribers receive CLOSE_GROUP before any local data for the group is deleted.
        EventBus.getDefault().post(CodeApi.CLOSE_GROUP);

        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // The screen and alarm cleanup is posted to the UI thread. The three deletions
                // continue on this worker thread, with no set order between the two.
                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // With the include flag true, activities are finished back to and
                        // including the group chat screen.
                        ActivityUtils.finishToActivity(GroupChattingNewActivity.class, true);
                        // The alarm's index is looked up by group-chat type and the group id as
                        // text, and then removed by that index.
                        int chatId = MyApplication.from(context).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_GROUP_CHAT, "" + groupId);
                        MyApplication.from(context).getImManager().getAlarmsProvider().removeAlarm(context, chatId, true);
                    }
                });
                // This removes the group's member rows, its group row and its blacklist entry, all
                // keyed by groupId.
                BCDBManager.getInstance(getContext()).getGroupMemberInfoDao().deleteAllGroupMember(groupId);
                BCDBManager.getInstance(getContext()).getGroupDao().deleteGroup(groupId);
                BCDBManager.getInstance(getContext()).getBlackGroupDao().removeBlack(groupId);
            }
        });
        // finish runs at once, before the posted cleanup has run.
        finish();
    }

    @Override
    public void onClick(View v) {
        // These are separate if checks, but each view id matches at most one of them.
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
        if (v.getId() == R.id.rlQzZr) {
            Intent intent = new Intent(this, SelectAddressBookGroupAc.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("targetId", targetId);
            startActivity(intent);
        }
        if (v.getId() == R.id.rlJsQz) {
            String content = getString(R.string.jsqz);
            // The dismiss request is sent only on confirm, after which the popup closes. Cancel
            // does nothing.
            confirmPop = new BottomBasePop(this).isShowOk(true, getString(R.string.sure)).setStringData(content, null, null).setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    getPresenter().groupDismiss(groupId);
                    confirmPop.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
            new XPopup.Builder(this).dismissOnTouchOutside(true).asCustom(confirmPop).show();
        }
        if (v.getId() == R.id.rlSettingManager) {
            Intent intent = new Intent(this, GroupManagerSettingAc.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("targetId", targetId);
            startActivityForResult(intent, 2);
        }
        if (v.getId() == R.id.rlBlackList) {
            Intent intent = new Intent(this, GroupBlackListAc.class);
            intent.putExtra("groupId", groupId);
            // The blacklist screen receives the current member's id, not targetId.
            intent.putExtra("memberId",DataManager.Companion.getInstance().getMyInfo().getMemberId());
            startActivity(intent);
        }
    }

    private void showVipPopup() {
        // The popup is built and wired once. Later taps only reopen it in the centre.
        if (vipPop == null) {
            vipPop = new CommPreBtnPop(this);
            vipPop.setTitle(this.getString(R.string.vip_open));
            vipPage();
            vipPop.setConfig(getString(R.string.vip_open_ok));
        }
        vipPop.openPopWindow(Gravity.CENTER);
    }

    private void vipPage() {
        vipPop.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void ok() {
                vipPop.dismiss();
                // OK closes the popup and opens the VIP privilege screen by its route path.
                RouteNavigator.getInstance().build("/go_wet_mvvm/VipPrivilegeActivity").navigation();
            }
        });
    }

}
