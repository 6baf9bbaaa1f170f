/*
 * Registration screen that collects a phone number under one of four area codes plus a password,
 * then requires a Geetest captcha before an SMS code is sent and PhoneCodeAc is opened. Text
 * watchers keep canSubmit in step with both inputs, and the Next click validates locally before
 * asking the presenter to check the phone as area code plus digits. The VerifyView callbacks carry
 * the rest: onPhoneError starts the captcha flow, onVaptchaShow stores the init data and loads the
 * captcha with it, and onVaptchaDismiss fills the RegisterBean and opens the next screen. The
 * captcha result itself is forwarded to sendSmsNew. areaCode, vaptchaInitBean and the shared
 * geetestConfig are the state these steps pass along.
 */
package com.sk.personalcenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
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

import com.common.lib.bean.RegisterBean;
import com.common.lib.bean.VaptchaInitBean;
import com.common.lib.utils.MyDeviceUtils;
import com.common.lib.utils.RexUtils;
import com.geetest.sdk.GT3LoadImageView;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.utils.GT3ServiceNode;
import com.google.gson.Gson;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.activity.BaseActivity;
import com.sk.baselib.utils.RegisexUtils;
import com.sk.personalcenter.R;

import mvp.contract.SmsPresenter;
import mvp.contract.VerifyView;

import app.presenter.VerifyPresenter;

import util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter is a VerifyPresenter typed as SmsPresenter, and this activity is its VerifyView,
 * so the phone-check and captcha callbacks below arrive here.
 */
public class RegisterAc extends BaseActivity<SmsPresenter> implements VerifyView {

    /**
     * Built once in initGeetest. startCustomFlow, getGeetest and showSuccessDialog are called on
     * it later from the view callbacks.
     */
    private GT3GeetestUtils geetestManager;
    /**
     * Kept as a field rather than a local because onVaptchaShow adds the API1 JSON to this same
     * config after init has already received it.
     */
    private GT3ConfigBean geetestConfig;

    /**
     * Set only in onVaptchaShow and null until then. The captcha result handler reads its success
     * value, so that callback must run before a result is handled.
     */
    private VaptchaInitBean vaptchaInitBean;
    /**
     * Created empty in onCreated and filled only just before it is handed to PhoneCodeAc.
     */
    private RegisterBean registerBean;
    /**
     * Defaults to 86 to match the tab that resetCodeTabs highlights. selectAreaCode replaces it
     * with 852, 853 or 886, and every phone value sent is this prefix joined to the typed digits.
     */
    private String areaCode = "86";
    private TextView nextButton, chinaTab, hkTab, amTab, twTab;
    private EditText phoneInput, passwordInput;

    /**
     * True only while both inputs are non-empty, as the text watchers maintain it. Next is ignored
     * while it is false.
     */
    private boolean canSubmit;

