/*
 * Serves the recommend feed: it loads a page of square posts and toggles likes through the
 * recommend-specific endpoints on the shared HttpMethods singleton. Each observer gets the
 * presenter's composite disposable, and only successful replies reach the view. The like calls
 * pass the server's LikeCommAddBean to the view as received.
 */
package app.square.presenter;

import com.common.lib.bean.LikeCommAddBean;
import com.common.lib.bean.MessageListBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import java.util.List;

import contract.RecommendPresenterContract;
import contract.RecommendViewContract;

public class RecommendPresenter extends BasePresenter<RecommendViewContract> implements RecommendPresenterContract {

    public RecommendPresenter(RecommendViewContract view) {
        super(view);
    }

    @Override
    public void commentList(int pageNum, int pageSize) {
        // Uses the squareList endpoint, although the method name and the MessageListBean element
        // type match MessagePresenter's message list.
        HttpMethods.Companion.getInstance().squareList(pageNum, pageSize, new HttpObserver<>(new HttpListener<List<MessageListBean>>() {

            @Override
            public void onSuccess(List<MessageListBean> list, String message) {
                getRootView().responseSquareList(list);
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
        // The scmId argument goes to addRecommLike, and the reply bean reaches the view untouched;
        // SquareDetailPresenter instead stamps the id onto the bean first.
        HttpMethods.Companion.getInstance().addRecommLike(scmId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {

            @Override
            public void onSuccess(LikeCommAddBean data, String message) {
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
    public void removeLike(int scmId) {
        // Mirrors likeAdd with removeRecommLike, passing the reply bean unchanged to
        // responseRemoveLike.
        HttpMethods.Companion.getInstance().removeRecommLike(scmId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {

            @Override
            public void onSuccess(LikeCommAddBean data, String message) {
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
