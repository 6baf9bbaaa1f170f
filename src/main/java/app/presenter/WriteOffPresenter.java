/*
 * Presenter for a CountdownView that calls two requests. offAppLy returns a ResouceBean whose
 * write-off time is passed to onTick, and cancelOffAppLy calls onFinish on success. Data errors
 * from both are toasted, and connection errors are ignored.
 */
package app.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.ResouceBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import mvp.contract.ApplyPresenter;
import mvp.contract.CountdownView;

public class WriteOffPresenter extends BasePresenter<CountdownView> implements ApplyPresenter {

    public WriteOffPresenter(CountdownView rootView) {
        super(rootView);
    }


    @Override
    public void onApplySubmit() {
        // onApplySubmit calls cancelOffAppLy, not offAppLy. Success ends with onFinish, and the
        // response object is ignored.
        HttpMethods.Companion.getInstance().cancelOffAppLy(new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onSuccess(Object o, String message) {
                getRootView().onFinish();

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void offApply() {
        HttpMethods.Companion.getInstance().offAppLy(new HttpObserver<>(getRootView(), new HttpListener<ResouceBean>() {
            @Override
            public void connectError(Throwable e) {

            }


            @Override
            public void dataError(int errorCode, String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onSuccess(ResouceBean data, String msg) {
                // The write-off time is read from the bean and handed to onTick once per
                // successful response; this presenter keeps no timer of its own.
                getRootView().onTick(data.getWriteOffTime());

            }
        }, getCompositeDisposable()));
    }
}