    @Override
    protected SmsPresenter onCreatePresenter() {
        return new VerifyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_hd_register;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibKyBy) {//切换密码可见
            // HideReturnsTransformationMethod means the password is currently shown, so this
            // branch hides it and swaps the icon; otherwise the password is revealed.
            if (passwordInput.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                setImage(R.id.ibKyBy, R.mipmap.icon_by);
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                setImage(R.id.ibKyBy, R.mipmap.icon_ky);
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // After the switch, the cursor is moved to the end of the password so typing continues
            // from there.
            Spannable txt = passwordInput.getText();
            if (txt != null) {
                Selection.setSelection(txt, txt.length());
            }
        }
        if (v.getId() == R.id.ibLeft)//返回
            finish();

        if (v.getId() == R.id.tvNext) {//下一步
            // Each check returns early, so at most one toast is shown and checkPhone runs only
            // after all checks pass.
            if (!canSubmit) {
                return;
            }
            if (TextUtils.isEmpty(phoneInput.getText())) {
                ToastUtil.show(this, getString(R.string.sjhmbnwk));
                return;
            }
            if (TextUtils.isEmpty(passwordInput.getText())) {
                ToastUtil.show(this, getString(R.string.qsrnjyszmm));
                return;
            }

            // The trimmed password must match RegisexUtils.REGISEX. The phone number gets no
            // format check here, only the non-empty one.
            if (!RexUtils.isCompile(RegisexUtils.REGISEX, passwordInput.getText().toString().trim())) {
                ToastUtil.show(this, getString(R.string.mmgyjddxx));
                return;
            }
            // Sends both the bare area code and the full number. For example, tab 852 with
            // 91234567 sends 852 and 85291234567, and the trim drops spaces typed at either end.
            getPresenter().checkPhone(areaCode, areaCode + phoneInput.getText().toString().trim(), "cn", 0);
        }

        // Runs for every click. Only the four tab ids change anything, and other ids fall through
        // with no effect.
        selectAreaCode(v.getId());
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        // initGeetest runs before the views are looked up. Its listener reads phoneInput and
        // areaCode only when captcha events arrive, by which time both are set.
        initGeetest();
        registerBean = new RegisterBean();

        MyApplicationUtils.getInstance();
        nextButton = findViewById(R.id.tvNext);
        phoneInput = findViewById(R.id.edPhoneNum);
        passwordInput = findViewById(R.id.edPassWord);

        chinaTab = findViewById(R.id.tvChina86);
        hkTab = findViewById(R.id.tvHk852);
        amTab = findViewById(R.id.tvAm853);
        twTab = findViewById(R.id.tvTW886);

        // Only the China tab's background is marked selected here, matching the default areaCode.
        // Text colours keep their layout values until a tab is clicked.
        resetCodeTabs();

        nextButton.setOnClickListener(this);
        chinaTab.setOnClickListener(this);
        hkTab.setOnClickListener(this);
        amTab.setOnClickListener(this);
        twTab.setOnClickListener(this);
        setViewsOnClickListener(R.id.ibLeft);
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.ibKyBy);
        // Watchers are added after all views are found, because each one reads the other input and
        // nextButton.
        addInputWatchers();

    }

    @Override
    protected void updateUIText() {

    }

    /**
     * Resets all four backgrounds, then marks the clicked tab, greys the other three labels and
     * highlights its own. An id that is not a tab leaves both the tabs and areaCode untouched.
     */
    private void selectAreaCode(int id) {
        if (id == R.id.tvChina86) {
            chinaTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            hkTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            amTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            twTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            chinaTab.setBackground(getDrawable(R.drawable.hd_code_bg_selected));
            hkTab.setTextColor(getResources().getColor(R.color.hd_font_999));
            amTab.setTextColor(getResources().getColor(R.color.hd_font_999));
            twTab.setTextColor(getResources().getColor(R.color.hd_font_999));
            chinaTab.setTextColor(getResources().getColor(R.color.hd_font_f1));
            areaCode = "86";
        } else if (id == R.id.tvHk852) {
            chinaTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            hkTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            amTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            twTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            hkTab.setBackground(getDrawable(R.drawable.hd_code_bg_selected));
            chinaTab.setTextColor(getResources().getColor(R.color.hd_font_999));
            amTab.setTextColor(getResources().getColor(R.color.hd_font_999));
            twTab.setTextColor(getResources().getColor(R.color.hd_font_999));
            hkTab.setTextColor(getResources().getColor(R.color.hd_font_f1));
            areaCode = "852";
        } else if (id == R.id.tvAm853) {
            chinaTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            hkTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            amTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            twTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            amTab.setBackground(getDrawable(R.drawable.hd_code_bg_selected));
            chinaTab.setTextColor(getResources().getColor(R.color.hd_font_999));
            hkTab.setTextColor(getResources().getColor(R.color.hd_font_999));
            twTab.setTextColor(getResources().getColor(R.color.hd_font_999));
            amTab.setTextColor(getResources().getColor(R.color.hd_font_f1));
            areaCode = "853";
        } else if (id == R.id.tvTW886) {
            chinaTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            hkTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            amTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            twTab.setBackground(getDrawable(R.drawable.hd_code_bg));
            twTab.setBackground(getDrawable(R.drawable.hd_code_bg_selected));
            chinaTab.setTextColor(getResources().getColor(R.color.hd_font_999));
            hkTab.setTextColor(getResources().getColor(R.color.hd_font_999));
            amTab.setTextColor(getResources().getColor(R.color.hd_font_999));
            twTab.setTextColor(getResources().getColor(R.color.hd_font_f1));
            areaCode = "886";
        }
    }

    // 极验验证码初始化，配置项取自默认 SharedPreferences
    private void initGeetest() {
        geetestManager = new GT3GeetestUtils(this);
        geetestConfig = new GT3ConfigBean();
        geetestConfig.setPattern(1);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Each of these switches falls back to true when the preference has never been written.
        geetestConfig.setUnCanceledOnTouchKeyCodeBack(sharedPreferences.getBoolean("settings_switch_key_back", true));
        geetestConfig.setCanceledOnTouchOutside(sharedPreferences.getBoolean("settings_switch_background", true));
        geetestConfig.setReleaseLog(sharedPreferences.getBoolean("settings_switch_release_log", true));
        // A typed language overrides the picked one. An empty input falls back to
        // settings_language, and the value default becomes null so the SDK chooses.
        String oriStr = sharedPreferences.getString("settings_language_input", null);
        if (TextUtils.isEmpty(oriStr)) {
            oriStr = sharedPreferences.getString("settings_language", null);
        }
        if ("default".equals(oriStr)) {
            oriStr = null;
        }
        geetestConfig.setLang(oriStr);

        // Both timeouts are stored as strings and parsed here, defaulting to 100000. A non-numeric
        // stored value throws NumberFormatException while the screen is being created.
        geetestConfig.setTimeout(Integer.parseInt(sharedPreferences.getString("settings_timeout_load_web", "100000")));
        geetestConfig.setWebviewTimeout(Integer.parseInt(sharedPreferences.getString("settings_timeout_h5", "100000")));
        // Only ipv6 and na select other nodes. Any other value, including the default string,
        // picks the China node.
        switch (sharedPreferences.getString("settings_node", "default")) {
            default:
                geetestConfig.setGt3ServiceNode(GT3ServiceNode.NODE_CHINA);
                break;
            case "ipv6":
                geetestConfig.setGt3ServiceNode(GT3ServiceNode.NODE_IPV6);
                break;
            case "na":
                geetestConfig.setGt3ServiceNode(GT3ServiceNode.NODE_NORTH_AMERICA);
                break;
        }
        // Custom loading icon, 48 by 48, that the SDK shows while the captcha loads.
        GT3LoadImageView gt3LoadImageView = new GT3LoadImageView(this);
        gt3LoadImageView.setIconRes(R.drawable.loading_test);
        gt3LoadImageView.setLoadViewWidth(48);
        gt3LoadImageView.setLoadViewHeight(48);
        geetestConfig.setLoadImageView(gt3LoadImageView);
        // One preference sets both values: the corner radius uses its absolute value while the
        // dialog offset keeps the sign, so -12 gives corners 12 and offset -12.
        int progress = sharedPreferences.getInt("settings_switch_corners_radius", 0);
        geetestConfig.setCorners(Math.abs(progress));
        geetestConfig.setDialogOffsetY(progress);
        geetestConfig.setListener(new GT3Listener() {
            @Override
            public void onButtonClick() {
                // The captcha button asks the presenter to verify the account with the same
                // area-code-prefixed number that checkPhone used.
                getPresenter().verifyAccount(areaCode+phoneInput.getText().toString().trim(),"cn");
            }

            @Override
            public void onDialogReady(String s) {
                Log.e("BaseActivity", "GT3BaseListener-->onDialogReady-->" + s);
            }

            @Override
            public void onFailed(GT3ErrorBean geetestError) {
                Log.e("BaseActivity", "GT3BaseListener-->onFailed-->" + geetestError.toString());
            }

            @Override
            public void onDialogResult(String result) {
                Log.e("TAG", "GT3BaseListener-->onDialogResult-------------------------------------------->" + result);
                String captcha_output = null;
                String challange = null;
                String validate = null;
                try {
                    // All three keys are required. A missing key throws JSONException, which is
                    // caught and only logged, so no SMS request is made for that result.
                    JSONObject res_json = new JSONObject(result);
                    challange = res_json.getString("geetest_challenge");
                    captcha_output = res_json.getString("geetest_seccode");
                    validate = res_json.getString("geetest_validate");
                    // Passes the success value from the stored init bean together with the three
                    // captcha fields and the prefixed number.
                    getPresenter().sendSmsNew(areaCode,areaCode + phoneInput.getText().toString().trim(), vaptchaInitBean.getSuccess(), challange, validate, captcha_output, "cn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStatistics(String result) {
                Log.e("BaseActivity", "GT3BaseListener-->onStatistics-->" + result);
            }

            @Override
            public void onClosed(int num) {
                Log.e("BaseActivity", "GT3BaseListener-->onClosed-->" + num);
            }

            @Override
            public void onSuccess(String s) {
                Log.e("TAG", "GT3BaseListener-->onSuccess-->" + s);
            }

            @Override
            public void onReceiveCaptchaCode(int code) {
                Log.e("BaseActivity", "GT3BaseListener-->onReceiveCaptchaCode-->" + code);
            }
        });
        // init receives the config before any API1 JSON exists. onVaptchaShow adds that later to
        // the same object.
        geetestManager.init(geetestConfig);
    }

    private void resetCodeTabs() {
        chinaTab.setBackground(getDrawable(R.drawable.hd_code_bg));
        hkTab.setBackground(getDrawable(R.drawable.hd_code_bg));
        amTab.setBackground(getDrawable(R.drawable.hd_code_bg));
        twTab.setBackground(getDrawable(R.drawable.hd_code_bg));
        chinaTab.setBackground(getDrawable(R.drawable.hd_code_bg_selected));
    }

    private void addInputWatchers() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the changed text s for this field and reads the password directly. For
                // example, phone 138 with an empty password keeps the button disabled and
                // canSubmit false.
                if (TextUtils.isEmpty(passwordInput.getText()) || s.length() <= 0) {
                    nextButton.setBackgroundResource(R.drawable.btn_bg_no);
                    canSubmit = false;
                } else {
                    nextButton.setBackgroundResource(R.drawable.btn_bg);
                    canSubmit = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher: both fields must be non-empty for the enabled
                // background and for canSubmit.
                if (TextUtils.isEmpty(phoneInput.getText()) || s.length() <= 0) {
                    nextButton.setBackgroundResource(R.drawable.btn_bg_no);
                    canSubmit = false;
                } else {
                    nextButton.setBackgroundResource(R.drawable.btn_bg);
                    canSubmit = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onPhoneError(String msg) {
        // Starts the captcha's custom flow. The listener set in initGeetest handles the events
        // that follow.
        geetestManager.startCustomFlow();
    }

    @Override
    public void onVaptchaDismiss() {
        // vaptcha关闭了 方法 跳转验证码界面
        geetestManager.showSuccessDialog();
        // The bean is filled from the inputs as they are now. The telephone includes the area code
        // prefix, the password is trimmed and the device system is fixed at 1.
        registerBean.setAreaCode(areaCode);
        registerBean.setDeviceSystem(1);
        registerBean.setTelephone(areaCode + phoneInput.getText().toString().trim());
        registerBean.setPassword(passwordInput.getText().toString().trim());
        registerBean.setDeviceNumber(MyDeviceUtils.getDevicesId());
        // PhoneCodeAc receives the filled bean under the extra key RegisterBean.
        Intent intent = new Intent(RegisterAc.this, PhoneCodeAc.class);
        intent.putExtra("RegisterBean", registerBean);
        startActivity(intent);
    }

    @Override
    public void onVaptchaShow(VaptchaInitBean vaptchaInitBean) {
        // Stored first so the result handler can read its success value, even if the JSON
        // conversion below fails.
        this.vaptchaInitBean = vaptchaInitBean;
        try {
            // Gson serialises the bean to a string, which is parsed back into a JSONObject because
            // the config takes org.json input. A JSONException is only logged, and the captcha is
            // then not loaded.
            String str = new Gson().toJson(vaptchaInitBean);
            JSONObject vaptchaParams = new JSONObject(str);
            geetestConfig.setApi1Json(vaptchaParams);
            geetestManager.getGeetest();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
