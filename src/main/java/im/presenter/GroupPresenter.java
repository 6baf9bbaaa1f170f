/*
 * Serves a GroupView with two group requests: loading a group's details by id, and joining a group
 * with a numeric microcode. Both go through HttpMethods with an HttpObserver that gets the root
 * view and the presenter's composite disposable. The loaded CreateGroupBean goes to onGroupLoaded.
 * A failed join shows the server's message as a toast, while a failed load is silent.
 */
package im.presenter;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;

import util.ToastUtil;
import contract.GroupContract;
import contract.GroupView;

public class GroupPresenter extends BasePresenter<GroupView> implements GroupContract {
    public GroupPresenter(GroupView rootView) {
        super(rootView);
    }

    @Override
    public void getGroupInfo(int id) {
        // The typed listener receives the group as a CreateGroupBean and passes it to the view
        // without changes.
        HttpMethods.Companion.getInstance().getGroup(id, new HttpObserver<>(this.getRootView(), new HttpListener<CreateGroupBean>() {
            @Override
            public void onSuccess(CreateGroupBean createGroupBean, String msg) {
                getRootView().onGroupLoaded(createGroupBean);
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
    public void joinByMicrocode(int id, int micro_code) {
        // id and micro_code are sent together; the code is an int, so any leading zeros the user
        // typed are already gone here.
        HttpMethods.Companion.getInstance().microcodeJoin(id, micro_code, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                // Success returns no group data; the view may need to call getGroupInfo to
                // refresh.
                getRootView().onMicrocodeJoined();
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

}
