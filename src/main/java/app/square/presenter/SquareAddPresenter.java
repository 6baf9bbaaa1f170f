/*
 * Publishes a new square post by forwarding every field of the form, including the image list, to
 * addMessageSq in the same order as received. Unlike the list requests elsewhere, the observer is
 * also given the view. A data error shows the server's message as a toast on the application
 * context. A success only signals the view, because the reply body is typed Object and ignored.
 */
package app.square.presenter;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;

import java.util.List;

import contract.SquareAddPresenterContract;
import contract.SquareAddViewContract;
import util.ToastUtil;

public class SquareAddPresenter extends BasePresenter<SquareAddViewContract> implements SquareAddPresenterContract {


    public SquareAddPresenter(SquareAddViewContract view) {
        super(view);
    }

    @Override
    public void addSquareMessage(int scmId, String groupId, int userId, int scMessType, int scMessRange, String scmContent, double errorLatLng, double errorLngLat, int index, List<String> imgArray) {
        // The argument order must match addMessageSq exactly, since several neighbouring
        // parameters share a type (int, double) and a swap would still compile.
        HttpMethods.Companion.getInstance().addMessageSq(scmId, groupId, userId, scMessType, scMessRange, scmContent, errorLatLng, errorLngLat, index, imgArray, new HttpObserver<>(getRootView(), new HttpListener<Object>() {


            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String msg) {
                // MyApplicationUtils supplies the context, so the toast does not depend on the
                // view's own context.
                ToastUtil.show(MyApplicationUtils.getInstance(),msg);
            }


            @Override
            public void onSuccess(Object data, String message) {
                getRootView().responseAddSquareMessage();
            }
        }, getCompositeDisposable()));
    }
}
