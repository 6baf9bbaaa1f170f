/*
 * Updates a group's notice text for a GroupNoticeView through one HttpMethods call, with an
 * HttpObserver that gets the root view and the presenter's composite disposable. Success calls
 * onNoticeChanged. A server error shows its message as a toast.
 */
package im.presenter;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.utils.ApplicationUtils;

import util.ToastUtil;
import contract.GroupNoticeContract;
import contract.GroupNoticeView;

public class GroupNoticePresenter extends BasePresenter<GroupNoticeView> implements GroupNoticeContract {
    public GroupNoticePresenter(GroupNoticeView rootView) {
        super(rootView);
    }

    @Override
    public void changeGroupNotice(int groupId, String noticeContent) {
        // noticeContent is sent as given; the reply body is not read.
        HttpMethods.Companion.getInstance().changeSnyGroupGg(groupId, noticeContent, new HttpObserver<>(this.getRootView(), new HttpListener() {
            @Override
            public void connectError(Throwable e) {
            }

            @Override
            public void dataError(int code, String msg) {
                // The context for this toast comes from ApplicationUtils rather than the
                // MyApplicationUtils used by the other presenters, so both sources must be set up.
                ToastUtil.show(ApplicationUtils.getInstance().getApplicationContext(), msg);
            }

            @Override
            public void onSuccess(Object t, String msg) {
                getRootView().onNoticeChanged();
            }
        }, this.getCompositeDisposable()));
    }
}
