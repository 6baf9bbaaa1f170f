/*
 * Presenter for a LoginView that issues three independent requests through the shared HttpMethods
 * instance: image-upload parameters, an RyToken, and profile completion with area code, phone,
 * gender and nickname. Each request is wrapped in an HttpObserver built from the root view and the
 * presenter's composite disposable. Each success hands the parsed bean straight to the matching
 * view callback. On a data error, the first two calls toast the server message and the profile
 * call does nothing; none of them reacts to a connection error.
 */
package app.presenter;

import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;

import mvp.contract.LoginView;
import mvp.contract.ProfilePresenter;

public class CompleteInfoPresenter extends BasePresenter<LoginView> implements ProfilePresenter {


    public CompleteInfoPresenter(LoginView rootView) {
        super(rootView);
    }

    @Override
    public void loadConfig() {
        // getImgParams takes no request arguments; the parameters come back through onUploadAuth.
        HttpMethods.Companion.getInstance().getImgParams(new HttpObserver<>(getRootView(), new HttpListener<UploadParamBean>() {
            @Override
            public void onSuccess(UploadParamBean data, String tip) {
                getRootView().onUploadAuth(data);
            }

            @Override
            public void dataError(int code, String msg) {
                MyApplicationUtils.ToastShow(msg);
            }

            @Override
            public void connectError(Throwable e) {

            }
        }, getCompositeDisposable()));
    }

    /**
     * onCancel issues the RyToken request, and the view receives the token through onRyToken.
     */
    @Override
    public void onCancel() {
        //获取 RyToken
        HttpMethods.Companion.getInstance().getRyToken(new HttpObserver<>(getRootView(), new HttpListener<RyTokenBean>() {
            @Override
            public void onSuccess(RyTokenBean data, String tip) {
                getRootView().onRyToken(data);
            }

            @Override
            public void dataError(int code, String msg) {
                MyApplicationUtils.ToastShow(msg);
            }

            @Override
            public void connectError(Throwable e) {

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void submitPhoneCode(String areaCode, String phone, int gender, String nickName) {
        // The four values are passed by position, so their order here must match completeInfo's
        // parameter order.
        HttpMethods.Companion.getInstance().completeInfo(
                areaCode,
                phone,
                gender,
                nickName,
                new HttpObserver<>(getRootView(), new HttpListener<CompleteInfoBean>() {
                    @Override
                    public void onSuccess(CompleteInfoBean data, String tip) {
                        getRootView().onCompleteInfo(data);
                    }

                    // Data errors are dropped, so the view gets no callback at all when the server
                    // rejects the profile.
                    @Override
                    public void dataError(int code, String msg) {

                    }

                    @Override
                    public void connectError(Throwable e) {

                    }
                }, getCompositeDisposable()));
    }


}
