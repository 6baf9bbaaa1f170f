/*
 * Sends a request to accept a friend through the shared HttpMethods instance and reports the
 * outcome to the bound AcceptFriendView. The listener is wrapped in an HttpObserver that also gets
 * the root view and the presenter's composite disposable. A successful reply hands its
 * NewFriendVoListDTO to the view. A server-side error shows its message as a toast instead.
 */
package im.presenter;

import com.common.lib.bean.NewFriendVoListDTO;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;

import util.ToastUtil;
import contract.AcceptFriendContract;
import contract.AcceptFriendView;

public class AcceptFriendPresenter extends BasePresenter<AcceptFriendView> implements AcceptFriendContract {
    public AcceptFriendPresenter(AcceptFriendView rootView) {
        super(rootView);
    }


    @Override
    public void acceptFriend2(final int id, String remark, String sourceType) {
        // id, remark and sourceType are passed to acceptFriend unchanged; this method adds no
        // checks of its own.
        HttpMethods.Companion.getInstance().acceptFriend(id, remark, sourceType, new HttpObserver<>(this.getRootView(), new HttpListener<NewFriendVoListDTO>() {
            @Override
            public void onSuccess(NewFriendVoListDTO newFriendVoListDTO, String msg) {
                getRootView().onFriendAccepted(newFriendVoListDTO);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String msg) {
                // The toast uses the application instance as its context, so it does not depend on
                // the view still being shown.
                ToastUtil.show(MyApplicationUtils.getInstance(), msg);

            }
        }, this.getCompositeDisposable()));


    }
}
