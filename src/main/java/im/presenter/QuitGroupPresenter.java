/*
 * Leaves a group for a QuitGroupView by sending the group id through HttpMethods, with an
 * HttpObserver that gets the root view and the presenter's composite disposable. Success calls
 * onQuitSuccess, and server errors are not passed on.
 */
package im.presenter;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import contract.QuitGroupContract;
import contract.QuitGroupView;

public class QuitGroupPresenter extends BasePresenter<QuitGroupView> implements QuitGroupContract {
    public QuitGroupPresenter(QuitGroupView rootView) {
        super(rootView);
    }

    @Override
    public void quit(int groupId) {
        // The reply body is ignored; only success reaches the view.
        HttpMethods.Companion.getInstance().quit(groupId, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                getRootView().onQuitSuccess();
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String msg) {

            }
        }, this.getCompositeDisposable()));
    }
}
