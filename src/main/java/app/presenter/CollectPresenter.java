/*
 * Presenter for a RefreshView that sends a list of integers to the collectRemove request and tells
 * the view to refresh once the server reports success. Connection and data errors are ignored.
 */
package app.presenter;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import mvp.contract.BlockPresenter;
import mvp.contract.RefreshView;

import java.util.List;

public class CollectPresenter extends BasePresenter<RefreshView> implements BlockPresenter {
    public CollectPresenter(RefreshView rootView) {
        super(rootView);
    }


    @Override
    public void blockUsers(List<Integer> list) {
        // The observer is built from the view, the listener and getCompositeDisposable(). The
        // result object is ignored, and onSuccess only calls onRefreshDone on the view.
        HttpMethods.Companion.getInstance().collectRemove(list, new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(Object o, String message) {
                getRootView().onRefreshDone();

            }
        }, getCompositeDisposable()));
    }
}
