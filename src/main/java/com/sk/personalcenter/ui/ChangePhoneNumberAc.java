/*
 * Walks the user through confirming their phone with an SMS code and then binding a new number,
 * or, when started with a "type" extra of 1, through the code check and on to the
 * ForgetPwdActivity route. The step field drives showStep: 0 shows the current number, 1 asks
 * PhonePresenter to resend a code, 2 checks the typed code, 3 builds the new full number and
 * starts the Geetest captcha, and 4 binds it. The presenter answers through the VaptchaView
 * callbacks, which swap the three layouts and move the flow on. verifyData carries state between
 * steps: the area code in its access-token slot, the new full number as operator, the first SMS
 * code as sign and the second as uid.
 */
package com.sk.personalcenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.SystemVoListBean;
import com.common.lib.bean.VaptchaInitBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.geetest.sdk.GT3LoadImageView;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.utils.GT3ServiceNode;
import com.google.gson.Gson;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.StringUtil;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.baselib.utils.ScreenUtil;
import com.sk.baselib.view.PhoneCode;
import com.sk.baselib.view.SelectWindow;
import com.sk.personalcenter.R;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;

import model.LoginInfo;

import mvp.contract.LoginPresenter;
import mvp.contract.VaptchaView;

import app.presenter.PhonePresenter;

import router.RouteNavigator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改/验证 手机号码
 * <p>
 * <p>
 * step 0->显示原手机号码 layoutOld
 * step 1->输入验证码   layoutPhoneCode
 * step 2->已经完成验证
 * step 3->请输入新的手机号码  layoutPhoneNew
 * step 4->绑定新的手机号码
 */
public class ChangePhoneNumberAc extends BaseActivity<LoginPresenter> implements VaptchaView {

