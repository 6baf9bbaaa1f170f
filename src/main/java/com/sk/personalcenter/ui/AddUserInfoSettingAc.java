/*
 * Lets the user toggle six privacy options about how others may add them. onCreated loads the
 * stored privacy bean on a worker thread and posts message 1 to uiHandler, which sets each switch
 * from its 0/1 field on the main thread. Each switch listener writes 1 or 0 into that shared bean
 * and passes the whole bean to the presenter's applyPrivacy. onLogoutDone writes every field of
 * the bean back to the local database on a worker thread. The listeners ignore changes until the
 * bean has loaded.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.common.lib.bean.PrivacySettingBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.activity.BaseActivity;
import com.sk.personalcenter.R;
import com.sk.baselib.view.SwitchButton;

import mvp.contract.LogoutView;
import mvp.contract.PrivacyPresenter;


/**
 * 添加个人信息设置
 */
public class AddUserInfoSettingAc extends BaseActivity<PrivacyPresenter> implements LogoutView {
    /**
     * Field names do not follow the view ids; the listeners tie each switch to one bean field,
     * such as nickSwitch to nickStats and accountSwitch to accountStats.
     */
    private SwitchButton nickSwitch, phoneSwitch, accountSwitch,
            nameCardSwitch, groupSwitch, microcodeSwitch;

    /**
     * Written by the worker thread and then read by the handler, the listeners and onLogoutDone;
     * it stays null until the database load finishes.
     */
    private PrivacySettingBean privacySetting;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_add_user_info_setting;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        findViewById(R.id.mergerStatus).setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        setText(R.id.tv_title_center, getString(R.string.add_type));
        setViewsOnClickListener(R.id.iv_title_left);
        nickSwitch = findViewById(R.id.mSbVerify);
        phoneSwitch = findViewById(R.id.sbInviteJoinRoomNeedVerify);
        accountSwitch = findViewById(R.id.hdNumber);
        nameCardSwitch = findViewById(R.id.mSbPrivacyPosition);
        groupSwitch = findViewById(R.id.mSbql);
        microcodeSwitch = findViewById(R.id.mSewm);
        // The database read runs off the main thread and only a message crosses back, so the views
        // are touched only inside uiHandler.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                privacySetting = BCDBManager.getInstance(getContext()).
                        getPriSettingDao().getPriSettingBean();
                Message msg = new Message();
                msg.what = 1;
                uiHandler.sendMessage(msg);
            }
        });
        // The listeners are bound right after the load is queued and may run before it finishes;
        // their null checks cover that gap.
        bindSwitchListeners();
    }


    @Override
    protected PrivacyPresenter onCreatePresenter() {
        // The fully qualified name is needed because the simple name PrivacyPresenter already
        // refers to the imported mvp.contract type.
        return new app.presenter.PrivacyPresenter(this);
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it uses
     * that thread's looper and handleMessage runs on that thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is the only one posted; a stored 1 means checked and any other value
                // means unchecked.
                case 1:
                    nickSwitch.setChecked(
                            privacySetting.getNickStats() == 1);
                    phoneSwitch.setChecked(
                            privacySetting.getPhoneStats() == 1);
                    accountSwitch.setChecked(
                            privacySetting.getAccountStats() == 1);
                    nameCardSwitch.setChecked(
                            privacySetting.getAddNameCardStats() == 1);
                    groupSwitch.setChecked(
                            privacySetting.getAddGroupStats() == 1);
                    microcodeSwitch.setChecked(
                            privacySetting.getAddMicrocodeStats() == 1);
                    break;
            }
        }

    };

    private void bindSwitchListeners() {
        nickSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean b) {
                // Toggles made before the bean loads are neither stored nor sent.
                if (privacySetting != null) {
                    privacySetting.setNickStats(b ? 1 : 0);
                    // The whole bean goes to the presenter, not just the field that changed.
                    getPresenter().applyPrivacy(privacySetting);
                }
            }
        });

        phoneSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean b) {
                if (privacySetting != null) {
                    privacySetting.setPhoneStats(b ? 1 : 0);
                    getPresenter().applyPrivacy(privacySetting);
                }
            }
        });

        accountSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean b) {
                if (privacySetting != null) {
                    privacySetting.setAccountStats(b ? 1 : 0);
                    getPresenter().applyPrivacy(privacySetting);
                }
            }
        });

        nameCardSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean b) {
                if (privacySetting != null) {
                    privacySetting.setAddNameCardStats(b ? 1 : 0);
                    getPresenter().applyPrivacy(privacySetting);
                }
            }
        });

        groupSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean b) {
                if (privacySetting != null) {
                    privacySetting.setAddGroupStats(b ? 1 : 0);
                    getPresenter().applyPrivacy(privacySetting);
                }
            }
        });
        microcodeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean b) {
                if (privacySetting != null) {
                    privacySetting.setAddMicrocodeStats(b ? 1 : 0);
                    getPresenter().applyPrivacy(privacySetting);
                }
            }
        });
    }

    @Override
    public void onLogoutDone() {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // All ten stored fields are written, including the friend, group, location and
                // keep-process values that this screen never edits; those go back exactly as they
                // were loaded.
                BCDBManager.getInstance(getContext()).getPriSettingDao().
                        updatePriSetting(privacySetting.getAccountStats(),
                                privacySetting.getAddGroupStats(),
                                privacySetting.getAddMicrocodeStats(),
                                privacySetting.getAddNameCardStats(),
                                privacySetting.getFriendStats(),
                                privacySetting.getGroupStats(),
                                privacySetting.getLocStats(),
                                privacySetting.getNickStats(),
                                privacySetting.getPhoneStats(),
                                privacySetting.getIsKeepProcess());
            }
        });
    }
}
