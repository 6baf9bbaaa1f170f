/*
 * Presenter for a MessageDetailView that loads a list of MessgeDetailsBean from one of two
 * requests. getGcMessgeList is keyed by groupId and getfriendMessage by id, and both hand the list
 * to the same showMessageDetails callback. Errors from either request are ignored.
 */
package app.presenter;

import com.common.lib.bean.MessgeDetailsBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import mvp.contract.FollowPresenter;
import mvp.contract.MessageDetailView;

import java.util.List;

public class MessagePresenter extends BasePresenter<MessageDetailView> implements FollowPresenter {
    public MessagePresenter(MessageDetailView rootView) {
        super(rootView);
    }


    @Override
    public void onFollowChanged(int groupId) {
        // The list for groupId is passed to the view exactly as received, with no filtering or
        // sorting.
        HttpMethods.Companion.getInstance().getGcMessgeList(groupId, new HttpObserver<>(getRootView(), new HttpListener<List<MessgeDetailsBean>>() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(List<MessgeDetailsBean> data, String msg) {
                getRootView().showMessageDetails(data);


            }
        }, getCompositeDisposable()));
    }

    @Override
    public void onBlockChanged(int id) {
        // This request shares its view callback with onFollowChanged, so the view cannot tell from
        // the call which of the two requests produced the list.
        HttpMethods.Companion.getInstance().getfriendMessage(id, new HttpObserver<>(getRootView(), new HttpListener<List<MessgeDetailsBean>>() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(List<MessgeDetailsBean> data, String msg) {
                getRootView().showMessageDetails(data);

            }
        }, getCompositeDisposable()));
    }
}
