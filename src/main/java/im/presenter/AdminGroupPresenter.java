/*
 * Asks the server to make the given group members managers, and tells the AdminGroupView when that
 * succeeds. The request goes through HttpMethods with an HttpObserver that carries the root view
 * and the presenter's composite disposable. Only success reaches the view; the error callbacks are
 * empty.
 */
package im.presenter;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import contract.AdminGroupContract;
import contract.AdminGroupView;

import java.util.List;

public class AdminGroupPresenter extends BasePresenter<AdminGroupView> implements AdminGroupContract {
    public AdminGroupPresenter(AdminGroupView rootView) {
        super(rootView);
    }

    @Override
    public void addAdminGroup(final int groupId, final List<Integer> receiveIds, final List<String> receives_name) {
        // receiveIds and receives_name are sent as two parallel lists, so a caller should keep
        // them aligned entry for entry.
        HttpMethods.Companion.getInstance().addGroupMemberManager(groupId, receiveIds, receives_name, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                // The untyped listener ignores the response body; only the fact of success is
                // passed on.
                getRootView().onAdminAdded();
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
