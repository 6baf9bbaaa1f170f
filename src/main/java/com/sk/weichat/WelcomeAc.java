/*
 * Launch screen that decides where the user goes. onCreated sets up language and asks the
 * presenter to load the app config. When the presenter calls back through onConfigReady,
 * checkPrivacyAndNavigate runs. If the privacy agreement has not been accepted, it shows a dialog
 * that must be answered. Otherwise a logged-in user with cached login info gets an IM manager
 * built from the config, an update check and a route to MainActivity, and everyone else goes to
 * LoginAc. The agreement flag and its text are kept in DataManager.
 */
package com.sk.weichat;

import com.renvovan.rainbowchat.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import app.privacy.PrivacyAgreeDialog;

import util.ActivityStack;

import roster.AppVersion;

import com.common.lib.bean.ConfigBean;
import com.common.lib.network.CodeApi;
import com.google.gson.Gson;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.bean.PrivacyAgree;
import com.im.lib.im.manager.DataManager;
import com.sk.personalcenter.ui.LoginAc;
import com.renvovan.rainbowchat.AppImManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.main.loginimpl.LoginInfoToSave;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.net.URI;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import router.RouteNavigator;

import contract.ChatPresenter;
import contract.ChatView;

import presenter.WelcomePresenter;

public class WelcomeAc extends BaseActivity<ChatPresenter> implements ChatView {

