/*
 * Manages members and the group blacklist for a GroupBlackView: kicking a member, adding members
 * to the group blacklist, and removing them from it. Each call goes through HttpMethods with an
 * HttpObserver that gets the root view and the presenter's composite disposable. Each success has
 * its own view callback. Server errors are not passed on in any of the three.
 */
package im.presenter;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import java.util.List;

import contract.GroupBlackContract;
import contract.GroupBlackView;

public class GroupBlackPresenter extends BasePresenter<GroupBlackView> implements GroupBlackContract {
    public GroupBlackPresenter(GroupBlackView rootView) {
        super(rootView);
    }

    @Override
    public void kickMember(int id, int id2) {
        // id and id2 are passed to groupKick in that order, so callers must keep the same order.
        HttpMethods.Companion.getInstance().groupKick(id, id2, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                getRootView().onMemberKicked();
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
    public void removeBlack(final int groupId, final List<Integer> memberIds) {
        // The whole memberIds list goes in one request, so several members leave the blacklist
        // with one success callback.
        HttpMethods.Companion.getInstance().removeGroupBlack(groupId, memberIds, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                getRootView().onGroupBlackRemoved();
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
    public void addBlack(int groupId, List<Integer> memberIds, List<String> names) {
        // memberIds and names are sent as parallel lists, as in other group calls, so a caller
        // should keep their entries aligned.
        HttpMethods.Companion.getInstance().addGroupBlack(groupId, memberIds, names, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                getRootView().onGroupBlackAdded();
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
