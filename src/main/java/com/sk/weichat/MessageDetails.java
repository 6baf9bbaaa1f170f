/*
 * Settings screen for a one-to-one chat, keyed by targetId, which the router injector fills in
 * before onCreated runs. onCreated wires the click targets, registers on EventBus and restores the
 * do-not-disturb and pin switches from preferences before attaching their listeners. It then loads
 * the friend record on a worker thread into friendInfo, which the click handlers read later.
 * Clearing history goes through showConfirmDialog. The plain delete row clears only local alarms
 * through clearLocalHistory. The VIP row asks the server through requestDeleteHistory and clears
 * locally only on success. A DELETEFRIEND string posted on EventBus closes the screen.
 */
package com.sk.weichat;

import com.renvovan.rainbowchat.R;
import app.alarm.AlarmCenter;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.DiscoverNavigator;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.ClearMessage;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.SystemVoListBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.mvp.IPresenter;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.pop.BottomBasePop;
import com.im.lib.im.utils.ConvesationUtils;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.baselib.view.SwitchButton;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.RouteNavigator;

import task.FileCopyTask;

public class MessageDetails extends BaseActivity {

    CommPreBtnPop vipPopup;
    @Autowired
    String targetId;
    @Autowired(name = "name")
    String chatName;
    @Autowired(name = "kf")
    boolean fromKf;

