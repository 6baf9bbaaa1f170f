/*
 * Verifies a phone number with an SMS code, either to log in or to finish registration, depending
 * on the "CODE_LOGIN" extra. In login mode, Next first fetches the app config and raises update
 * events from the version numbers. It then stores the config and sets up the IM connection, and
 * only then sends the code through registerWithSms. In register mode it checks the code length and
 * calls register with the RegisterBean from the intent. On login success, user data, privacy
 * settings and chat tables are set up locally before onRegisterStart. onTokenReady stores the
 * token and moves to the data-loading screen.
 */
package com.sk.personalcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConfigBean;
import com.common.lib.bean.PrivacySettingBean;
import com.common.lib.bean.RegisterBean;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.utils.LanguageUtil;
import com.common.lib.utils.MyDeviceUtils;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.Cons;
import com.sk.baselib.utils.KeyboardPanelUtil;
import com.sk.baselib.view.PhoneCode;
import com.sk.personalcenter.R;
import com.renvovan.rainbowchat.AppImManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.main.loginimpl.LoginInfoToSave;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import mvp.contract.AuthView;
import mvp.contract.SignUpPresenter;

import app.chat.storage.ChatDatabaseManager;
import app.presenter.RegisterPresenter;

import roster.AppVersion;

import java.net.URI;

import util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import router.RouteNavigator;

/**
 * 登录
 */
public class PhoneCodeAc extends BaseActivity<SignUpPresenter> implements AuthView {
    private TextView nextText, phoneText;
    private ImageButton backButton;
    private PhoneCode phoneCodeView;

    /**
     * Comes from the "RegisterBean" parcelable extra. onCreated finishes the activity when it is
     * missing.
     */
    private RegisterBean registerBean;
    /**
     * 1 means log in with the SMS code and 2 means register. It is set in onCreated from the
     * CODE_LOGIN extra and read in onClick.
     */
    private int step = 1;

    @Override
    protected void updateUIText() {

    }

