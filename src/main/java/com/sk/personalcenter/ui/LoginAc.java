/*
 * Runs the phone login screen in two modes, password login (loginType 0) and SMS-code login
 * (loginType 1), with a choice of four dialing prefixes kept in areaCode. Clicks go through
 * onClick, which checks the inputs and asks the PhoneBindPresenter to start the chosen flow.
 * setSelectColor and the two text watchers keep loginType, areaCode and canNext in step with what
 * the screen shows. The presenter answers through the ConfigView callbacks, and a Geetest captcha
 * set up in initGeetest sits in front of the SMS request. onCompleteLoaded and finishLogin save
 * the account, open the per-member database, clear chat tables and enter the main screen.
 */
package com.sk.personalcenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import roster.AppVersion;

import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConfigBean;
import com.common.lib.bean.PrivacySettingBean;
import com.common.lib.bean.RegisterBean;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.bean.VaptchaInitBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.common.lib.utils.MyDeviceUtils;
import com.geetest.sdk.GT3LoadImageView;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.utils.GT3ServiceNode;
import com.google.gson.Gson;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.view.EmotionKeyboardNew;
import com.sk.baselib.Cons;
import com.sk.baselib.utils.KeyboardPanelUtil;
import com.sk.personalcenter.R;
import com.renvovan.rainbowchat.AppImManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.main.loginimpl.LoginInfoToSave;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import mvp.contract.ConfigView;
import mvp.contract.PhoneBindPresenter;

import app.presenter.LoginPresenter;
import app.chat.storage.ChatDatabaseManager;

import imcore.ImManager;

import java.net.URI;
import java.util.Observable;
import java.util.Observer;

