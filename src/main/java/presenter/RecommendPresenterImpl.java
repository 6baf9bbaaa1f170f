/*
 * Requests one page of nearby people for a page number and sex filter and always answers the view
 * with a list. The list is the server's data, or an empty one when data is null or either failure
 * callback fires.
 */
package presenter;

import com.common.lib.bean.RecommendDiscoverBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import java.util.ArrayList;
import java.util.List;

import contract.RecommendPresenter;
import contract.RecommendView;

/**
 * Loads the nearby people list page by page. A failed request hands the screen an empty page so
 * its refresh state ends.
 */
public class RecommendPresenterImpl extends BasePresenter<RecommendView> implements RecommendPresenter {

    public RecommendPresenterImpl(RecommendView rootView) {
        super(rootView);
    }

    @Override
    public void getNearbyList(int page, int sex) {
        HttpMethods.Companion.getInstance().nearRecommend(page, sex, new HttpObserver<>(new HttpListener<List<RecommendDiscoverBean>>() {
            @Override
            public void onSuccess(List<RecommendDiscoverBean> data, String msg) {
                // Null data is replaced with an empty list, so the view handles a missing page the
                // same way as an empty one.
                getRootView().showRecommendList(data == null ? new ArrayList<>() : data);
            }

            @Override
            public void dataError(int errorCode, String message) {
                // The error code and message are dropped; the screen sees a failed page as an
                // empty one.
                getRootView().showRecommendList(new ArrayList<>());
            }

            @Override
            public void connectError(Throwable e) {
                getRootView().showRecommendList(new ArrayList<>());
            }
        }, getCompositeDisposable()));
    }
}
