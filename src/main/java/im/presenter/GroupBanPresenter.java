/*
 * Applies group-wide admin changes for a GroupBanView: the ban flag, the allow-add flag, and
 * dismissing the group. Each call sends the group id, plus a flag where there is one, through
 * HttpMethods with an HttpObserver that gets the root view and the presenter's composite
 * disposable. Both flag changes report success through onGroupBanChanged. Only changeGroupBan
 * passes server errors on to the view.
 */
package im.presenter;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import contract.GroupBanContract;
import contract.GroupBanView;

public class GroupBanPresenter extends BasePresenter<GroupBanView> implements GroupBanContract {
    public GroupBanPresenter(GroupBanView rootView) {
        super(rootView);
    }

    @Override
    public void changeGroupBan(int groupId, int flag) {
        // flag is sent as given; this method does not check its range.
        HttpMethods.Companion.getInstance().changeGroupBan(groupId, flag, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                getRootView().onGroupBanChanged();
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String msg) {
                // Both the error code and the message are forwarded, so the view decides how to
                // react, for example by reverting a toggle.
                getRootView().onGroupBanError(code, msg);
            }
        }, this.getCompositeDisposable()));
    }

    @Override
    public void groupDismiss(int groupId) {
        // Dismissing the group carries no response data; the view only gets onGroupDismissed on
        // success.
        HttpMethods.Companion.getInstance().groupDismiss(groupId, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                getRootView().onGroupDismissed();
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
    public void changeGroupBanAllowAddStats(final int groupId, int flag) {
        HttpMethods.Companion.getInstance().changeGroupBanAllowAddStats(groupId, flag, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                // Reuses onGroupBanChanged, so the view cannot tell from the callback which of the
                // two flags changed.
                getRootView().onGroupBanChanged();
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
