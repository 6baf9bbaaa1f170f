/*
 * Removes managers from a group for a GroupMemberView. It sends the group id with parallel lists
 * of member ids and names through HttpMethods, with an HttpObserver that gets the root view and
 * the presenter's composite disposable. Success calls onManagerRemoved, and server errors are not
 * passed on.
 */
package im.presenter;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import java.util.List;

import contract.GroupMemberContract;
import contract.GroupMemberView;

public class GroupMemberPresenter extends BasePresenter<GroupMemberView> implements GroupMemberContract {
    public GroupMemberPresenter(GroupMemberView rootView) {
        super(rootView);
    }

    @Override
    public void removeGroupMember(int id, List<Integer> receiveIds, List<String> receiveNames) {
        // The response body is ignored; the whole receiveIds list is handled in a single request.
        HttpMethods.Companion.getInstance().removeGroupMemberManager(id, receiveIds, receiveNames, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                getRootView().onManagerRemoved();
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
