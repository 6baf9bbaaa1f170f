/*
 * uploadLocation passes the longitude, latitude and address text to HttpMethods' disCLoc request
 * and ignores its outcome, so the view is not told anything.
 */
package presenter;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import contract.DiscoverPresenter;
import contract.DiscoverView;

/**
 * Sends the user's position to the discover service. The answer carries nothing the screen shows.
 */
public class DiscoverPresenterImpl extends BasePresenter<DiscoverView> implements DiscoverPresenter {

    public DiscoverPresenterImpl(DiscoverView rootView) {
        super(rootView);
    }

    @Override
    public void uploadLocation(double longitude, double latitude, String address) {
        HttpMethods.Companion.getInstance().disCLoc(longitude, latitude, address, new HttpObserver<>(new HttpListener<Object>() {
            // All three callbacks are empty, so a failed upload is dropped silently and is not
            // retried.
            @Override
            public void onSuccess(Object data, String msg) {
            }

            @Override
            public void dataError(int errorCode, String message) {
            }

            @Override
            public void connectError(Throwable e) {
            }
        }, getCompositeDisposable()));
    }
}
