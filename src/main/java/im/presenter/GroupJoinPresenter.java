/*
 * Sends a request to join or add members to a group and turns the reply into one display string
 * for the GroupJoinView. On success the list of names the server returns is joined with commas; a
 * server error passes its message to onJoinFailed.
 */
package im.presenter;

import android.text.TextUtils;

import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import contract.GroupJoinContract;
import contract.GroupJoinView;

import java.util.List;

public class GroupJoinPresenter extends BasePresenter<GroupJoinView> implements GroupJoinContract {
    public GroupJoinPresenter(GroupJoinView rootView) {
        super(rootView);
    }

    @Override
    public void joinGroup(final int groupId, final List<Integer> alreadyMemberIds, final List<String> alreadyMemberNames) {
        // alreadyMemberIds and alreadyMemberNames are forwarded together as parallel lists; the
        // listener expects a List of names back.
        HttpMethods.Companion.getInstance().groupJoin(groupId, alreadyMemberIds, alreadyMemberNames, new HttpObserver<>(this.getRootView(), new HttpListener<List<String>>() {
            @Override
            public void onSuccess(List<String> baseResp, String msg) {
                // Stays null when the reply is null or empty, so the view gets null rather than an
                // empty string.
                String memberName = null;
                if (baseResp != null && baseResp.size() > 0) {
                    // For example ["Ann","Bo"] becomes "Ann,Bo"; a single name has no comma.
                    memberName = TextUtils.join(",", baseResp);
                }
                getRootView().onJoinSuccess(memberName);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String msg) {
                getRootView().onJoinFailed(msg);
            }
        }, this.getCompositeDisposable()));
    }
}
