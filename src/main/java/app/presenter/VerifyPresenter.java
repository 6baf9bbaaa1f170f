/*
 * Presenter for a VerifyView that runs three independent requests. vapthcaInit's bean goes to
 * onVaptchaShow, checkPhone's success message goes to onPhoneError, and smsSendCode's success
 * calls onVaptchaDismiss. Only checkPhone's data errors are surfaced, as a toast; every other
 * error callback is empty.
 */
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
    public void verifyAccount(String telephone, String language) {
        // This observer gets only the listener and the composite disposable, not the root view, as
        // does the smsSendCode observer below.
        HttpMethods.Companion.getInstance().vapthcaInit(telephone, language, new HttpObserver<>(new HttpListener<VaptchaInitBean>() {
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
                // Only the success path calls onPhoneError, with the server message as its
                // argument. Data errors reach the user as a toast, not through the view.
                getRootView().onPhoneError(msg);

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void sendSmsNew(String areaCode, String telephone, int geetestSuccess, String geetestChallenge, String geetestValidate, String geetestSeccode, String language) {
        // The seven arguments pass to smsSendCode in the same order. The view hears only of
        // success, through onVaptchaDismiss.
        HttpMethods.Companion.getInstance().smsSendCode(areaCode, telephone, geetestSuccess, geetestChallenge, geetestValidate, geetestSeccode, language, new HttpObserver<>(new HttpListener() {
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
