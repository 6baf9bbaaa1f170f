/*
 * Renames a group for a GroupNameView by sending the id and the new name through HttpMethods, with
 * an HttpObserver that gets the root view and the presenter's composite disposable. Success calls
 * onNameChanged, and a server error shows its message as a toast.
 */
package im.presenter;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;

import util.ToastUtil;
import contract.GroupNameContract;
import contract.GroupNameView;

public class GroupNamePresenter extends BasePresenter<GroupNameView> implements GroupNameContract {
    public GroupNamePresenter(GroupNameView rootView) {
        super(rootView);
    }

    @Override
    public void changeGroupName(int id, String groupName2) {
        // groupName2 is sent unchanged; any trimming or length check must happen before this call.
        HttpMethods.Companion.getInstance().changeSnyGroupName(id, groupName2, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void onSuccess(Object baseResp, String msg) {
                getRootView().onNameChanged();
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String msg) {
                // The toast takes the application instance as context, not the view.
                ToastUtil.show(MyApplicationUtils.getInstance(), msg);
            }
        }, this.getCompositeDisposable()));
    }
}
