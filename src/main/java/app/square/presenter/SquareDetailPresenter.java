/*
 * Drives a post detail screen: it loads the post, its comments and its likes, and adds or removes
 * comments, likes and the post itself. Each action is one call on the shared HttpMethods
 * singleton, whose observer gets the presenter's composite disposable. Paired endpoints (addLike
 * and addRecommLike, addComment and addsQComment, removeComment and removeSquareComment) report to
 * the same view callbacks. Several success handlers copy the request id onto the returned bean
 * before the view sees it, so the view can tell which item a reply belongs to.
 */
package app.square.presenter;

import com.common.lib.bean.CommentAddBean;
import com.common.lib.bean.LikeCommAddBean;
import com.common.lib.bean.LikeListBean;
import com.common.lib.bean.SquareMemberBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;

import java.util.List;

import contract.SquareDetailPresenterContract;
import contract.SquareDetailViewContract;
import util.ToastUtil;

public class SquareDetailPresenter extends BasePresenter<SquareDetailViewContract> implements SquareDetailPresenterContract {


    public SquareDetailPresenter(SquareDetailViewContract view) {
        super(view);
    }

    @Override
    public void commentCircleFriendList(int scmId) {
        // Uses the sqCommFriendDetails endpoint but delivers to the same responseSquareDetails as
        // getCommentDetails.
        HttpMethods.Companion.getInstance().sqCommFriendDetails(scmId, new HttpObserver<>(new HttpListener<SquareMemberBean>() {
            @Override
            public void onSuccess(SquareMemberBean data, String message) {
                getRootView().responseSquareDetails(data);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String msg) {
                // Only this handler also passes a failure to the view, as its error code, ahead of
                // the toast, so the screen can react to a post that failed to load.
                getRootView().responseDetailsError(errorCode);
                ToastUtil.show(MyApplicationUtils.getInstance(),msg);
            }
        }, getCompositeDisposable()));
    }

    @Override
    public void getCommentDetails(int scmId) {
        HttpMethods.Companion.getInstance().sqCommDetails(scmId, new HttpObserver<>(new HttpListener<SquareMemberBean>() {
            @Override
            public void onSuccess(SquareMemberBean data, String message) {
                getRootView().responseSquareDetails(data);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String msg) {
                ToastUtil.show(MyApplicationUtils.getInstance(),msg);
            }
        }, getCompositeDisposable()));
    }

    @Override
    public void removeMessage(int scmId) {
        HttpMethods.Companion.getInstance().messageRemove(scmId, new HttpObserver<>(getRootView(), new HttpListener<Object>() {

            @Override
            public void onSuccess(Object data, String message) {
                // The reply body is ignored, and the scmId captured from the argument tells the
                // view which post to drop.
                getRootView().responseRemoveMessage(scmId);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String msg) {
                ToastUtil.show(MyApplicationUtils.getInstance(),msg);
            }
        }, getCompositeDisposable()));
    }

