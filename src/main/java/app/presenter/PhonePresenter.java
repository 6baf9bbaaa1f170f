/*
 * Presenter for a VaptchaView around changing a telephone number. It covers five requests:
 * vapthcaInit, checkChangePhoneCode, sendLoginMsm, changeTelephone and smsSendCode. Each request
 * reports success through one view callback, and only checkSmsCode also reports failures to the
 * view. vapthcaInit and smsSendCode are observed without the root view; the other three are
 * observed with it.
 */
package app.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.VaptchaInitBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import mvp.contract.LoginPresenter;
import mvp.contract.VaptchaView;

public class PhonePresenter extends BasePresenter<VaptchaView> implements LoginPresenter {
    public PhonePresenter(VaptchaView rootView) {
        super(rootView);
    }


    @Override
    public void loginWithPassword(String telephone, String language) {
        // Only the telephone and language are sent, to vapthcaInit. The returned VaptchaInitBean
        // goes to showVaptcha, and no password is involved.
        HttpMethods.Companion.getInstance().vapthcaInit(telephone, language, new HttpObserver<>(new HttpListener<VaptchaInitBean>() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(VaptchaInitBean o, String message) {
                getRootView().showVaptcha(o);

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void checkSmsCode(String smsCode) {
        HttpMethods.Companion.getInstance().checkChangePhoneCode(smsCode, new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void connectError(Throwable e) {

                // Connection failures reach the view as onVerifyError, the same callback the data
                // error path uses after its toast. No other request in this class reports a
                // connection error to the view.
                getRootView().onVerifyError();
            }

            @Override
            public void dataError(int errorCode, String message) {
                ToastUtils.showShort(message);
                getRootView().onVerifyError();
            }

            @Override
            public void onSuccess(Object o, String message) {
                getRootView().onVaptchaReady();

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void resendCode() {
        // No phone number or code is passed from here. On success the view gets onVerifyClose and
        // the response is ignored.
        HttpMethods.Companion.getInstance().sendLoginMsm(new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onSuccess(Object o, String message) {
                getRootView().onVerifyClose();

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void bindAccount(int areaCode, String telephone, String newSmsCode, String smsCode) {
        // The int area code is turned into its decimal string, so 86 becomes "86". newSmsCode and
        // then smsCode follow the telephone in that order.
        HttpMethods.Companion.getInstance().changeTelephone(areaCode+"", telephone, newSmsCode, smsCode, new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onSuccess(Object o, String message) {
                getRootView().onVerifySuccess();

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void sendSmsNew(String areaCode, String telephone, int geetestSuccess, String geetestChallenge, String geetestValidate, String geetestSeccode, String language) {
        // This is the same smsSendCode call as in LoginPresenter.sendSmsNew, but success here maps
        // to onVerifyFailed. Errors are dropped, and the observer has no view.
        HttpMethods.Companion.getInstance().smsSendCode(areaCode, telephone, geetestSuccess, geetestChallenge, geetestValidate, geetestSeccode, language, new HttpObserver<>(new HttpListener() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(Object o, String message) {
                getRootView().onVerifyFailed();

            }
        }, getCompositeDisposable()));
    }
}
