/*
 * Presenter for a PageReadyView that submits a password change and calls onPageReady on success.
 */
package app.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import mvp.contract.PageReadyView;
import mvp.contract.RecoverPresenter;

public class PasswordPresenter extends BasePresenter<PageReadyView> implements RecoverPresenter {
    public PasswordPresenter(PageReadyView rootView) {
        super(rootView);
    }


    @Override
    public void changePassword(String oldPassword, String newPasswd, String verifyPasswd) {
        // The old password, new password and confirmation go to ChagePass as given, and no
        // comparison of the new and confirmation values happens here. A data error toasts the
        // server message and a connection error is dropped.
        HttpMethods.Companion.getInstance().ChagePass(oldPassword, newPasswd, verifyPasswd, new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onSuccess(Object o, String message) {
                getRootView().onPageReady();


            }
        }, getCompositeDisposable()));
    }
}