    private LinearLayout layoutOld;
    private TextView oldPhoneView;
    /**
     * Built once in initCaptcha; server data reaches the config only later, through setApi1Json in
     * showVaptcha just before getGeetest.
     */
    private GT3GeetestUtils captchaManager;
    private GT3ConfigBean captchaConfig;
    private PhoneCode phoneCodeView;
    private LinearLayout layoutPhoneCode;
    private LinearLayout layoutPhoneNew;
    /**
     * step 0->显示原手机号码
     * step 1->显示已经发送验证码
     * step 2->已经完成验证
     */
    private int step = 0;
    /**
     * Holds the new number without its area code, which step 3 prepends.
     */
    private EditText newCodeInput;
    /**
     * Created in onCreated with access token "86", so with no prefix chosen and "12345678" typed,
     * step 3 sets the operator to "8612345678".
     */
    private LoginInfo verifyData;
    private TextView rightTitleView;
    private MergerStatus mergerStatus;
    private TextView prefixView;
    /**
     * Stays null until showVaptcha runs, and onDialogResult reads its success flag, so a captcha
     * result must not arrive before it is set.
     */
    private VaptchaInitBean vaptchaInit;
    private SelectWindow prefixWindow;
    private CommPreBtnPop warnPop;
    /**
     * Read from the "type" extra with default 0: 0 picks the change-phone title and any other
     * value the verification title, but only 1 leads to the password-reset route in
     * onVaptchaReady.
     */
    int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_change_phone;
    }

    @Override
    protected LoginPresenter onCreatePresenter() {
        return new PhonePresenter(this);
    }


    @Override
    public void onBackPressed() {
        // Steps back one and redraws that step, so going back from step 2 runs showStep(1) and
        // asks the presenter to resend the code.
        if (step >= 1) {
            showStep(--step);
        } else if (step == 0) {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvYz) {
            // The warning pop is built once with its listener; later taps only reopen it, and only
            // its ok button acts, by closing it and opening the service chat.
            if (warnPop == null) {
                warnPop = new CommPreBtnPop(getContext());
                warnPop.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void ok() {
                        warnPop.dismiss();
                        openServiceChat();
                    }
                });
                warnPop.openPopWindow(Gravity.CENTER);
                warnPop.setTitle("請聯係客服说明情況");
                warnPop.setTvCancel();
            } else {
                warnPop.openPopWindow(Gravity.CENTER);
            }
        }
        if (v.getId() == R.id.tv_title_right) {
            // step never exceeds 4. Case 4 and an empty case 2 or 3 step back again, so the next
            // tap repeats that step.
            if (step <= 3)
                step++;
            showStep(step);
        }
        // The title back arrow behaves exactly like onBackPressed.
        if (v.getId() == R.id.iv_title_left) {
            if (step >= 1) {
                showStep(--step);
            } else if (step == 0) {
                finish();
            }
        }
        if (v.getId() == R.id.tv_prefix) {
            // Each option writes both the shown prefix and its digits into verifyData's access
            // token; those digits are later prepended to the new number and parsed with
            // Integer.parseInt in bindAccount.
            if (prefixWindow == null) {
                prefixWindow = new SelectWindow(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.open_all) {
                            TextView prefixTextView = (TextView) findViewById(R.id.open_all);
                            prefixView.setText("+886");
                            verifyData.setAccessToken("886");
                        }
                        if (v.getId() == R.id.open_zx) {
                            prefixView.setText("+853");
                            verifyData.setAccessToken("853");
                        }
                        if (v.getId() == R.id.open_xc) {
                            prefixView.setText("+852");
                            verifyData.setAccessToken("852");
                        }
                        prefixWindow.dismiss();
                    }
                });
                prefixWindow.show();
                // The option labels are set only while the window is first built, from the prefix
                // shown at that moment; later taps reuse the existing window.
                if (prefixView.getText().equals("+86")) {
                    prefixWindow.setOpenAll(getString(R.string._886));
                    prefixWindow.setOpenZx(getString(R.string._853));
                } else if (prefixView.getText().equals("+886")) {
                    prefixWindow.setOpenAll(getString(R.string._86));
                    prefixWindow.setOpenZx(getString(R.string._853));
                } else if (prefixView.getText().equals("+853")) {
                    prefixWindow.setOpenAll(getString(R.string._86));
                    prefixWindow.setOpenAll(getString(R.string._886));
                } else {
                    prefixWindow.setOpenAll(getString(R.string._86));
                    prefixWindow.setOpenAll(getString(R.string._886));
                    prefixWindow.setOpenZx(getString(R.string._853));
                    return;
                }
                prefixWindow.setOpenXc(getString(R.string._852));
            } else {
                prefixWindow.show();
            }
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        // initCaptcha runs first so the captcha config exists before any step can start the flow.
        initCaptcha();
        verifyData = new LoginInfo();
        verifyData.setAccessToken("86");
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setText(R.id.tv_title_center, getString(R.string.update_phone));
        } else {
            setText(R.id.tv_title_center, "手機號驗證");
        }
        oldPhoneView = (TextView) findViewById(R.id.tv_old_phone);
        prefixView = (TextView) findViewById(R.id.tv_prefix);
        newCodeInput = findViewById(R.id.et_new_code);
        layoutOld = (LinearLayout) findViewById(R.id.ll_old);
        phoneCodeView = (PhoneCode) findViewById(R.id.phCode);
        phoneCodeView.setTextColor(getResources().getColor(R.color.hd_font_33));
        layoutPhoneCode = (LinearLayout) findViewById(R.id.ll_phone_code);
        layoutPhoneNew = (LinearLayout) findViewById(R.id.ll_phone_new);
        TextView tvCPhoneNumber = (TextView) findViewById(R.id.tvCPhoneNumber);
        mergerStatus = (MergerStatus) findViewById(R.id.mergerStatus);
        rightTitleView = (TextView) findViewById(R.id.tv_title_right);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        rightTitleView.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        rightTitleView.setTextColor(getResources().getColor(R.color.white));
        setViewsOnClickListener(R.id.tv_title_right);
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.tv_prefix);
        setViewsOnClickListener(R.id.tvYz);
        // Resizes the right title button to 70 by 28 dp, converted to pixels for this screen.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightTitleView.getLayoutParams();
        params.width = ScreenUtil.dip2px(getContext(), 70);
        params.height = ScreenUtil.dip2px(getContext(), 28);
        rightTitleView.setLayoutParams(params);
        showStep(0);
        prefixView.setOnClickListener(this);
    }

    private void initCaptcha() {
        captchaManager = new GT3GeetestUtils(this);
        captchaConfig = new GT3ConfigBean();
        captchaConfig.setPattern(1);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Each captcha setting comes from default shared preferences and falls back to the value
        // given here when the key is missing.
        captchaConfig.setUnCanceledOnTouchKeyCodeBack(preferences.getBoolean("settings_switch_key_back", true));
        captchaConfig.setCanceledOnTouchOutside(preferences.getBoolean("settings_switch_background", true));
        captchaConfig.setReleaseLog(preferences.getBoolean("settings_switch_release_log", true));
        String language = preferences.getString("settings_language_input", null);
        if (TextUtils.isEmpty(language)) {
            language = preferences.getString("settings_language", null);
        }
        // settings_language_input wins over settings_language, and the literal "default" becomes
        // null.
        captchaConfig.setLang("default".equals(language) ? null: language);
        // Timeouts are stored as strings and parsed, so a stored non-numeric value throws
        // NumberFormatException during onCreated.
        captchaConfig.setTimeout(Integer.parseInt(preferences.getString("settings_timeout_load_web", "100000")));
        captchaConfig.setWebviewTimeout(Integer.parseInt(preferences.getString("settings_timeout_h5", "100000")));
        String node = preferences.getString("settings_node", "default");
        // "na" and "ipv6" pick their own nodes, and every other value, including a missing key,
        // picks NODE_CHINA.
        switch (node) {
            case "na":
                captchaConfig.setGt3ServiceNode(GT3ServiceNode.NODE_NORTH_AMERICA);
                break;
            case "ipv6":
                captchaConfig.setGt3ServiceNode(GT3ServiceNode.NODE_IPV6);
                break;
            case "default":
            default:
                captchaConfig.setGt3ServiceNode(GT3ServiceNode.NODE_CHINA);
                break;
        }

        GT3LoadImageView gt3LoadImageView = new GT3LoadImageView(this);
        gt3LoadImageView.setIconRes(R.drawable.loading_test);
        gt3LoadImageView.setLoadViewWidth(48);
        gt3LoadImageView.setLoadViewHeight(48);
        captchaConfig.setLoadImageView(gt3LoadImageView);
        // The one preference feeds both settings: -8 gives a corner radius of 8 and a dialog
        // offset of -8.
        int cornerDiff = preferences.getInt("settings_switch_corners_radius", 0);
        captchaConfig.setCorners(Math.abs(cornerDiff));
        captchaConfig.setDialogOffsetY(cornerDiff);
        //设置监听
        captchaConfig.setListener(new com.geetest.sdk.GT3Listener() {
            @Override
            public void onStatistics(String result) {
                Log.e("BaseActivity", "GT3BaseListener-->onStatistics-->" + result);
            }

            @Override
            public void onFailed(GT3ErrorBean error) {
                Log.e("BaseActivity", "GT3BaseListener-->onFailed-->" + error.toString());
            }

            @Override
            public void onReceiveCaptchaCode(int a) {
                Log.e("BaseActivity", "GT3BaseListener-->onReceiveCaptchaCode-->" + a);
            }

            @Override
            public void onClosed(int a) {
            }

            // Passes the full new number from step 3 and "cn" to the presenter.
            @Override
            public void onButtonClick() {
                getPresenter().loginWithPassword(verifyData.getOperator(), "cn");

            }

            @Override
            public void onDialogReady(String num) {
                Log.e("BaseActivity", "GT3BaseListener-->onDialogReady-->" + num);

            }

            // Reads the three geetest fields from the dialog result; a missing key throws
            // JSONException, which is logged, and no SMS request is sent.
            @Override
            public void onDialogResult(String result) {
                Log.e("TAG", "GT3BaseListener-->onDialogResult-------------------------------------------->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String geetest_challenge = jsonObject.getString("geetest_challenge");
                    String geetest_seccode = jsonObject.getString("geetest_seccode");
                    String geetest_validate = jsonObject.getString("geetest_validate");
                    // Sends the area code, the full new number and the success flag kept from
                    // showVaptcha along with the captcha fields.
                    getPresenter().sendSmsNew(verifyData.getAccessToken(), verifyData.getOperator(), vaptchaInit.getSuccess(), geetest_challenge, geetest_validate, geetest_seccode, "cn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(String result) {
                //验证成功
                Log.e("TAG", "GT3BaseListener-->onSuccess-->" + result);
            }
        });
        captchaManager.init(captchaConfig);

    }

    /**
     * The DAO is checked on the calling thread, but the lookup and the chat launch run on a
     * worker; nothing opens when no system record is stored.
     */
    private void openServiceChat() {
        if (BCDBManager.getInstance(getContext()).getSystemDao() != null)
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    SystemVoListBean systemBean = BCDBManager.getInstance(getContext()).getSystemDao().getSystemBean();
                    if (systemBean != null) {
                        Intent intent = new Intent(getContext(), FriendChattingNewActivity.class);
                        // The member id is passed as a string under the "__selected$friend__" key.
                        intent.putExtra("__selected$friend__", "" + systemBean.getMemberId());
                        startActivity(intent);
                    }
                }
            });
    }

    /**
     * The parameter shadows the field, so the decrements below use this.step to move the real step
     * back.
     */
    private void showStep(int step) {
        switch (step) {
            case 0:
                layoutOld.setVisibility(View.VISIBLE);
                layoutPhoneCode.setVisibility(View.GONE);
                layoutPhoneNew.setVisibility(View.GONE);
                setText(R.id.tv_title_right, getString(R.string.next));
                // Step 0 shows the current number formatted by StringUtil with its area code.
                StringBuffer phoneNumber = StringUtil.INSTANCE.getAreaCodePhone();
                setText(R.id.tvCPhoneNumber, phoneNumber.toString());
                break;
            case 1:
                // Step 1 only requests a code; the layouts change later in the presenter
                // callbacks.
                getPresenter().resendCode();
                break;
            case 2:
                //判断短信验证码是否一致
                if (TextUtils.isEmpty(phoneCodeView.getPhoneCode())) {
                    ToastUtils.showShort(getString(R.string.input_yzm));
                    --this.step;
                    return;
                }
                verifyData.setSign(phoneCodeView.getPhoneCode());
                getPresenter().checkSmsCode(verifyData.getSign());
                break;
            case 3:
                if (TextUtils.isEmpty(newCodeInput.getText())) {
                    ToastUtils.showShort(getString(R.string.input_phone_number));
                    --this.step;
                    return;
                }
                // The area code comes from verifyData when it is non-empty, else from the profile;
                // with "852" and "91234567" the operator is "85291234567".
                verifyData.setOperator((!TextUtils.isEmpty(verifyData.getAccessToken()) ? verifyData.getAccessToken() : DataManager.Companion.getInstance().getMyInfo().getAreaCode()) + newCodeInput.getText().toString());
                // Clears the first code so the same view can take the code sent to the new number.
                if (!TextUtils.isEmpty(phoneCodeView.getPhoneCode())) {
                    phoneCodeView.clearPhone();
                }
                captchaManager.startCustomFlow();
                break;
            case 4:
                // Moved back first so that the field stays at 3 whether the code is empty or sent,
                // and every later tap lands on case 4 again.
                --this.step;
                //调用绑定接口
                if (TextUtils.isEmpty(phoneCodeView.getPhoneCode())) {
                    ToastUtils.showShort(getString(R.string.input_yzm));
                    return;
                }
                verifyData.setUid(phoneCodeView.getPhoneCode());
                // The area code is sent as a number, so "852" becomes 852, with uid holding the
                // new code and sign the first one.
                getPresenter().bindAccount(Integer.parseInt(verifyData.getAccessToken()), verifyData.getOperator(), verifyData.getUid(), verifyData.getSign());
                break;
        }
    }

    @Override
    public void showVaptcha(VaptchaInitBean bean) {
        // Stored before building the captcha so onDialogResult can read it later.
        vaptchaInit = bean;
        try {
            // The bean goes through Gson into a JSONObject for the captcha config; a JSONException
            // is logged and the captcha does not start.
            String bean1 = new Gson().toJson(bean);
            JSONObject jsonObject = new JSONObject(bean1);
            captchaConfig.setApi1Json(jsonObject);
            captchaManager.getGeetest();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVaptchaReady() {
        // At step 2 the first code has been checked: type 1 opens the reset screen with that code
        // under request 100, and any other type shows the new-number layout.
        if (step == 2) {
            if (type == 1) {
                RouteNavigator.getInstance().build("/go_wet_mvvm/ForgetPwdActivity")
                        .withString("smsCode", verifyData.getSign())
                        .navigation(this, 100);
            } else {
                layoutOld.setVisibility(View.GONE);
                layoutPhoneCode.setVisibility(View.GONE);
                layoutPhoneNew.setVisibility(View.VISIBLE);
                setText(R.id.tv_title_right, getString(R.string.next));
            }
        } else {
            // At any other step it binds again with the values already in verifyData.
            getPresenter().bindAccount(Integer.parseInt(verifyData.getAccessToken()), verifyData.getOperator(), verifyData.getUid(), verifyData.getSign());
        }
    }

    @Override
    public void onVerifySuccess() {
        Log.e("TAG", "bindSuccess: ");
        // Saves the operator, the area code plus number, as the profile telephone before closing.
        CompleteInfoBean myInfo = DataManager.Companion.getInstance().getMyInfo();
        myInfo.setTelephone(verifyData.getOperator());
        DataManager.Companion.getInstance().saveMyInfo(myInfo);
        finish();
    }

    @Override
    protected void updateUIText() {

    }


    @Override
    public void onVerifyError() {
        // Moves back one step and redraws it, so from step 2 this runs showStep(1) and requests a
        // new code.
        showStep(--step);
    }

    @Override
    public void onVerifyFailed() {
        // At step 3 the code layout names the new number and the right button shows R.string.wc;
        // otherwise it names the profile number and shows "next".
        if (step == 3) {
            layoutOld.setVisibility(View.GONE);
            layoutPhoneCode.setVisibility(View.VISIBLE);
            layoutPhoneNew.setVisibility(View.GONE);
            setText(R.id.tv_title_right, getString(R.string.wc));
            oldPhoneView.setText(getString(R.string.yxndssh) + verifyData.getOperator() + getString(R.string.dyym));
        } else {
            oldPhoneView.setText(getString(R.string.yxndssh) + DataManager.Companion.getInstance().getMyInfo().getTelephone() + getString(R.string.dyym));
            layoutOld.setVisibility(View.GONE);
            layoutPhoneCode.setVisibility(View.VISIBLE);
            layoutPhoneNew.setVisibility(View.GONE);
            setText(R.id.tv_title_right, getString(R.string.next));
        }
        // Runs after either branch, once the code layout is showing.
        captchaManager.showSuccessDialog();
    }

    @Override
    public void onVerifyClose() {
        // Shows the code layout for the profile number, like the second branch of onVerifyFailed
        // but without the success dialog.
        oldPhoneView.setText(getString(R.string.yxndssh) + DataManager.Companion.getInstance().getMyInfo().getTelephone() + getString(R.string.dyym));
        layoutOld.setVisibility(View.GONE);
        layoutPhoneCode.setVisibility(View.VISIBLE);
        layoutPhoneNew.setVisibility(View.GONE);
        setText(R.id.tv_title_right, getString(R.string.next));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pairs with navigation(this, 100) in onVaptchaReady: a result code of 100 from that
        // screen closes this one too.
        if (requestCode == 100 && resultCode == 100) {
            finish();
        }
    }
}
