/*
 * Presenter for a ConfigView that wraps six HttpMethods requests: pawLogin, vapthcaInit,
 * getRyToken, checkPhone, getUniappConfig and smsSendCode. Each method fires one request, and its
 * onSuccess forwards the result to one view callback. Connection errors are ignored everywhere.
 * Data errors are toasted in four of the requests and dropped in the other two. The methods share
 * only the root view and the composite disposable, and none of them depends on another having run
 * first.
 */
package app.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConfigBean;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.bean.VaptchaInitBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.utils.LanguageUtil;
import com.im.lib.im.MyApplicationUtils;

import mvp.contract.ConfigView;
import mvp.contract.PhoneBindPresenter;

public class LoginPresenter extends BasePresenter<ConfigView> implements PhoneBindPresenter {
    public LoginPresenter(ConfigView rootView) {
        super(rootView);
    }


    @Override
    public void registerAccount(String phone, String password, String deviceId, String language) {
        // Sends phone, password, device id and language through pawLogin. Success hands the
        // CompleteInfoBean to onCompleteLoaded.
        HttpMethods.Companion.getInstance().pawLogin(phone, password, deviceId, language, new HttpObserver<>(getRootView(), new HttpListener<CompleteInfoBean>() {

            @Override
            public void onSuccess(CompleteInfoBean bean, String msg) {
                getRootView().onCompleteLoaded(bean);

            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {
                // Only code 10028 is passed on to onStatusChanged. The message below is toasted
                // for that code and every other code alike.
                if (errorCode == 10028) {

                    getRootView().onStatusChanged(errorCode);
                }

                MyApplicationUtils.ToastShow(message);
            }
        }, getCompositeDisposable()));

    }

    @Override
    public void verifyCode(String telephone, String language) {
        // Unlike the pawLogin observer above, this one is built without the root view: only the
        // listener and the composite disposable are passed. Both error callbacks are empty, so the
        // view hears back only through onVaptchaInit.
        HttpMethods.Companion.getInstance().vapthcaInit(telephone, language, new HttpObserver<>(new HttpListener<VaptchaInitBean>() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(VaptchaInitBean o, String message) {
                getRootView().onVaptchaInit(o);


            }
        }, getCompositeDisposable()));
    }

    @Override
    public void onSmsSent() {
        // No arguments are sent with getRyToken, and the RyTokenBean goes unchanged to
        // onRyTokenLoaded. A data error shows the server message instead.
        HttpMethods.Companion.getInstance().getRyToken(new HttpObserver<>(getRootView(), new HttpListener<RyTokenBean>() {
            @Override
            public void onSuccess(RyTokenBean data, String msg) {
                getRootView().onRyTokenLoaded(data);

            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

                MyApplicationUtils.ToastShow(message);
            }
        }, getCompositeDisposable()));
    }

    @Override
    public void checkPhone(String phone, String areaCode, String captcha, int codeType) {
        // The response body is ignored and success is signalled through onNoticeEmpty. A data
        // error only toasts the message, so the view gets no failure callback.
        HttpMethods.Companion.getInstance().checkPhone(phone, areaCode, captcha, codeType, new HttpObserver<>(getRootView(), new HttpListener() {


            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

                MyApplicationUtils.ToastShow(message);
            }

            @Override
            public void onSuccess(Object o, String message) {
                getRootView().onNoticeEmpty();


            }
        }, getCompositeDisposable()));
    }

    @Override
    public void resetState() {


        // The platform is the fixed literal android. The language is read from LanguageUtil at
        // call time rather than passed in, so a language change applies on the next call.
        HttpMethods.Companion.getInstance().getUniappConfig("android", LanguageUtil.INSTANCE.getLanguage(), new HttpObserver<>(getRootView(), new HttpListener<ConfigBean>() {


            @Override
            public void dataError(int errorCode, String message) {

                ToastUtils.showShort(message);
            }

            @Override
            public void onSuccess(ConfigBean data, String msg) {


                getRootView().onConfigLoaded(data);
            }

            @Override
            public void connectError(Throwable e) {

            }
        }, getCompositeDisposable()));


    }

    @Override
    public void sendSmsNew(String areaCode, String telephone, int geetestSuccess, String geetestChallenge, String geetestValidate, String geetestSeccode, String language) {
        // All seven arguments pass straight to smsSendCode. As in verifyCode, the observer gets no
        // view and both error callbacks are empty, so a failed send produces no feedback.
        HttpMethods.Companion.getInstance().smsSendCode(areaCode, telephone, geetestSuccess, geetestChallenge, geetestValidate, geetestSeccode, language, new HttpObserver<>(new HttpListener() {

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(Object o, String message) {

                // A successful send is reported by calling onShowLoading; the response object and
                // message are unused.
                getRootView().onShowLoading();
            }
        }, getCompositeDisposable()));


    }
}
