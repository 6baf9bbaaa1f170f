/*
 * Sets a friend's remark name for a RemarkView by sending the id and remark text through
 * HttpMethods, with an HttpObserver that gets the root view and the presenter's composite
 * disposable. Success calls onRemarkSuccess, and server errors are not passed on.
 */
package im.presenter;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import contract.RemarkContract;
import contract.RemarkView;

public class RemarkPresenter extends BasePresenter<RemarkView> implements RemarkContract {
    public RemarkPresenter(RemarkView rootView) {
        super(rootView);
    }

    @Override
    public void setRemark(final int id, String remark) {
        // remark is sent unchanged, so an empty string goes to the server as it is.
        HttpMethods.Companion.getInstance().remarkName(id,remark,new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                getRootView().onRemarkSuccess();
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
