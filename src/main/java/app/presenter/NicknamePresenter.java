/*
 * Presenter for an AuthorizationView that sends a new nickname to the server and calls
 * onAuthorized when the change succeeds.
 */
package app.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import mvp.contract.AuthorizationView;
import mvp.contract.ReplyPresenter;

public class NicknamePresenter extends BasePresenter<AuthorizationView> implements ReplyPresenter {
    public NicknamePresenter(AuthorizationView rootView) {
        super(rootView);
    }


    @Override
    public void sendReply(String nickname) {
        // The nickname passes unchanged to changeNickName. A data error shows the server message
        // in a short toast without notifying the view, and a connection error does nothing.
        HttpMethods.Companion.getInstance().changeNickName(nickname, new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onSuccess(Object o, String message) {
                getRootView().onAuthorized();

            }
        }, getCompositeDisposable()));
    }
}
