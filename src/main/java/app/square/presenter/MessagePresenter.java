/*
 * Serves a message list screen: it loads one page of messages and adds or removes a like, each
 * through one call on the shared HttpMethods singleton. Every observer is handed the presenter's
 * composite disposable. Only a successful response reaches the view, through one response method
 * per request.
 */
package app.square.presenter;

import com.common.lib.bean.LikeCommAddBean;
import com.common.lib.bean.MessageListBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import java.util.List;

import contract.MessagePresenterContract;
import contract.MessageViewContract;

public class MessagePresenter extends BasePresenter<MessageViewContract> implements MessagePresenterContract {

    public MessagePresenter(MessageViewContract view) {
        super(view);
    }

    @Override
    public void commentList(int pageNum, int pageSize) {
        // The page window goes straight to the messageList endpoint, and the returned list is
        // handed to the view unchanged.
        HttpMethods.Companion.getInstance().messageList(pageNum, pageSize, new HttpObserver<>(new HttpListener<List<MessageListBean>>() {

            @Override
            public void onSuccess(List<MessageListBean> list, String message) {
                getRootView().responseMessageList(list);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String msg) {

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void likeAdd(int scmId) {
        // The returned LikeCommAddBean is not passed on: responseLikeAdd takes no argument, so the
        // view has to update its own state, unlike RecommendPresenter, which forwards the bean.
        HttpMethods.Companion.getInstance().addLike(scmId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {


            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String msg) {

            }


            @Override
            public void onSuccess(LikeCommAddBean data, String message) {
                getRootView().responseLikeAdd();
            }
        }, getCompositeDisposable()));
    }

    @Override
    public void removeLike(int scmId) {
        // Like likeAdd, this discards the reply bean and only signals the view through
        // responseRemoveLike.
        HttpMethods.Companion.getInstance().removeLike(scmId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {


            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String msg) {

            }


            @Override
            public void onSuccess(LikeCommAddBean data, String message) {
                getRootView().responseRemoveLike();
            }
        }, getCompositeDisposable()));
    }
}