    @Override
    public void getCommentList(int pageNum, int pageSize) {
        // Only the page window is sent with this request, with no post id.
        HttpMethods.Companion.getInstance().commentList(pageNum, pageSize, new HttpObserver<>(new HttpListener<List<CommentAddBean>>() {
            @Override
            public void onSuccess(List<CommentAddBean> data, String message) {
                getRootView().responseCommentList(data);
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
    public void getLikeList(int scmId) {
        // The returned list goes to the view as received, with no id stamped on it.
        HttpMethods.Companion.getInstance().likeList(scmId, new HttpObserver<>(new HttpListener<List<LikeListBean>>() {
            @Override
            public void onSuccess(List<LikeListBean> data, String message) {
                getRootView().responseLikeList(data);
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
    public void addRecommendLike(int fcmId) {
        HttpMethods.Companion.getInstance().addRecommLike(fcmId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {
            @Override
            public void onSuccess(LikeCommAddBean data, String message) {
                // Stamps the requested fcmId onto the reply so the view can match it to the right
                // item; without this, the bean would carry only what the server filled in.
                data.setFcmId(fcmId);
                getRootView().responseLikeAdd(data);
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
        HttpMethods.Companion.getInstance().addLike(scmId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {
                @Override
                public void onSuccess(LikeCommAddBean data, String message) {
                    // The scmId is written through setFcmId, so both like paths put their id in
                    // the same field before calling responseLikeAdd.
                    data.setFcmId(scmId);
                    getRootView().responseLikeAdd(data);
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
    public void removeComment(int scmId, int commId) {
        // The observer is also given the view here, as in the other remove and add-comment calls
        // that toast on error.
        HttpMethods.Companion.getInstance().removeComment(scmId, commId, new HttpObserver<>(getRootView(), new HttpListener<Object>() {

            @Override
            public void onSuccess(Object data, String message) {
                // The commId from the argument, not the reply, tells the view which comment to
                // remove; removeSquareComment reports the same way.
                getRootView().responseRemoveComment(commId);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String msg) {
                ToastUtil.show(MyApplicationUtils.getInstance(),msg);
            }
        }, getCompositeDisposable()));
    }

    @Override
    public void removeLike(int scmId) {
        HttpMethods.Companion.getInstance().removeLike(scmId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {
            @Override
            public void onSuccess(LikeCommAddBean data, String message) {
                // As with the add paths, the id goes through setFcmId so responseRemoveLike can
                // locate the item regardless of which endpoint answered.
                data.setFcmId(scmId);
                getRootView().responseRemoveLike(data);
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
    public void removeSquareComment(int scmId, int commId) {
        HttpMethods.Companion.getInstance().removeSquareComment(scmId, commId, new HttpObserver<>(getRootView(), new HttpListener<Object>() {
            @Override
            public void onSuccess(Object data, String message) {
                // Shares responseRemoveComment with removeComment, so the view handles both
                // endpoints with one callback.
                getRootView().responseRemoveComment(commId);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String msg) {
                ToastUtil.show(MyApplicationUtils.getInstance(),msg);
            }
        }, getCompositeDisposable()));
    }

    @Override
    public void addSquareComment(int scmId, int parentSqcId, String content) {
        HttpMethods.Companion.getInstance().addsQComment(scmId, parentSqcId, content, new HttpObserver<>(getRootView(), new HttpListener<CommentAddBean>() {

            @Override
            public void onSuccess(CommentAddBean data, String message) {
                // The reply is stamped with the post id before the view sees it, so the new
                // comment can be attached to the right post; addComment does the same.
                data.setScmId(scmId);
                getRootView().responseAddComment(data);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String msg) {
                ToastUtil.show(MyApplicationUtils.getInstance(),msg);
            }
        }, getCompositeDisposable()));
    }

    @Override
    public void addComment(int scmId, int parentSqcId, String content) {
        // Unlike addSquareComment, this observer is built without the view.
        HttpMethods.Companion.getInstance().addComment(scmId, parentSqcId, content, new HttpObserver<>(new HttpListener<CommentAddBean>() {
            @Override
            public void onSuccess(CommentAddBean data, String message) {
                data.setScmId(scmId);
                getRootView().responseAddComment(data);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String msg) {
                // Only error code 10070 shows the server message; any other data error produces no
                // feedback.
                if (errorCode == 10070){
                    ToastUtil.show(MyApplicationUtils.getInstance(),msg);
                }
            }
        }, getCompositeDisposable()));
    }

    @Override
    public void removeRecommendLike(int fcmId) {
        HttpMethods.Companion.getInstance().removeRecommLike(fcmId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {
            @Override
            public void onSuccess(LikeCommAddBean data, String message) {
                // Stamps the fcmId, mirroring addRecommendLike, so the view matches the removal to
                // the same item it liked.
                data.setFcmId(fcmId);
                getRootView().responseRemoveLike(data);
            }


            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String msg) {

            }
        }, getCompositeDisposable()));
    }
}
