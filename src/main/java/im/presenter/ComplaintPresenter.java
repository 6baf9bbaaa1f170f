/*
 * Drives the complaint screen. It submits a complaint about a user and fetches image upload
 * parameters, each through one HttpMethods call whose HttpObserver gets the root view and the
 * presenter's composite disposable. Results go to the ComplaintView. A complaint rejected by the
 * server shows its message as a toast, while a failed parameter request is silent.
 */
package im.presenter;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;

import util.ToastUtil;
import contract.ComplaintContract;
import contract.ComplaintView;

import java.util.List;

public class ComplaintPresenter extends BasePresenter<ComplaintView> implements ComplaintContract {
    public ComplaintPresenter(ComplaintView rootView) {
        super(rootView);
    }

    @Override
    public void addComplain(final int friendId, final String address, final String value, final int type, final List<String> path) {
        // friendId, address, value, type and the list of paths are all forwarded unchanged to
        // addComplain; the path list is sent as the caller built it.
        HttpMethods.Companion.getInstance().addComplain(friendId, address, value, type, path, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                // The untyped response is not read; the view only learns that the complaint was
                // accepted.
                getRootView().onComplainSuccess();
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String msg) {
                ToastUtil.show(MyApplicationUtils.getInstance(), msg);
            }
        }, this.getCompositeDisposable()));
    }

    @Override
    public void uploadImgParam(final int type, final int num ) {
        // type and num go straight to getImgParam. The resulting UploadParamBean is handed to the
        // view, which can then do the upload itself.
        HttpMethods.Companion.getInstance().getImgParam(type, num, new HttpObserver<>(getRootView(), new HttpListener<UploadParamBean>() {

            @Override
            public void onSuccess(UploadParamBean uploadParamBean, String msg) {
                getRootView().onUploadParam(uploadParamBean);
            }

            @Override
            public void connectError(Throwable e) {
            }

            @Override
            public void dataError(int code, String msg) {

            }
        }, getCompositeDisposable()));
    }
}