    /**
     * Held in a field so its own listener can dismiss it and onDestroy can close it with the
     * activity.
     */
    private PrivacyAgreeDialog privacyDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_welcome;
    }

    @Override
    protected ChatPresenter onCreatePresenter() {
        return new WelcomePresenter(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        //初始化语言设置
        com.finddreams.languagelib.a_2.c().i(3);
        com.finddreams.languagelib.a_2.c().h();
        //拉取配置后显示隐私政策弹窗
        getPresenter().loadConfig();
    }

    @Override
    public void onConfigReady() {
        //显示隐私政策弹窗
        checkPrivacyAndNavigate();
    }

    /**
     * When the agreement is missing and stored agreement text exists, that JSON is parsed into
     * PrivacyAgree and handed to the dialog. When the text is empty, the shorter constructor is
     * used. Both listeners behave the same way: true just closes the screen, and false records
     * agreement and opens login.
     */
    private void checkPrivacyAndNavigate() {
        //判断是否同意隐私协议
        if (! DataManager.Companion.getInstance().getArgeePrivate()) {
            String privacyAgreeStr = DataManager.Companion.getInstance().getArgeePrivateStr();
            if (! TextUtils.isEmpty(privacyAgreeStr)) {
                PrivacyAgree privacyAgree = new Gson().fromJson(privacyAgreeStr, PrivacyAgree.class);
                if (privacyAgree != null) {
                    privacyDialog = new PrivacyAgreeDialog(WelcomeAc.this, this, null, true, privacyAgree, new PrivacyAgreeDialog.ConfirmListener() {
                        @Override
                        public void confirm(boolean confirm) {
                            if (confirm) {
                                finish();
                                privacyDialog.dismiss();
                            } else {//确定按钮
                                DataManager.Companion.getInstance().saveArgeePrivate(true);
                                // The stored text is emptied once agreed, since the saved flag now
                                // skips this branch on later launches.
                                DataManager.Companion.getInstance().saveArgeePrivateStr("");
                                privacyDialog.dismiss();
                                startActivity(new Intent(WelcomeAc.this, LoginAc.class));
                                finish();
                            }
                        }
                    });
                }
            } else {
                privacyDialog = new PrivacyAgreeDialog(WelcomeAc.this, this, null, new PrivacyAgreeDialog.ConfirmListener() {
                    @Override
                    public void confirm(boolean confirm) {
                        if (confirm) {
                            finish();
                            privacyDialog.dismiss();
                        } else {//确定按钮
                            DataManager.Companion.getInstance().saveArgeePrivate(true);
                            DataManager.Companion.getInstance().saveArgeePrivateStr("");
                            privacyDialog.dismiss();
                            startActivity(new Intent(WelcomeAc.this, LoginAc.class));
                            finish();
                        }
                    }
                });
            }
            privacyDialog.onCreateView();
            privacyDialog.setUiBeforShow();
            // Outside touches and back are both disabled, so the user leaves only through the
            // dialog's own buttons.
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setCancelable(false);
            privacyDialog.showAtLocation(Gravity.CENTER, - 1, - 1);
        } else {
            if (DataManager.Companion.getInstance().isLogin()) {
                LoginInfoToSave cachedLoginInfo = PreferencesToolkits.getLoginInfo(WelcomeAc.this);
                //记住密码
                boolean isRemberPwd = PreferencesToolkits.isRememberPassword(this);
                if ( isRemberPwd == false){
                    //设置默认记住密码
                    PreferencesToolkits.setRememberPassword(this,true);
                    isRemberPwd = true;
                }
                // isRemberPwd is forced true just above, so in practice only a null cached login
                // sends a logged-in user to LoginAc.
                if (cachedLoginInfo != null && isRemberPwd) {
                    String loginName = cachedLoginInfo.getLoginName();
                    String password = cachedLoginInfo.getLoginPsw();
                    if (loginName != null && password != null) {
                        cachedLoginInfo.isAutoLogin();
                    }
                    ConfigBean bean = DataManager.Companion.getInstance().getAppConfig();
                    // The IM manager is replaced only when the config names an IM server. Without
                    // one, the route to MainActivity still proceeds.
                    if (bean != null && bean.getImServer() != null) {
                        String removeHead = "http://" + bean.getImServer();
                        URI uri = URI.create(removeHead);

                        String ip = uri.getHost();
                        int port = uri.getPort();
                        MyApplication.from(getContext()).setImManager(new AppImManager(context, ip, port, bean.getHearBeatMode()));

                        //检查版本信息并更新
                        try {
                            // Versions are compared as integers with the dots removed: "1.2.0"
                            // becomes 120, "1.3.0" becomes 130 and "1.2.5" becomes 125.
                            int availableVersion = Integer.parseInt(bean.getAppAvailableVersion().replace(".", ""));
                            int newVersion = Integer.parseInt(bean.getAppNewVersion().replace(".", ""));
                            int currentVersion = Integer.parseInt(MyApplicationUtils.getInstances().getVersionName().replace(".", ""));
                            Log.i("TAG", "onCreateView:  availableVersion= " + availableVersion + "---- newVersion=" + newVersion + "currentVersion=" + currentVersion);
                            // With available 120 and new 130, current 119 posts the forced update
                            // Q_UPDATE_APP. Current 125 or 120 posts the optional UPDATE_APP.
                            // Current 130 or above posts nothing. Both events are sticky, so
                            // subscribers registered later still receive them.
                            if (currentVersion < availableVersion) {
                                //如果最新可用版本大于当前版本，则强制更新
                                org.greenrobot.eventbus.EventBus.getDefault().postSticky(CodeApi.Q_UPDATE_APP);
                            } else if ((currentVersion > availableVersion && currentVersion < newVersion) || (currentVersion == availableVersion && newVersion > currentVersion)) {
                                //如果当前版本大于最新可用版本，则判断如果最新版本大于当前版本，则提示更新；
                                //如果当前版本等于最新可用版本，并且最新版本大于当前版本，则提示更新。
                                org.greenrobot.eventbus.EventBus.getDefault().postSticky(CodeApi.UPDATE_APP);
                            }
                        } catch (Exception ex) {
                            // A null or non-numeric version string ends up here. No update event
                            // is posted and navigation continues.
                            Log.e("TAG", ex.getLocalizedMessage());
                        }
                    }

                    // Runs before the route so the user is bound while this activity is still
                    // alive.
                    AppVersion.bindUser(this, DataManager.Companion.getInstance().getMyInfo());

                    // The flags clear the task, so back cannot return here. This activity finishes
                    // in onArrival, which is why the method returns before the finish call below.
                    RouteNavigator.getInstance().build("/app/MainActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .withTransition(R.anim.fade_in, R.anim.fade_out)
                            .navigation(this, new NavigationCallback() {
                                @Override
                                public void onFound(Postcard postcard) {

                                }

                                @Override
                                public void onLost(Postcard postcard) {

                                }

                                @Override
                                public void onInterrupt(Postcard postcard) {

                                }

                                @Override
                                public void onArrival(Postcard postcard) {
                                    finish();
                                }
                            });
                    return;
                } else
                    startActivity(new Intent(WelcomeAc.this, LoginAc.class));
            } else {
                // A user who is not logged in goes straight to login.
                startActivity(new Intent(WelcomeAc.this, LoginAc.class));
            }
            // Reached on both paths to LoginAc, so the welcome screen is not left in the back
            // stack behind login.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The activity is removed from ActivityStack before the superclass teardown. The dialog is
        // then dismissed so it does not outlive its activity's window.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
    }
}
