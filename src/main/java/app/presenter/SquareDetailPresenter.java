/*
 * Presenter for a CommentView that issues seven requests about one message: adding a comment,
 * loading member details, removing the message, listing comments, listing likes, and adding or
 * removing a like. Each request goes through the shared HttpMethods instance and forwards success
 * to one CommentView callback. The comment-list request alone builds its HttpObserver without the
 * root view; the other six pass the view along with the listener and the composite disposable.
 * Error handling differs by method and is noted at each; no method reacts to a connection error.
 */
package app.presenter;

import com.common.lib.bean.LikeCommAddBean;
import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.CommentAddBean;
import com.common.lib.bean.LikeListBean;
import com.common.lib.bean.SquareMemberBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import mvp.contract.CommentPresenter;
import mvp.contract.CommentView;

import java.util.List;

public class SquareDetailPresenter extends BasePresenter<CommentView> implements CommentPresenter {


    public SquareDetailPresenter(CommentView rootView) {
        super(rootView);
    }

    @Override
    public void addComment(int messageId, int commentId, String content) {
        // messageId, commentId and content are forwarded unchanged. The raw listener gets the
        // response as an Object and ignores it, so the view only gets a success signal.
        HttpMethods.Companion.getInstance().addComment(messageId, commentId, content, new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object data, String tip) {
                getRootView().addCommentSuccessFul();
            }

            @Override
            public void dataError(int code, String msg) {
                // Only server code 10070 shows its message; every other data error is dropped with
                // no view callback.
                if (code == 10070) {
                    ToastUtils.showShort(msg);
                }
            }

            @Override
            public void connectError(Throwable e) {

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void getCommentDetails(int messageId) {
        // The returned SquareMemberBean goes to showMemberInfo, and any data error is toasted.
        HttpMethods.Companion.getInstance().sqCommDetails(
                messageId,
                new HttpObserver<>(getRootView(), new HttpListener<SquareMemberBean>() {
                    @Override
                    public void onSuccess(SquareMemberBean data, String tip) {
                        getRootView().showMemberInfo(data);
                    }

                    @Override
                    public void connectError(Throwable e) {

                    }

                    @Override
                    public void dataError(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                }, getCompositeDisposable()));

    }

    @Override
    public void removeMessage(int messageId) {
        // On success the view gets responseRemoveMessage with no data; data errors are toasted.
        HttpMethods.Companion.getInstance().messageRemove(messageId, new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object data, String tip) {
                getRootView().responseRemoveMessage();
            }

            @Override
            public void dataError(int code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void connectError(Throwable e) {

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void getCommentList(int messageId, int fromId) {
        // messageId and fromId are forwarded unchanged, and the list goes to responseCommentList
        // as received. This observer is built without the root view, and both error callbacks are
        // empty.
        HttpMethods.Companion.getInstance()
                .commentList(
                        messageId,
                        fromId,
                        new HttpObserver<>(new HttpListener<List<CommentAddBean>>() {
                            @Override
                            public void onSuccess(List<CommentAddBean> data, String tip) {
                                getRootView().responseCommentList(data);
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
    public void getLikeList(int messageId) {
        // The like list goes to responseLikeList as received; errors are dropped.
        HttpMethods.Companion.getInstance()
                .likeList(
                        messageId,
                        new HttpObserver<>(getRootView(), new HttpListener<List<LikeListBean>>() {
                            @Override
                            public void onSuccess(List<LikeListBean> data, String tip) {
                                getRootView().responseLikeList(data);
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
        // Follows the same pattern as FriendSquarePresenter.likeAdd, except that this observer is
        // given the root view. The response bean is not used.
        HttpMethods.Companion.getInstance().addLike(messageId, new HttpObserver<>(getRootView(), new HttpListener<LikeCommAddBean>() {
            @Override
            public void onSuccess(LikeCommAddBean data, String tip) {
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
        // Mirrors likeAdd: the response bean is dropped and errors are silent, so the view hears
        // only of success.
        HttpMethods.Companion.getInstance().removeLike(messageId, new HttpObserver<>(getRootView(), new HttpListener<LikeCommAddBean>() {
            @Override
            public void onSuccess(LikeCommAddBean data, String tip) {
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
