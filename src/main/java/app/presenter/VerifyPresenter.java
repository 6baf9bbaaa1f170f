package app.presenter;

import com.common.lib.bean.VaptchaInitBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;

import mvp.contract.SmsPresenter;
import mvp.contract.VerifyView;

public class VerifyPresenter extends BasePresenter<VerifyView> implements SmsPresenter {
    public VerifyPresenter(VerifyView rootView) {
        super(rootView);
    }


    @Override
    public void verifyAccount(String s, String s1) {
        // This observer gets no root view. On success the init data goes to onVaptchaShow, and
        // errors are silent.
        HttpMethods.Companion.getInstance().vapthcaInit(s, s1, new HttpObserver<>(new HttpListener<VaptchaInitBean>() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(VaptchaInitBean o, String message) {
                getRootView().onVaptchaShow(o);

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void checkPhone(String phone, String areaCode, String captcha, int codeType) {
        HttpMethods.Companion.getInstance().checkPhone(phone,areaCode, captcha, codeType, new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

                MyApplicationUtils.ToastShow(message);
            }

            @Override
            public void onSuccess(Object o, String msg) {
                // Success passes the server message, not the response body, to onPhoneError.
                getRootView().onPhoneError(msg);

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void sendSmsNew(String areaCode, String phone, int diffStatus, String s3, String token, String vaptchaScene, String stamp) {
        // Parameters pass through in order. Only success reaches the view, through
        // onVaptchaDismiss.
        HttpMethods.Companion.getInstance().smsSendCode(areaCode, phone, diffStatus, s3, token, vaptchaScene, stamp, new HttpObserver<>(new HttpListener() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(Object o, String message) {
        getRootView().onVaptchaDismiss();
            }
        }, getCompositeDisposable()));
    }
}
