/*
 * Privacy settings screen with four switches backed by one PrivacySettingBean. onCreated loads the
 * bean on a worker thread, from the local database or else from DataManager, and posts message 1
 * so that messageHandler sets the switches on the main thread. Listeners are attached 200 ms
 * later. Three of them write their flag into the bean and send the whole bean to the presenter.
 * The keep-process switch instead asks for confirmation in a popup, whose ok posts message 2; that
 * message saves the bean to the database and sends a broadcast. The title bar and two rows open
 * other screens.
 */
package com.sk.personalcenter.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.common.lib.bean.PrivacySettingBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.personalcenter.R;
import com.sk.baselib.view.SwitchButton;

import mvp.contract.LogoutView;
import mvp.contract.PrivacyPresenter;


import util.ToastUtil;

public class PrivacySettingAc extends BaseActivity<PrivacyPresenter> implements LogoutView {

    /**
     * Each switch mirrors one 0/1 field of setting (locStats, friendStats, groupStats,
     * isKeepProcess), with 1 meaning checked.
     */
    private SwitchButton locSwitch, friendSwitch, groupSwitch, keepProcessSwitch;
    /**
     * Written by the worker thread that loads it, then read by the main-thread listeners and
     * handler. It stays null if neither the database nor DataManager has a bean, and then every
     * switch listener does nothing.
     */
    private PrivacySettingBean setting;
    /**
     * Built on the first keep-process change and reused after that, so its listener is attached
     * only once.
     */
    private CommPreBtnPop popup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    /**
     * The ids are tested as separate ifs rather than else branches; a given view matches at most
     * one of them.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
        if (v.getId() == R.id.friend_from_rl) {
            Intent intent1 = new Intent(PrivacySettingAc.this, AddUserInfoSettingAc.class);
            startActivity(intent1);
        }
        if (v.getId() == R.id.setting_zx) {
            Intent intent1 = new Intent(PrivacySettingAc.this, ResouceAccountAc.class);
            startActivity(intent1);
        }

    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        findViewById(R.id.mergerStatus).setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        setText(R.id.tv_title_center, getString(R.string.ys));
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.friend_from_rl);
        setViewsOnClickListener(R.id.setting_zx);

        setViewsOnClickListener(R.id.mSbjcBh);
        keepProcessSwitch = findViewById(R.id.mSbjcBh);
        locSwitch = findViewById(R.id.mSbPrivacyPosition);
        friendSwitch = findViewById(R.id.mSbVerify);
        groupSwitch = findViewById(R.id.sbInviteJoinRoomNeedVerify);

        // Listeners are cleared before the stored state is restored, so the setChecked calls in
        // messageHandler are not taken as user changes.
        keepProcessSwitch.setOnCheckedChangeListener(null);
        locSwitch.setOnCheckedChangeListener(null);
        friendSwitch.setOnCheckedChangeListener(null);
        groupSwitch.setOnCheckedChangeListener(null);


        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // The database copy wins. DataManager is asked only when nothing is stored, and
                // its bean is inserted so that the next visit reads it locally.
                setting = BCDBManager.getInstance(getContext()).getPriSettingDao().getPriSettingBean();
                if (setting == null) {
                    setting = DataManager.Companion.getInstance().getPrivacySetting();
                    if (setting != null) {
                        BCDBManager.getInstance(getContext()).getPriSettingDao().insertSettingDao(setting);
                    }
                }
                // Message 1 is sent even when setting stayed null; the handler then leaves the
                // switches as laid out.
                Message message = new Message();
                message.what = 1;
                messageHandler.sendMessage(message);
            }
        });

        // Listeners are attached after a delay so that restoring the initial state does not trigger them
        groupSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: turning this switch off sets groupStats to 0 and sends the bean, with
                // all its other fields unchanged, to applyPrivacy.
                groupSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        Log.e("tag", "sbInviteJoinRoomNeedVerify: " + view.isPressed());
                        if (setting != null) {
                            setting.setGroupStats(isChecked ? 1 : 0);
                            getPresenter().applyPrivacy(setting);
                        }
                    }
                });
            }
        }, 200);
        friendSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                friendSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                        Log.e("tag", "mSbVerify: " + view.isPressed());
                        if (setting != null) {
                            // Same pattern as the group switch: checked gives friendStats 1 and
                            // unchecked gives 0, and the full bean goes to the presenter.
                            setting.setFriendStats(isChecked ? 1 : 0);
                            getPresenter().applyPrivacy(setting);
                        }
                    }
                });

            }
        }, 200);
        locSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                locSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        Log.e("tag", "mSbPrivacyPosition: " + view.isPressed());
                        if (setting != null) {
                            setting.setLocStats(isChecked ? 1 : 0);
                            getPresenter().applyPrivacy(setting);
                        }
                    }
                });
            }
        }, 200);
        keepProcessSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                keepProcessSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        Log.e("tag", "mSbjcBh: " + view.isPressed());
                        if (setting != null) {
                            // The bean changes at once, but it is only stored and announced after
                            // ok in the popup. Cancel puts the switch and bean back, and this
                            // switch is never sent to the presenter.
                            setting.setIsKeepProcess(isChecked ? 1 : 0);
                            // The first change builds the popup and its listener; later changes
                            // only reopen it.
                            if (popup == null) {
                                popup = new CommPreBtnPop(PrivacySettingAc.this);
                                popup.setTitle(PrivacySettingAc.this.getString(R.string.gxcgcqapp));
                                popup.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                                    @Override
                                    public void cancel() {
                                        // cancel runs after the switch has already moved, so
                                        // negating its current state gives the value from before
                                        // the tap. For example, if the switch is checked now, it
                                        // reverts to unchecked and the bean gets 0.
                                        boolean reverted = !keepProcessSwitch.isChecked();
                                        setting.setIsKeepProcess(reverted ? 1 : 0);
                                        keepProcessSwitch.setChecked(reverted);
                                    }

                                    @Override
                                    public void ok() {
                                        // Saving is handed to messageHandler as message 2, and
                                        // then the popup is closed.
                                        Message message = new Message();
                                        message.what = 2;
                                        messageHandler.sendMessage(message);
                                        popup.dismiss();
                                    }
                                });
                            }
                            popup.openPopWindow(Gravity.CENTER);
                        }
                    }
                });
            }
        }, 200);


    }

    // what == 1: show the loaded settings; what == 2: store the settings and notify the receiver component
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler binds to the Looper of the thread that builds the activity,
            // which is the main thread. That is why messages from the worker thread can safely
            // update the switches here.
            if (msg.what == 1) {
                if (setting != null) {
                    locSwitch.setChecked(setting.getLocStats() == 1);
                    friendSwitch.setChecked(setting.getFriendStats() == 1);
                    groupSwitch.setChecked(setting.getGroupStats() == 1);
                    keepProcessSwitch.setChecked(setting.getIsKeepProcess() == 1);
                }
            }
            // Message 2 does the database write on a worker thread but sends the broadcast and
            // toast at once, without waiting for the write to finish.
            if (msg.what == 2) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        if (setting != null) {
                            // Every stored field is written back from the bean, not just
                            // isKeepProcess, so flags changed through the other switches are saved
                            // as well.
                            BCDBManager.getInstance(getContext()).getPriSettingDao().updatePriSetting(setting.getAccountStats(), setting.getAddGroupStats(), setting.getAddMicrocodeStats(), setting.getAddNameCardStats(), setting.getFriendStats(), setting.getGroupStats(), setting.getLocStats(), setting.getNickStats(), setting.getPhoneStats(), setting.getIsKeepProcess());

                        }

                    }
                });
                Intent intent = new Intent("com.hkchat.blackdong.action.broadcasttest.startActivity");
                // An explicit broadcast: the component names the receiver class held in
                // CodeApi.myBroadcastReceiverClass, so only that receiver gets the intent.
                intent.setComponent(new ComponentName("com.hkchat.blackdong", CodeApi.myBroadcastReceiverClass));
                sendBroadcast(intent);
                // The toast reuses the popup's title string.
                ToastUtil.show(PrivacySettingAc.this, PrivacySettingAc.this.getString(R.string.gxcgcqapp));
            }
        }
    };

    @Override
    public void onLogoutDone() {
        // On logout, the current bean is written to the database on a worker thread, with the same
        // field order as message 2.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                BCDBManager.getInstance(getContext()).getPriSettingDao().updatePriSetting(setting.getAccountStats(), setting.getAddGroupStats(), setting.getAddMicrocodeStats(), setting.getAddNameCardStats(), setting.getFriendStats(), setting.getGroupStats(), setting.getLocStats(), setting.getNickStats(), setting.getPhoneStats(), setting.getIsKeepProcess());
            }
        });
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected PrivacyPresenter onCreatePresenter() {
        // Supplies the presenter implementation from app.presenter for this screen.
        return new app.presenter.PrivacyPresenter(this);
    }
}