    private void checkVersionAndConfig() {

        HttpMethods.Companion.getInstance().getUniappConfig("android", LanguageUtil.INSTANCE.getLanguage(), new HttpObserver<>(new HttpListener<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean config, String message) {


                // Versions are compared by deleting dots and parsing as ints, so "1.2.3" becomes
                // 123. With available 121 and new 125, current 120 posts Q_UPDATE_APP, current 121
                // or 122 posts UPDATE_APP, and current 125 posts nothing. Any parse or null
                // failure is only logged, and the flow continues.
                try {
                    int availableVersion = Integer.parseInt(config.getAppAvailableVersion().replace(".",""));
                    int newVersion = Integer.parseInt(config.getAppNewVersion().replace(".",""));
                    int currentVersion = Integer.parseInt(MyApplicationUtils.getInstances().getVersionName().replace(".",""));
                    Log.i("TAG", "onCreateView:  availableVersion= "+availableVersion+"---- newVersion="+newVersion+"currentVersion="+currentVersion);
                    //检查当前APP版本是否可用，否则提示用户更新
                    if(currentVersion < availableVersion ){
                        // Sticky posts keep the last event for subscribers that register later.
                        EventBus.getDefault().postSticky(CodeApi.Q_UPDATE_APP);
                    } else if((currentVersion > availableVersion && currentVersion < newVersion) ||
                            (currentVersion == availableVersion && newVersion > currentVersion)){ //提示用户可以更新最新版本
                        EventBus.getDefault().postSticky(CodeApi.UPDATE_APP);
                    }
                }catch (Exception e){
                    Log.e("TAG", e.getLocalizedMessage() );
                }

                // 保留已保存的IM服务器配置
                ConfigBean appConfig = DataManager.Companion.getInstance().getAppConfig();
                // The freshly fetched config replaces the stored one. Any IM server and heartbeat
                // mode already stored are copied into it first, so they survive.
                if (appConfig != null && appConfig.getImServer() != null) {
                    config.setImServer(appConfig.getImServer());
                    config.setHearBeatMode(appConfig.getHearBeatMode());
                }

                DataManager.Companion.getInstance().saveAppConfig(config);

                // A device id is generated and stored only when none is saved yet.
                if(DataManager.Companion.getInstance().getDeviceId()==null || DataManager.Companion.getInstance().getDeviceId().equals("")){
                    String deviceId = MyDeviceUtils.getUniqueID(getContext());
                    DataManager.Companion.getInstance().saveDeviceID(deviceId);
                }else {
                    String deviceId =DataManager.Companion.getInstance().getDeviceId();
                }
                // 连接IM长链服务
                if (config != null) {
                    URI imConfigURI = URI.create("http://"+ config.getImServer());
                    String host = imConfigURI.getHost();
                    int port = imConfigURI.getPort();
                    // A new AppImManager is built with that host, port and heartbeat mode on each
                    // successful config fetch.
                    MyApplication.from(getContext()).setImManager(new AppImManager(context, host, port,config.getHearBeatMode()));
                }
                // The SMS code is sent only after the config and IM manager are in place, together
                // with the device's unique id.
                getPresenter().registerWithSms(registerBean.getTelephone(), phoneCodeView.getPhoneCode(), 2, DeviceUtils.getUniqueDeviceId(), Cons.DEL_LANGUAGE);
            }

            @Override
            public void connectError(Throwable e) {
            }

            @Override
            public void dataError(int code, String message) {
                // Config errors show the server's message as a toast.
                ToastUtils.showShort(message);
            }
        }, getCompositeDisposable()));
    }
    private void navigateToLoadData() {
        // NEW_TASK plus CLEAR_TASK start LoadDataActivity in a fresh task, which removes this and
        // earlier screens from the back stack.
        RouteNavigator.getInstance().build("/app/LoadDataActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
        finish();
    }
    @Override
    public void onErrorCode(int errorCode, String errorMsg) {
        // Error code 10028 also opens HdInputInfoAc. The message is shown for every error.
        if (errorCode == 10028) {
            startActivity(new Intent(this, HdInputInfoAc.class));
        }
        ToastUtil.show(this, errorMsg);

    }

    @Override
    public void onLoginSuccess(final CompleteInfoBean date) {
        // Saves the user and area code. It opens the per-user database, named by memberId, if its
        // privacy settings DAO is not yet available.
        DataManager.Companion.getInstance().saveMyInfo(date);
        DataManager.Companion.getInstance().savePhoneAreaCode(date.getAreaCode());
        if(BCDBManager.getInstance(getContext()).getPriSettingDao()==null){
            BCDBManager.getInstance(getContext()).openDb(date.getMemberId()+"");
        }

        // On a worker thread, a privacy settings row is built from the login data and also cached
        // in DataManager when none exists. Otherwise the existing row's fields are updated in
        // place.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if( BCDBManager.getInstance(getContext()).getPriSettingDao().getPriSettingBean()==null){
                    PrivacySettingBean priSettingBean = new PrivacySettingBean();
                    priSettingBean.setIsKeepProcess(date.getProcessStats());
                    priSettingBean.setGroupStats(date.getGroupStats());
                    priSettingBean.setFriendStats(date.getFriendStats());
                    priSettingBean.setPhoneStats(date.getPhoneStats());
                    priSettingBean.setNickStats(date.getNickStats());
                    priSettingBean.setAddMicrocodeStats(date.getAddMicrocodeStats());
                    priSettingBean.setLocStats(date.getLocStats());
                    priSettingBean.setAddNameCardStats(date.getAddNameCardStats());
                    priSettingBean.setAccountStats(date.getAccountStats());
                    priSettingBean.setAddGroupStats(date.getAddGroupStats());
                    DataManager.Companion.getInstance().savePrivacySetting(priSettingBean);
                    BCDBManager.getInstance(getContext()).getPriSettingDao().insertSettingDao(priSettingBean);
                }else {
                    BCDBManager.getInstance(getContext()).getPriSettingDao().updatePriSetting(date.getAccountStats(),date.getAddGroupStats(),date.getAddMicrocodeStats(),date.getAddNameCardStats(),date.getFriendStats(),date.getGroupStats(),date.getLocStats(),date.getNickStats(),date.getPhoneStats(),date.getProcessStats());
                }

            }
        });


        // The chat tables are cleared on the calling thread right after the worker task is queued,
        // so they do not wait for the privacy settings write.
        ChatDatabaseManager.getInstance(context).clearPrivateChatTable();
        ChatDatabaseManager.getInstance(context).clearGroupChatTable();
        PreferencesToolkits.saveLoginInfo(context, new LoginInfoToSave(date.getNickName(), "123456"));

       AppVersion.bindUser(this,DataManager.Companion.getInstance().getMyInfo());

       // Called last, after the local user state is saved.
       getPresenter().onRegisterStart();
    }

    @Override
    public void onTokenReady(RyTokenBean data) {
        // Stores the token before leaving for the data-loading screen.
        DataManager.Companion.getInstance().saveToken(data);
        navigateToLoadData();
    }



    @Override
    public void onSignUpDone() {
        startActivity(new Intent(this, HdInputInfoAc.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_phone_code;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tvNext) {
            if (step == 1) {
                checkVersionAndConfig();
            } else {
                    // In register mode, a null code or one shorter than 6 characters is rejected
                    // before any request.
                    if (phoneCodeView.getPhoneCode() == null || phoneCodeView.getPhoneCode().length() < 6) {
                    ToastUtil.show(this, getString(R.string.yzm_error));
                    return;
                }

                registerBean.setSmsCode(phoneCodeView.getPhoneCode());
                // Register sends the stored registration fields with the typed code and "cn".
                getPresenter().register(registerBean.getAreaCode(), registerBean.getDeviceNumber(), registerBean.getDeviceSystem(), registerBean.getPassword(), registerBean.getSmsCode(), registerBean.getTelephone(), "cn");
            }
        }


        if (v.getId() == R.id.ibBack) {
            finish();
        }


    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        nextText = (TextView) findViewById(R.id.tvNext);
        backButton = (ImageButton) findViewById(R.id.ibBack);
        phoneText = (TextView) findViewById(R.id.tvPhone);
        phoneCodeView = (PhoneCode) findViewById(R.id.phCode);
        nextText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        registerBean = getIntent().getParcelableExtra("RegisterBean");
        if (registerBean == null) {
            ToastUtil.show(this, getString(R.string.data_error));
            finish();
            return;
        }
        Log.e("TAG", "onCreated: "+registerBean.getServer() );
        // Numbers longer than nine characters show only the part from index 9 on, so an 11-digit
        // number shows its last two digits.
        phoneText.setText(registerBean.getTelephone().length() > 9 ? getString(R.string.yxndwh) + registerBean.getTelephone().substring(9) + getString(R.string.dssfsyzm) : getString(R.string.yxndwh) + registerBean.getTelephone() + getString(R.string.dssfsyzm));

        // Any non-zero CODE_LOGIN selects login mode (step 1). An absent or zero value selects
        // register mode (step 2).
        if (getIntent().getIntExtra("CODE_LOGIN", 0) != 0) {
            step = 1;
            nextText.setText(getString(R.string.log_in));
        } else {
            step = 2;
            nextText.setText(R.string.wczc);
        }
        phoneCodeView.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onInput() {
            }

            @Override
            public void onSucess(String code) {
                Log.i("BaseActivity", "setOnInputListener onSucess");
                KeyboardPanelUtil.getSupportSoftInputHeight(PhoneCodeAc.this);
            }
        });
    }

    @Override
    protected SignUpPresenter onCreatePresenter() {
        return new RegisterPresenter(this);
    }
}