import util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAc extends BaseActivity<PhoneBindPresenter> implements ConfigView {

    private TextView tvNext;//下一步
    private TextView tvRegister;//注册
    private TextView tvLogin;//密码登录
    private TextView tvCodeLogin;//验证码登录
    private EditText edPhoneNum;//手机号
    private EditText edPassword;//登陆密码
    /**
     * Dialing prefix without a plus sign. Each request puts it in front of the typed digits to
     * build the full number, so "852" plus the field text gives the telephone sent to the
     * presenter. Only setSelectColor changes it; it starts as "86" to match the China button
     * highlighted in onCreated.
     */
    private String areaCode = "86";
    private TextView tvChina86;//中国
    private TextView tvHk852;//香港
    private TextView tvAm853;//澳门
    private TextView tvTw886;//台湾
    /**
     * 0 means password mode and 1 means code mode. The Next handler, both text watchers and
     * setSelectColor all branch on it, so any new mode must be handled in each of those places.
     */
    private int loginType = 0;//登陆参数
    /**
     * Created once in onCreated and filled in onShowLoading just before it is sent to PhoneCodeAc,
     * so its fields reflect the inputs at that moment.
     */
    private RegisterBean registerBean;
    /**
     * Gates the Next click. Every change to it also changes tvNext's background, btn_bg when true
     * and btn_bg_no when false, so the look and the gate stay matched.
     */
    private boolean canNext = false;//判断是否可以下一步
    /**
     * Both Geetest objects are created in initGeetest, which onCreated calls first. Every callback
     * that uses them (onVaptchaInit, onNoticeEmpty, onShowLoading, onDestroy) depends on that
     * having happened.
     */
    private GT3GeetestUtils geetestUtils;
    private GT3ConfigBean geetestConfig;
    /**
     * Saved by onVaptchaInit. onDialogResult later reads its success flag, so the captcha result
     * must not arrive before this has been set.
     */
    private VaptchaInitBean vaptchaInitBean;//vptchar初始化参数

    public LoginAc() {
        // 创建后未注册到任何 Observable
        new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                ChatDatabaseManager.getInstance(LoginAc.this).clearPrivateChatTable();
                ChatDatabaseManager.getInstance(LoginAc.this).clearGroupChatTable();

                AppVersion.enterMain(LoginAc.this);
            }
        };
    }

    @Override
    protected PhoneBindPresenter onCreatePresenter() {
        // The presenter gets this activity as its view, and its results come back through the
        // ConfigView callbacks below.
        return new LoginPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_hd_login;
    }

    /**
     * Does not call super, so the back key does nothing on this screen and the activity is not
     * finished by it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibKyBy) {
            // Plain text is showing only when the current transformation is the HideReturns
            // singleton; any other state, including the layout's initial one, counts as hidden, so
            // the first tap reveals the password.
            if (edPassword.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                setImage(R.id.ibKyBy, R.mipmap.icon_by);
                //设置成密文显示
                edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                setImage(R.id.ibKyBy, R.mipmap.icon_ky);
                //设置成明文显示
                edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            }

            // Changing the transformation method is followed by moving the cursor after the last
            // character, so further typing continues at the end of the text.
            Spannable spanText = edPassword.getText();
            if (spanText != null) {
                Selection.setSelection(spanText, spanText.length());
            }
        }

        if (v.getId() == R.id.tvRegister) {
            startActivity(new Intent(this, RegisterAc.class));
        }
        // tvNext sends only while canNext is true. canNext is kept by the two text watchers and by
        // the mode branches of setSelectColor.
        if (v.getId() == R.id.tvNext) {
            // The field checks come first so an empty field is reported even while Next is
            // disabled; nothing is sent then.
            if (TextUtils.isEmpty(edPhoneNum.getText())) {
                ToastUtil.show(this, getString(R.string.phone_num_not_null));
                return;
            }
            // The password is required only in password mode; in code mode its row is hidden by
            // setSelectColor and the field is ignored.
            if (loginType == 0 && TextUtils.isEmpty(edPassword.getText())) {
                ToastUtil.show(this, getString(R.string.input_code));
                return;
            }
            // Reached only when both needed fields are non-empty, so canNext can only block here
            // if it is out of step with the fields, for example after the prefill in onCreated.
            if (!canNext) {
                return;
            }
            if (loginType == 0) {
                // Password mode starts with resetState; the later steps arrive through callbacks
                // such as onConfigLoaded, which calls registerAccount with the phone and password.
                getPresenter().resetState();
            } else {
                /**
                 * 先校验手机号
                 */
                getPresenter().checkPhone(areaCode, areaCode + edPhoneNum.getText().toString().trim(), "cn", 1);
            }
        }

        // Every click ends here, including the eye, Register and a successful Next. Ids other than
        // the four prefix buttons and the two mode tabs match no branch, so nothing changes for
        // them.
        setSelectColor(v.getId());
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {

        // Runs before the views are looked up.
        EmotionKeyboardNew.with(this);

        // Set up before anything else so that geetestUtils exists by the time any presenter
        // callback touches it.
        initGeetest();

        // Marks the IM session as logged out while this screen is open.
        ImManager.getInstance().setLoggedIn(false);

        registerBean = new RegisterBean();
        tvRegister = findViewById(R.id.tvRegister);
        tvRegister.setOnClickListener(this);
        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvChina86 = findViewById(R.id.tvChina86);

        edPassword = findViewById(R.id.edPassWord);
        edPhoneNum = findViewById(R.id.edPhoneNum);
        tvNext = findViewById(R.id.tvNext);

        tvHk852 = findViewById(R.id.tvHk852);
        tvAm853 = findViewById(R.id.tvAm853);
        tvTw886 = findViewById(R.id.tvTW886);
        tvCodeLogin = findViewById(R.id.codeLogin);
        tvLogin = findViewById(R.id.tvLogin);

        setViewsOnClickListener(R.id.tvChina86);
        setViewsOnClickListener(R.id.tvHk852);
        setViewsOnClickListener(R.id.tvAm853);
        setViewsOnClickListener(R.id.tvTW886);
        setViewsOnClickListener(R.id.codeLogin);
        setViewsOnClickListener(R.id.tvLogin);
        setViewsOnClickListener(R.id.tvNext);
        setViewsOnClickListener(R.id.ibKyBy);//显示/隐藏密码

        // Default look matches the field default areaCode "86"; a saved prefix below may replace
        // it.
        tvChina86.setBackground(getDrawable(R.drawable.hd_code_bg_selected));
        tvHk852.setBackground(getDrawable(R.drawable.hd_code_bg));
        tvAm853.setBackground(getDrawable(R.drawable.hd_code_bg));
        tvTw886.setBackground(getDrawable(R.drawable.hd_code_bg));

        // Checked before the saved phone is put in at 217 and before the watchers exist, so it
        // only reflects text already in both fields at this point.
        if (!TextUtils.isEmpty(edPassword.getText()) && !TextUtils.isEmpty(edPhoneNum.getText())) {
            canNext = true;
            tvNext.setBackgroundResource(R.drawable.btn_bg);
        }

        // Prefills the last saved number. The watchers are attached after this, so this setText
        // does not update canNext or the Next background.
        String phone = DataManager.Companion.getInstance().getPhone();

        if (!TextUtils.isEmpty(phone)) {
            edPhoneNum.setText(phone);
            String savedAreaCode = DataManager.Companion.getInstance().getPhoneAreaCode();

            if (!TextUtils.isEmpty(savedAreaCode)) {
                // Each known prefix goes through setSelectColor, which sets both areaCode and the
                // highlight. An unknown saved value matches no case, leaving the China highlight
                // and areaCode "86".
                switch (savedAreaCode) {
                    case "86":
                        setSelectColor(R.id.tvChina86);
                        break;
                    case "852":
                        setSelectColor(R.id.tvHk852);

                        break;
                    case "853":
                        setSelectColor(R.id.tvAm853);

                        break;
                    case "886":
                        setSelectColor(R.id.tvTW886);

                        break;
                }
            } else {
                // No saved prefix: restates the default China highlight; areaCode is still "86".
                tvChina86.setBackground(getDrawable(R.drawable.hd_code_bg_selected));
                tvHk852.setBackground(getDrawable(R.drawable.hd_code_bg));
                tvAm853.setBackground(getDrawable(R.drawable.hd_code_bg));
                tvTw886.setBackground(getDrawable(R.drawable.hd_code_bg));
            }
        }

        edPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The result of this call is not used here.
                KeyboardPanelUtil.getSupportSoftInputHeight(LoginAc.this);
                // Code mode needs only the phone, so Next is on whenever this field has text.
                // Password mode also needs the password field. For example, typing one digit with
                // an empty password in password mode sets canNext false.
                if (loginType == 1) {
                    if (!TextUtils.isEmpty(edPhoneNum.getText()) && s.length() > 0) {
                        tvNext.setBackgroundResource(R.drawable.btn_bg);
                        canNext = true;
                    } else {
                        tvNext.setBackgroundResource(R.drawable.btn_bg_no);
                        canNext = false;
                    }
                } else {
                    if (!TextUtils.isEmpty(edPassword.getText()) && s.length() > 0) {
                        tvNext.setBackgroundResource(R.drawable.btn_bg);
                        canNext = true;

                    } else {
                        tvNext.setBackgroundResource(R.drawable.btn_bg_no);
                        canNext = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                KeyboardPanelUtil.getSupportSoftInputHeight(LoginAc.this);
                // Only password mode reacts to password edits; in code mode the field is hidden
                // and canNext depends on the phone alone.
                if (loginType != 1) {
                    if (!TextUtils.isEmpty(edPhoneNum.getText()) && s.length() > 0) {
                        tvNext.setBackgroundResource(R.drawable.btn_bg);
                        canNext = true;

                    } else {
                        tvNext.setBackgroundResource(R.drawable.btn_bg_no);
                        canNext = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (geetestUtils != null) {
            // Releases the captcha SDK along with the activity.
            geetestUtils.destory();
        }
    }

    @Override
    public void onCompleteLoaded(CompleteInfoBean infoBean) {
        // The previous session is cleared before the new profile is stored, so nothing from an
        // earlier account remains in DataManager.
        DataManager.Companion.getInstance().logout();

        // The profile is saved with the friend-list request flag turned off.
        infoBean.setRequestFriendList(false);
        DataManager.Companion.getInstance().saveMyInfo(infoBean);
        DataManager.Companion.getInstance().savePhoneAreaCode(infoBean.getAreaCode());
        // Checks that the save actually produced a readable profile; if not, the user is told to
        // log in again and nothing else is stored.
        if (DataManager.Companion.getInstance().getMyInfo() == null) {
            ToastUtil.show(getContext(), "登錄出錯了，請重新登錄!");
            return;
        } else {
            //本地数据库保存用户信息和隐私设置
            if (BCDBManager.getInstance(getContext()).getUserDao() == null) {
                BCDBManager.getInstance(getContext()).openDb(infoBean.getMemberId() + "");
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on ThreadManager's work thread, not the caller's. The code below
                        // does not wait for it, so finishLogin can start before these writes
                        // finish.
                        BCDBManager.getInstance(getContext()).getUserDao().insertUser(infoBean);
                        // First login on this database: builds the privacy row from the ten status
                        // fields of the profile and stores it both in DataManager and in the
                        // database. If a row already exists, those same ten values are written
                        // into it instead.
                        if (BCDBManager.getInstance(getContext()).getPriSettingDao().getPriSettingBean() == null) {
                            PrivacySettingBean privacySettingBean = new PrivacySettingBean();
                            privacySettingBean.setIsKeepProcess(infoBean.getProcessStats());
                            privacySettingBean.setGroupStats(infoBean.getGroupStats());
                            privacySettingBean.setFriendStats(infoBean.getFriendStats());
                            privacySettingBean.setPhoneStats(infoBean.getPhoneStats());
                            privacySettingBean.setNickStats(infoBean.getNickStats());
                            privacySettingBean.setAddMicrocodeStats(infoBean.getAddMicrocodeStats());
                            privacySettingBean.setLocStats(infoBean.getLocStats());
                            privacySettingBean.setAddNameCardStats(infoBean.getAddNameCardStats());
                            privacySettingBean.setAccountStats(infoBean.getAccountStats());
                            privacySettingBean.setAddGroupStats(infoBean.getAddGroupStats());
                            DataManager.Companion.getInstance().savePrivacySetting(privacySettingBean);
                            BCDBManager.getInstance(getContext()).getPriSettingDao().insertSettingDao(privacySettingBean);
                        } else {
                            BCDBManager.getInstance(getContext()).getPriSettingDao().updatePriSetting(infoBean.getAccountStats(),infoBean.getAddGroupStats(),infoBean.getAddMicrocodeStats()
                                    ,infoBean.getAddNameCardStats(),infoBean.getFriendStats(),infoBean.getGroupStats(),infoBean.getLocStats(),infoBean.getNickStats(),infoBean.getPhoneStats(),infoBean.getProcessStats());
                        }
                    }
                });
            } else {
                try {
                    BCDBManager.getInstance(getContext()).openDb(infoBean.getMemberId() + "");
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            BCDBManager.getInstance(getContext()).getUserDao().insertUser(infoBean);
                            if (BCDBManager.getInstance(getContext()).getPriSettingDao().getPriSettingBean() == null) {
                                PrivacySettingBean privacySettingBean = new PrivacySettingBean();
                                privacySettingBean.setIsKeepProcess(infoBean.getProcessStats());
                                privacySettingBean.setGroupStats(infoBean.getGroupStats());
                                privacySettingBean.setFriendStats(infoBean.getFriendStats());
                                privacySettingBean.setPhoneStats(infoBean.getPhoneStats());
                                privacySettingBean.setNickStats(infoBean.getNickStats());
                                privacySettingBean.setAddMicrocodeStats(infoBean.getAddMicrocodeStats());
                                privacySettingBean.setLocStats(infoBean.getLocStats());
                                privacySettingBean.setAddNameCardStats(infoBean.getAddNameCardStats());
                                privacySettingBean.setAccountStats(infoBean.getAccountStats());
                                privacySettingBean.setAddGroupStats(infoBean.getAddGroupStats());
                                DataManager.Companion.getInstance().savePrivacySetting(privacySettingBean);
                                BCDBManager.getInstance(getContext()).getPriSettingDao().insertSettingDao(privacySettingBean);
                            } else {
                                BCDBManager.getInstance(getContext()).getPriSettingDao().updatePriSetting(infoBean.getAccountStats(),infoBean.getAddGroupStats(),infoBean.getAddMicrocodeStats()
                                        ,infoBean.getAddNameCardStats(),infoBean.getFriendStats(),infoBean.getGroupStats(),infoBean.getLocStats(),infoBean.getNickStats(),infoBean.getPhoneStats(),infoBean.getProcessStats());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



            // With no token in the profile, the presenter's onSmsSent step runs. With a token, it
            // is saved as a RyTokenBean and login finishes at once.
            if (infoBean.getToken() == null) {
                getPresenter().onSmsSent();
            } else {
                RyTokenBean ryTokenBean = new RyTokenBean();
                ryTokenBean.setToken(infoBean.getToken());
                DataManager.Companion.getInstance().saveToken(ryTokenBean);
                finishLogin(infoBean.getToken());
            }
        }

    }

    @Override
    public void onConfigLoaded(ConfigBean bean) {
        if (bean != null) {
            try {
                // Versions are compared as integers after the dots are removed. Example: available
                // "1.2.0" gives 120, new "1.3.0" gives 130, and current "1.2.5" gives 125, which
                // lies between them and posts UPDATE_APP. A current of 115 would post
                // Q_UPDATE_APP, and a current of 130 or more posts nothing.
                int availableVersion = Integer.parseInt(bean.getAppAvailableVersion().replace(".", ""));
                int newVersion = Integer.parseInt(bean.getAppNewVersion().replace(".", ""));
                int currentVersion = Integer.parseInt(MyApplicationUtils.getInstances().getVersionName().replace(".", ""));

                Log.i("TAG", "onCreateView:  availableVersion= " + availableVersion + "---- newVersion=" + newVersion + "currentVersion=" + currentVersion);

                if (currentVersion < availableVersion) {
                    EventBus.getDefault().postSticky(CodeApi.Q_UPDATE_APP);
                } else if ((currentVersion > availableVersion && currentVersion < newVersion) || (currentVersion == availableVersion && newVersion > currentVersion)) {
                    EventBus.getDefault().postSticky(CodeApi.UPDATE_APP);
                }
            } catch (Exception e) {
                // A null or non-numeric version is only logged. The config is still saved and
                // registration still goes ahead.
                Log.e("TAG", e.getLocalizedMessage());
            }

            // An IM server already saved locally wins over the freshly loaded one, and its
            // heartbeat mode is kept with it.
            ConfigBean getConfigBean = DataManager.Companion.getInstance().getAppConfig();
            if (getConfigBean != null && getConfigBean.getImServer() != null) {
                bean.setImServer(getConfigBean.getImServer());
                bean.setHearBeatMode(getConfigBean.getHearBeatMode());
            }

            DataManager.Companion.getInstance().saveAppConfig(bean);
            URI uri = URI.create("http://" + bean.getImServer());
            String host = uri.getHost();
            int port = uri.getPort();
            // Replaces the application's IM manager with one that points at the configured server.
            MyApplication.from(getContext()).setImManager(new AppImManager(context, host, port, bean.getHearBeatMode()));
            String deviceId = "";
            // The device id is created once and saved; later logins reuse the saved value,
            // treating null and "" both as missing.
            if (DataManager.Companion.getInstance().getDeviceId() == null || DataManager.Companion.getInstance().getDeviceId().equals("")) {
                deviceId = MyDeviceUtils.getUniqueID(getContext());
                DataManager.Companion.getInstance().saveDeviceID(deviceId);
            } else {
                deviceId = DataManager.Companion.getInstance().getDeviceId();
            }
            // Unlike the code-login requests, the phone text is not trimmed here.
            getPresenter().registerAccount(areaCode + edPhoneNum.getText().toString(), edPassword.getText().toString(), deviceId, Cons.DEL_LANGUAGE);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // Only status 10028 is handled, by opening HdInputInfoAc; every other status is ignored.
        switch (status) {
            case 10028:
                startActivity(new Intent(this, HdInputInfoAc.class));
                break;
        }
    }

    @Override
    public void onShowLoading() {
        // Closes the captcha with its success dialog, then builds the RegisterBean from the
        // current inputs and opens PhoneCodeAc in CODE_LOGIN mode. The password is trimmed and the
        // telephone is the prefix plus the trimmed digits.
        geetestUtils.showSuccessDialog();
        registerBean.setAreaCode(areaCode);
        registerBean.setPassword(edPassword.getText().toString().trim());
        registerBean.setTelephone(areaCode + edPhoneNum.getText().toString().trim());
        Intent intent = new Intent(LoginAc.this, PhoneCodeAc.class);
        intent.putExtra("CODE_LOGIN", Cons.CODE_LOGIN);
        intent.putExtra("RegisterBean", registerBean);
        startActivity(intent);
    }

    @Override
    public void onVaptchaInit(VaptchaInitBean vaptchaInitBean) {
        // Kept so that onDialogResult can pass its success flag to sendSmsNew.
        this.vaptchaInitBean = vaptchaInitBean;
        try {
            // The bean goes through Gson into an org.json object because the SDK takes its
            // first-step parameters as a JSONObject. If the conversion fails, only the stack trace
            // is printed and getGeetest is not called.
            String str = new Gson().toJson(vaptchaInitBean);
            JSONObject jsonObject = new JSONObject(str);
            geetestConfig.setApi1Json(jsonObject);
            geetestUtils.getGeetest();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRyTokenLoaded(RyTokenBean ryTokenBean) {
        DataManager.Companion.getInstance().saveToken(ryTokenBean);
        finishLogin(ryTokenBean.getToken());
    }

    @Override
    public void onNoticeEmpty() {
        // Starts the Geetest custom flow; the SDK's callbacks then reach the listener set up in
        // initGeetest.
        geetestUtils.startCustomFlow();
    }


    /**
     * Handles both the four prefix buttons and the two mode tabs. A prefix branch first resets all
     * four backgrounds and then highlights one, so exactly one prefix looks selected. A mode
     * branch switches loginType and the visible rows, then the block at the end works out canNext
     * again for the new mode. Any other id changes nothing.
     */
    private void setSelectColor(int codeArea) {
        if (codeArea == R.id.tvChina86) {
            areaCode = "86";
            tvChina86.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvHk852.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvAm853.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvTw886.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvChina86.setBackground(getDrawable(R.drawable.hd_code_bg_selected));

            tvHk852.setTextColor(getResources().getColor(R.color.hd_font_999));
            tvAm853.setTextColor(getResources().getColor(R.color.hd_font_999));
            tvTw886.setTextColor(getResources().getColor(R.color.hd_font_999));
            tvChina86.setTextColor(getResources().getColor(R.color.hd_font_f1));


        } else if (codeArea == R.id.tvHk852) {
            areaCode = "852";
            tvChina86.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvHk852.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvAm853.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvTw886.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvHk852.setBackground(getDrawable(R.drawable.hd_code_bg_selected));

            tvChina86.setTextColor(getResources().getColor(R.color.hd_font_999));
            tvAm853.setTextColor(getResources().getColor(R.color.hd_font_999));
            tvTw886.setTextColor(getResources().getColor(R.color.hd_font_999));
            tvHk852.setTextColor(getResources().getColor(R.color.hd_font_f1));


        } else if (codeArea == R.id.tvAm853) {//澳门
            areaCode = "853";
            tvChina86.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvHk852.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvAm853.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvTw886.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvAm853.setBackground(getDrawable(R.drawable.hd_code_bg_selected));

            tvChina86.setTextColor(getResources().getColor(R.color.hd_font_999));
            tvHk852.setTextColor(getResources().getColor(R.color.hd_font_999));
            tvTw886.setTextColor(getResources().getColor(R.color.hd_font_999));
            tvAm853.setTextColor(getResources().getColor(R.color.hd_font_f1));


        } else if (codeArea == R.id.tvTW886) {
            areaCode = "886";
            tvChina86.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvHk852.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvAm853.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvTw886.setBackground(getDrawable(R.drawable.hd_code_bg));
            tvTw886.setBackground(getDrawable(R.drawable.hd_code_bg_selected));

            tvChina86.setTextColor(getResources().getColor(R.color.hd_font_999));
            tvHk852.setTextColor(getResources().getColor(R.color.hd_font_999));
            tvAm853.setTextColor(getResources().getColor(R.color.hd_font_999));
            tvTw886.setTextColor(getResources().getColor(R.color.hd_font_f1));
        } else if (codeArea == R.id.codeLogin) {//验证码登录
            tvCodeLogin.setTextColor(getResources().getColor(R.color.color33_33_33));
            tvLogin.setTextColor(getResources().getColor(R.color.mine_color_666666));

            tvCodeLogin.setTypeface(Typeface.DEFAULT_BOLD);
            tvLogin.setTypeface(Typeface.DEFAULT);


            // Code mode hides the password row, so later checks ignore the password field.
            loginType = 1;
            setViewGone(R.id.rlYZm);//隐藏密码
            setViewGone(R.id.iv_pwd_line);//隐藏线
            tvNext.setText(R.string.get_code);

            // Turns Next on early when a phone is present; the block at the end repeats the check
            // and also handles the case where the phone is empty.
            if (!TextUtils.isEmpty(edPhoneNum.getText())) {
                tvNext.setBackgroundResource(R.drawable.btn_bg);
                canNext = true;
            }

        } else if (codeArea == R.id.tvLogin) {//密码登录
            tvCodeLogin.setTextColor(getResources().getColor(R.color.mine_color_666666));
            tvLogin.setTextColor(getResources().getColor(R.color.color33_33_33));

            tvCodeLogin.setTypeface(Typeface.DEFAULT);
            tvLogin.setTypeface(Typeface.DEFAULT_BOLD);
            edPassword.setHint(getString(R.string.input_code));
            loginType = 0;
            edPassword.setVisibility(View.VISIBLE);


            tvNext.setText(getString(R.string.log_in));

            setViewVisible(R.id.rlYZm);
            setViewVisible(R.id.iv_pwd_line);

            // Coming back to password mode with no phone clears any password left from before.
            if (TextUtils.isEmpty(edPhoneNum.getText())) {
                edPassword.setText("");
            }
        }
        // Recomputes the gate only on a mode switch; prefix clicks leave canNext as it was.
        // Example: with a phone typed and no password, choosing code mode turns Next on, and going
        // back to password mode turns it off again.
        if (codeArea == R.id.codeLogin) {//验证码登录
            if (!TextUtils.isEmpty(edPhoneNum.getText()) && edPhoneNum.getText().length() > 0) {
                tvNext.setBackgroundResource(R.drawable.btn_bg);
                canNext = true;
            } else {
                tvNext.setBackgroundResource(R.drawable.btn_bg_no);
                canNext = false;
            }
        } else if (codeArea == R.id.tvLogin) {
            if (!TextUtils.isEmpty(edPassword.getText()) && edPassword.getText().length() > 0
                    && !TextUtils.isEmpty(edPhoneNum.getText()) && edPhoneNum.getText().length() > 0
            ) {
                tvNext.setBackgroundResource(R.drawable.btn_bg);
                canNext = true;
            } else {
                tvNext.setBackgroundResource(R.drawable.btn_bg_no);
                canNext = false;
            }
        }
    }

    /**
     * A null or empty token leads to the presenter's onSmsSent step instead of entering the app.
     * Otherwise it opens the member's database, saves the nickname and telephone as login info,
     * binds the user, and clears both chat tables before enterMain, so the main screen starts with
     * empty chat tables.
     */
    private void finishLogin(String memtoken) {

        if (memtoken == null || "".equals(memtoken)) {
            getPresenter().onSmsSent();
        } else {
            BCDBManager.getInstance(getContext()).openDb(DataManager.Companion.getInstance().getMyInfo().getMemberId() + "");
            //保存登录信息
            if (DataManager.Companion.getInstance().getMyInfo() != null) {
                PreferencesToolkits.saveLoginInfo(context
                        , new LoginInfoToSave(DataManager.Companion.getInstance().getMyInfo().getNickName(),
                                DataManager.Companion.getInstance().getMyInfo().getTelephone()));
            }
            //保存IM登录信息
            AppVersion.bindUser(this, DataManager.Companion.getInstance().getMyInfo());
            //清空聊天记录库
            ChatDatabaseManager.getInstance(this).clearGroupChatTable();
            ChatDatabaseManager.getInstance(this).clearPrivateChatTable();

            AppVersion.enterMain(this);
        }


    }

    private void initGeetest() {
        geetestUtils = new GT3GeetestUtils(this);
        geetestConfig = new GT3ConfigBean();
        // Captcha display pattern 1; the other settings come from default SharedPreferences, each
        // with the default given in its read.
        geetestConfig.setPattern(1);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean keyBack = pref.getBoolean("settings_switch_key_back", true);
        geetestConfig.setUnCanceledOnTouchKeyCodeBack(keyBack);

        boolean background = pref.getBoolean("settings_switch_background", true);
        geetestConfig.setCanceledOnTouchOutside(background);

        boolean openLog = pref.getBoolean("settings_switch_release_log", true);
        geetestConfig.setReleaseLog(openLog);

        // The "settings_language_input" key is used first and "settings_language" second. The
        // value "default" becomes null, which is what is passed to setLang.
        String language = pref.getString("settings_language_input", null);
        if (TextUtils.isEmpty(language)) {
            language = pref.getString("settings_language", null);
        }
        if ("default".equals(language)) {
            language = null;
        }
        geetestConfig.setLang(language);

        // Both timeouts are stored as strings and default to "100000". A stored value that is not
        // a number makes parseInt throw here, during onCreated.
        int timeoutLoadWeb = Integer.parseInt(pref.getString("settings_timeout_load_web", "100000"));
        geetestConfig.setTimeout(timeoutLoadWeb);

        int timeoutH5 = Integer.parseInt(pref.getString("settings_timeout_h5", "100000"));
        geetestConfig.setWebviewTimeout(timeoutH5);

        String strNode = pref.getString("settings_node", "default");
        // "ipv6" and "na" pick those nodes; any other value, including the default, uses the China
        // node.
        switch (strNode) {
            case "ipv6": {
                geetestConfig.setGt3ServiceNode(GT3ServiceNode.NODE_IPV6);
                break;
            }
            case "na": {
                geetestConfig.setGt3ServiceNode(GT3ServiceNode.NODE_NORTH_AMERICA);
                break;
            }
            default: {
                geetestConfig.setGt3ServiceNode(GT3ServiceNode.NODE_CHINA);
                break;
            }
        }

        final GT3LoadImageView load = new GT3LoadImageView(this);
        load.setIconRes(R.drawable.loading_test);
        load.setLoadViewWidth(48);
        load.setLoadViewHeight(48);
        geetestConfig.setLoadImageView(load);

        // A single setting drives two values. Its absolute value sets the corner radius and the
        // signed value sets the dialog's vertical offset, so a stored -8 gives corners of 8 and an
        // offset of -8.
        int corners = pref.getInt("settings_switch_corners_radius", 0);
        geetestConfig.setCorners(Math.abs(corners));
        geetestConfig.setDialogOffsetY(corners);

        // Most callbacks only log. The two that act are onButtonClick, which asks the presenter to
        // verify the full number, and onDialogResult, which sends the SMS request.
        geetestConfig.setListener(new GT3Listener() {

            @Override
            public void onStatistics(String result) {
                Log.e("BaseActivity", "GT3BaseListener-->onStatistics-->" + result);
            }

            @Override
            public void onFailed(com.geetest.sdk.GT3ErrorBean gt3Exception) {
                Log.e("BaseActivity", "GT3BaseListener-->onFailed-->" + gt3Exception.toString());
            }

            @Override
            public void onReceiveCaptchaCode(int code) {
                Log.e("BaseActivity", "GT3BaseListener-->onReceiveCaptchaCode-->" + code);
            }

            @Override
            public void onClosed(int num) {
                Log.e("BaseActivity", "GT3BaseListener-->onClosed-->" + num);
            }

            @Override
            public void onButtonClick() {
                getPresenter().verifyCode(areaCode + edPhoneNum.getText().toString(), "cn");
            }

            @Override
            public void onDialogReady(String res) {
                Log.e("BaseActivity", "GT3BaseListener-->onDialogReady-->" + res);
            }

            @Override
            public void onDialogResult(String result) {
                Log.e("TAG", "GT3BaseListener-->onDialogResult-------------------------------------------->" + result);
                try {
                    // The three geetest_* fields are read from the SDK result and passed to
                    // sendSmsNew with the prefix, the full trimmed number and the success flag
                    // saved by onVaptchaInit. If any field is missing, getString throws
                    // JSONException and no SMS is requested.
                    JSONObject jsonObject = new JSONObject(result);
                    String challenge = jsonObject.getString("geetest_challenge");
                    String seccode = jsonObject.getString("geetest_seccode");
                    String validate = jsonObject.getString("geetest_validate");
                    getPresenter().sendSmsNew(areaCode, areaCode + edPhoneNum.getText().toString().trim(), vaptchaInitBean.getSuccess(), challenge, validate, seccode, "cn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "GT3BaseListener-->onSuccess-->" + result);
            }

        });

        // Runs last so the SDK receives the fully built config, including the listener.
        geetestUtils.init(geetestConfig);

    }

}
