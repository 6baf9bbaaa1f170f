/*
 * Hands group ownership to another member for a GroupTransferView. It sends the group id and the
 * receiver's id through HttpMethods, with an HttpObserver that gets the root view and the
 * presenter's composite disposable. Success calls onTransferSuccess, and a server error passes its
 * message to onTransferFailed.
 */
package im.presenter;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import contract.GroupTransferContract;
import contract.GroupTransferView;

public class GroupTransferPresenter extends BasePresenter<GroupTransferView> implements GroupTransferContract {
    public GroupTransferPresenter(GroupTransferView rootView) {
        super(rootView);
    }

    @Override
    public void transferGroup(int id, int receiveId) {
        // id is the group and receiveId the new owner, passed in that order.
        HttpMethods.Companion.getInstance().groupTransfer(id, receiveId, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                getRootView().onTransferSuccess();
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String msg) {
                // Only the message goes to the view; the error code is dropped.
                getRootView().onTransferFailed(msg);
            }
        }, this.getCompositeDisposable()));
    }
}