    private LinearLayout vipDelLayout;
    private SwitchButton dndSwitch;
    private SwitchButton topSwitch;
    /**
     * Written on a worker thread in onCreated and read on the UI thread by clicks. It stays null
     * until that load finishes or when no friend record matches, and while null the user-info,
     * complaint and server-clear actions do nothing.
     */
    private FriendVoListDTO friendInfo;
    BottomBasePop bottomPop;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_message_details;
    }

    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlUserInfo) {
            if (fromKf) {
                // The system-table query runs off the UI thread, and openUserPage is then called
                // from that same worker thread.
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        SystemVoListBean systemBean = BCDBManager.getInstance(getContext())
                                .getSystemDao().getSystemBeanId(targetId);
                        if (systemBean != null) {
                            DiscoverNavigator.openUserPage(systemBean.getMemberId(), - 1, 3, 0);
                        }
                    }
                });
            } else {
                if (friendInfo != null) {
                    DiscoverNavigator.openUserPage(friendInfo.getMemberId(), - 1, 1, 0);
                }
            }
        }
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
        if (v.getId() == R.id.rlLtnr) {
            RouteNavigator.getInstance().build("/live/address_ltjl_details")
                    .withString("targetId", targetId)
                    .withString("contentType", "private")
                    .navigation();
        }
        if (v.getId() == R.id.tvDel) {
            // The false flag means this path clears only local history, with no VIP check.
            showConfirmDialog("確定刪除聊天記錄", false);
        }
        if (v.getId() == R.id.rlAddCom) {
            if (friendInfo != null) {
                RouteNavigator.getInstance().build("/live/address_add_complain")
                        .withInt("toType", 1)
                        .withString("userId", friendInfo.getMemberId() + "")
                        .navigation();
            }
        }
    }

    /**
     * Needs friendInfo for the member id. The local clear runs only after the server reports
     * success. A connection error is ignored without feedback, while a data error shows the server
     * message.
     */
    private void requestDeleteHistory() {
        //調接⼝， 刪除雙⽅聊天記錄
        if (friendInfo == null) {
            return;
        }
        HttpMethods.Companion.getInstance().delClearSingle(friendInfo.getMemberId(), new HttpObserver<>(new HttpListener<ClearMessage>() {
            @Override
            public void onSuccess(@Nullable ClearMessage result, @Nullable String resultMsg) {
                clearLocalHistory();
            }

            @Override
            public void connectError(@Nullable Throwable e) {

            }

            @Override
            public void dataError(int code, @Nullable String resultM) {
                ToastUtils.showShort(resultM);

            }
        }, getCompositeDisposable()));
    }

    private void clearLocalHistory() {
        // The task shows its progress text while doInBackground runs off the UI thread. It returns
        // true only when an alarm provider exists and neither call throws. A null provider or any
        // exception (logged) yields false.
        new FileCopyTask<Object, Integer, Boolean>(this, "處理中，請稍候..") {
            @Override
            protected Boolean doInBackground(Object... params) {
                try {
                    AlarmCenter alarmCenter = MyApplication.getInstance().getImManager().getAlarmsProvider();
                    if (alarmCenter != null) {
                        AlarmCenter.dispatchAlarm(MessageDetails.this, 4, targetId, true, true);
                        alarmCenter.updateAlarmContent(4, targetId, null, - 1L, true);
                        return true;
                    }
                } catch (Exception e) {
                    Log.w("BaseActivity", e);
                }
                return false;
            }

            @Override
            protected void onPostExecuteImpl(Object result) {
                // The identity check holds because "return true" is autoboxed to the cached
                // Boolean.TRUE instance, so a true result takes the success toast.
                if (result != null && result == Boolean.TRUE) {
                    WidgetUtils.showToast(MessageDetails.this, "聊天記錄清空成功！", WidgetUtils.ToastType.OK);
                } else {
                    WidgetUtils.showToast(MessageDetails.this, "清空失敗，請稍後再試！", WidgetUtils.ToastType.ERROR);
                }
            }
        }.execute();
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        //设置顶部状态栏颜色
        MergerStatus mergerStatus = findViewById(R.id.mergerStatus);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        setText(R.id.tv_title_center, "聊天详情");
        setViewsOnClickListener(R.id.rlLtnr);
        setViewsOnClickListener(R.id.iv_title_left);
        vipDelLayout = findViewById(R.id.ll_vip_del);
        dndSwitch = findViewById(R.id.swiMdrButton);
        topSwitch = findViewById(R.id.swiTopButton);
        setViewsOnClickListener(R.id.tvDel);
        setViewsOnClickListener(R.id.rlAddCom);
        setViewsOnClickListener(R.id.rlUserInfo);

        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
        // onCreated from failing.
        if (! EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The switches are restored before their listeners are attached below, so setting the
        // saved state triggers no add or remove calls.
        initDndSwitch();
        initTopSwitch();
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // Integer.valueOf throws on a non-numeric targetId, and that exception happens on
                // the worker thread. With no friend record, the complaint row is hidden, and the
                // hiding is posted back to the UI thread because views may only change there.
                friendInfo = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(Integer.valueOf(targetId));
                if (friendInfo == null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            setViewGone(R.id.rlAddCom);
                        }
                    });
                }
            }
        });
        dndSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each toggle issues one add or remove call for this id, with type argument 0 in
                // both branches.
                if (isChecked) {
                    //开启免打扰功能
                    ConvesationUtils.addConversationDnD(Integer.valueOf(targetId), 0);
                } else {
                    //关闭免打扰功能
                    ConvesationUtils.delConversationDnD(Integer.valueOf(targetId), 0);
                }
            }
        });


        topSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    // Pin changes pass chatName along with the id, so the label comes from the
                    // "name" extra.
                    ConvesationUtils.addConversationTop(Integer.valueOf(targetId), 0, chatName, null);
                } else {
                    ConvesationUtils.delConversationTop(Integer.valueOf(targetId), 0, chatName, null);
                }
            }
        });

        vipDelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only VIP users reach the two-sided clear. Everyone else gets the upgrade popup
                // instead.
                if (DataManager.Companion.getInstance().getMyInfo().isVipUser()) {
                    showConfirmDialog("是否清空双方好友聊天记录", true);
                } else {
                    showVipPopup();
                }
            }
        });
    }

    /**
     * Built on first use and reused on later taps, so the title, button text and listener are set
     * only once. OK closes it and opens the VIP privilege route, and Cancel only closes it.
     */
    private void showVipPopup() {
        if (vipPopup == null) {
            vipPopup = new CommPreBtnPop(this);
            vipPopup.setTitle(getString(R.string.vip_open));
            vipPopup.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                @Override
                public void ok() {
                    vipPopup.dismiss();

                    RouteNavigator.getInstance().build("/go_wet_mvvm/VipPrivilegeActivity")
                            .navigation();
                }

                @Override
                public void cancel() {

                }
            });
            vipPopup.setConfig(getString(R.string.vip_open_ok));
        }
        vipPopup.openPopWindow(Gravity.CENTER);
    }

    private void initTopSwitch() {
        // Reads the pinned flag for this id from preferences and shows it unchanged on the switch.
        boolean groupTop = PreferencesToolkits.isConversationTop(this, targetId);
        topSwitch.setChecked(groupTop);
    }

    private void initDndSwitch() {
        boolean groupMuted = PreferencesToolkits.isGroupMuted(this, targetId);
        // The switch is checked when the preference reports not muted, so the inverse of the
        // stored flag is shown.
        dndSwitch.setChecked(! groupMuted);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreated so the bus drops its reference to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivity(String message) {
        // Any other string posted on the bus is ignored here.
        if (message.equals(CodeApi.DELETEFRIEND)) {
            //删除好友
            finish();
        }
    }

    //底部弹窗
    public void showConfirmDialog(String content, boolean type) {
        bottomPop = new BottomBasePop(this)
                .isShowOk(true, "清空")
                .setStringData(content, null, null)
                .setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The popup closes right after the request or task starts, so the result
                        // toast appears after it is gone.
                        if (type == true) {
                            //请求服务器
                            requestDeleteHistory();
                        } else {
                            clearLocalHistory();
                        }
                        bottomPop.dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        // Tapping outside closes it without calling either listener method.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .asCustom(bottomPop)
                .show();
    }
}
