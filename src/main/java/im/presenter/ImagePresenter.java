/*
 * Fetches image upload parameters for an ImageView2. type and num are sent through HttpMethods
 * with an HttpObserver that gets the root view and the presenter's composite disposable. The
 * resulting UploadParamBean goes to onImgParamLoaded, and server errors are not passed on.
 */
package im.presenter;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import contract.ImageContract;
import contract.ImageView2;

public class ImagePresenter extends BasePresenter<ImageView2> implements ImageContract {
    public ImagePresenter(ImageView2 rootView) {
        super(rootView);
    }

    @Override
    public void requestImgParam(final int type, final int num) {
        // This request matches ComplaintPresenter.uploadImgParam, but its result goes to a
        // different view callback.
        HttpMethods.Companion.getInstance().getImgParam(type, num, new HttpObserver<>(this.getRootView(), new HttpListener<UploadParamBean>() {
            @Override
            public void onSuccess(UploadParamBean uploadParamBean, String msg) {
                getRootView().onImgParamLoaded(uploadParamBean);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String msg) {

            }
        }, this.getCompositeDisposable()));

    }
}
