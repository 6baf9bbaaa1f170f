/*
 * Handles three friend-list actions for a BlackListView: deleting a friend, adding a user to the
 * blacklist, and removing one from it. Each action issues one HttpMethods call whose HttpObserver
 * gets the root view and the presenter's composite disposable. Both blacklist calls return the
 * updated BlackFriendVoListDTO to the same view callback, so the view refreshes one way whichever
 * action ran. Only deleteFriend reacts to server errors.
 */
package im.presenter;

import com.common.lib.bean.BlackFriendVoListDTO;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;

import util.ToastUtil;
import contract.BlackListContract;
import contract.BlackListView;

public class BlackListPresenter extends BasePresenter<BlackListView> implements BlackListContract {
    public BlackListPresenter(BlackListView rootView) {
        super(rootView);
    }

    @Override
    public void deleteFriend(final int friendId) {
        // Success carries no data; the view is only told that the deletion went through.
        HttpMethods.Companion.getInstance().delFriend(friendId, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                getRootView().onFriendDeleted();
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String msg) {
                // Error code 10033 has its own view callback, onDeleteFriendRefused, so the screen
                // can react specially. Any other code only shows the server's message as a toast,
                // e.g. code 500 with message "x" shows "x".
                if (code == 10033) {
                    getRootView().onDeleteFriendRefused();
                } else {
                    ToastUtil.show(MyApplicationUtils.getInstance(), msg);
                }
            }
        }, getCompositeDisposable()));
    }

    @Override
    public void addBlack(final int id2) {
        // The response is the blacklist state after the add, passed on whole rather than as a
        // change to merge.
        HttpMethods.Companion.getInstance().blackAdd(id2, new HttpObserver<>(this.getRootView(), new HttpListener<BlackFriendVoListDTO>() {
            @Override
            public void onSuccess(BlackFriendVoListDTO newFriendVoListDTO, String msg) {
                // Shares onBlackListChanged with removeBlack, so the view handles add and remove
                // results through one path.
                getRootView().onBlackListChanged(newFriendVoListDTO);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String msg) {

            }
        }, this.getCompositeDisposable()));

    }

    @Override
    public void removeBlack(final int id) {
        // Mirrors addBlack; only the endpoint differs, and the returned list again replaces what
        // the view shows.
        HttpMethods.Companion.getInstance().removeBlack(id, new HttpObserver<>(this.getRootView(), new HttpListener<BlackFriendVoListDTO>() {
            @Override
            public void onSuccess(BlackFriendVoListDTO blackFriendListDTO, String msg) {
                getRootView().onBlackListChanged(blackFriendListDTO);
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
