/*
 * Presenter for an AuthView that wraps three requests. phoneCodeLogin returns a CompleteInfoBean
 * to onLoginSuccess, register reports completion through onSignUpDone, and getRyToken delivers a
 * RyTokenBean to onTokenReady. Data errors from phoneCodeLogin and register go to the view as code
 * plus message through onErrorCode, leaving display to the view, while the token request toasts
 * its message itself. Connection errors are ignored by all three.
 */
package app.presenter;

import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;

import mvp.contract.AuthView;
import mvp.contract.SignUpPresenter;

public class RegisterPresenter extends BasePresenter<AuthView> implements SignUpPresenter {
    public RegisterPresenter(AuthView rootView) {
        super(rootView);
    }


    @Override
    public void registerWithSms(String telephone, String smsCode, int areaCode, String deviceNumber, String language) {
        // The area code travels as an int here, whereas register below takes it as a String.
        HttpMethods.Companion.getInstance().phoneCodeLogin(telephone, smsCode, areaCode, deviceNumber, language, new HttpObserver<>(getRootView(), new HttpListener<CompleteInfoBean>() {
            @Override
            public void onSuccess(CompleteInfoBean data, String msg) {
                getRootView().onLoginSuccess(data);


            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {
                getRootView().onErrorCode(errorCode, message);


            }
        }, getCompositeDisposable()));
    }

    @Override
    public void onRegisterStart() {
        // No registration happens in this method; it only fetches the token with getRyToken.
        HttpMethods.Companion.getInstance().getRyToken(new HttpObserver<>(getRootView(), new HttpListener<RyTokenBean>() {
            @Override
            public void onSuccess(RyTokenBean data, String msg) {
                getRootView().onTokenReady(data);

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
    public void register(String areaCode, String deviceNumber, int deviceSystem, String passwd, String smsCode, String telephone, String language) {
        // deviceSystem is an int, and all seven values go to register in the order received. The
        // response body is ignored, and success only calls onSignUpDone.
        HttpMethods.Companion.getInstance().register(areaCode,deviceNumber, deviceSystem, passwd, smsCode, telephone, language,new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {
                getRootView().onErrorCode(errorCode, message);



            }

            @Override
            public void onSuccess(Object o, String message) {
            getRootView().onSignUpDone();

            }
        }, getCompositeDisposable()));

    }
}
