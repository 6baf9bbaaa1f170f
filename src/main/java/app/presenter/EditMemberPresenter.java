/*
 * Presenter for an UploadView with two requests: saving a CompleteInfoBean as member info, and
 * fetching upload parameters for given security and found settings. Both go through the shared
 * HttpMethods instance with an HttpObserver built from the root view and the composite disposable.
 * On success they call onInfoUpdated and onUploadParams.
 */
package app.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import mvp.contract.CompleteInfoPresenter;
import mvp.contract.UploadView;

public class EditMemberPresenter extends BasePresenter<UploadView> implements CompleteInfoPresenter {


    public EditMemberPresenter(UploadView rootView) {
        super(rootView);
    }

    @Override
    public void submitCompleteInfo(CompleteInfoBean info) {
        // The listener is raw, so the response arrives as an Object and is ignored; the view only
        // learns that the save succeeded.
        HttpMethods.Companion.getInstance().changeMemberInfo(info, new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object data, String tip) {
                getRootView().onInfoUpdated();
            }

            @Override
            public void dataError(int code, String msg) {
                // Only this request shows data errors; updateRange drops them.
                ToastUtils.showShort(msg);
            }

            @Override
            public void connectError(Throwable e) {

            }
        }, getCompositeDisposable()));
    }

    @Override
    public void updateRange(int securitySet, int foundSet) {
        // securitySet and foundSet are forwarded unchanged to getImgParam, and any failure leaves
        // the view without a callback.
        HttpMethods.Companion.getInstance().getImgParam(securitySet, foundSet, new HttpObserver<>(getRootView(), new HttpListener<UploadParamBean>() {
            @Override
            public void onSuccess(UploadParamBean data, String tip) {
                getRootView().onUploadParams(data);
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
