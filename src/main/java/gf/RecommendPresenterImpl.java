package gf;

import com.common.lib.bean.RecommendDiscoverBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import java.util.ArrayList;
import java.util.List;

import ef.RecommendPresenter;
import ef.RecommendView;

/**
 * Loads the recommended people list page by page. A failed request hands the screen an empty page.
 */
public class RecommendPresenterImpl extends BasePresenter<RecommendView> implements RecommendPresenter {

    public RecommendPresenterImpl(RecommendView rootView) {
        super(rootView);
    }

    @Override
    public void discoverRecommend(int page, int sex) {
        HttpMethods.Companion.getInstance().discoverRecommend(page, sex, new HttpObserver<>(new HttpListener<List<RecommendDiscoverBean>>() {
            @Override
            public void onSuccess(List<RecommendDiscoverBean> data, String msg) {
                getRootView().onRecommendLoaded(data == null ? new ArrayList<>() : data);
            }

            @Override
            public void dataError(int errorCode, String message) {
                getRootView().onRecommendLoaded(new ArrayList<>());
            }

            @Override
            public void connectError(Throwable e) {
                getRootView().onRecommendLoaded(new ArrayList<>());
            }
        }, getCompositeDisposable()));
    }
}
