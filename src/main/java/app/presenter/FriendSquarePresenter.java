/*
 * Presenter for a MessageListView that loads a list of messages and adds or removes a like on one
 * message. Each request goes through the shared HttpMethods instance. Unlike the observers in the
 * other presenters, each HttpObserver here is built from the listener and the composite disposable
 * only, without the root view. All error callbacks are empty, so a failed request produces no view
 * callback.
 */
package app.presenter;

import com.common.lib.bean.LikeCommAddBean;
import com.common.lib.bean.MessageListBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import mvp.contract.LikePresenter;
import mvp.contract.MessageListView;

import java.util.List;

public class FriendSquarePresenter extends BasePresenter<MessageListView> implements LikePresenter {

    public FriendSquarePresenter(MessageListView rootView) {
        super(rootView);
    }

    @Override
    public void commentList(int id, int start) {
        // id and start are forwarded unchanged, and the list goes to showMessageList as received,
        // so any merging with earlier results is left to the view.
        HttpMethods.Companion.getInstance().friendSquareList(
                id,
                start,
                new HttpObserver<>(new HttpListener<List<MessageListBean>>() {
                    @Override
                    public void onSuccess(List<MessageListBean> data, String tip) {
                        getRootView().showMessageList(data);
                    }

                    @Override
                    public void connectError(Throwable e) {

                    }

                    @Override
                    public void dataError(int code, String msg) {

                    }
                }, getCompositeDisposable()));
    }

    @Override
    public void likeAdd(int messageId) {
        HttpMethods.Companion.getInstance().addLike(messageId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {
            @Override
            public void onSuccess(LikeCommAddBean data, String tip) {
                // The returned LikeCommAddBean is not passed on; the view only learns that the
                // like succeeded.
                getRootView().responseLikeAdd();
            }

            @Override
            public void dataError(int code, String msg) {

            }

            @Override
            public void connectError(Throwable e) {

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void removeLike(int messageId) {
        HttpMethods.Companion.getInstance().removeLike(messageId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {
            @Override
            public void onSuccess(LikeCommAddBean data, String tip) {
                // As with likeAdd, the response bean is dropped and only the success signal
                // reaches the view.
                getRootView().responseRemoveLike();
            }

            @Override
            public void dataError(int code, String msg) {

            }

            @Override
            public void connectError(Throwable e) {

            }
        }, getCompositeDisposable()));
    }


}
