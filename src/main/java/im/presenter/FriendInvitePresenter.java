/*
 * Looks up users and sends friend invitations for a FriendInviteView. findMember searches by
 * msisdn and returns a list, findMemberId looks up one member by id, and addFriend sends the
 * invitation. Each call goes through HttpMethods with the presenter's composite disposable, and
 * each success goes to its own view callback. Only addFriend shows server errors, as a toast.
 */
package im.presenter;

import com.common.lib.bean.BasicResponse;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;

import util.ToastUtil;
import contract.FriendInviteContract;
import contract.FriendInviteView;

import java.util.List;

public class FriendInvitePresenter extends BasePresenter<FriendInviteView> implements FriendInviteContract {
    public FriendInvitePresenter(FriendInviteView rootView) {
        super(rootView);
    }

    @Override
    public void addFriend(final int id, int type, String sign, String phone) {
        // Unlike findMember, this observer is built without the root view and with explicit type
        // arguments: the BasicResponse wrapper and the FriendVoListDTO payload.
        HttpMethods.Companion.getInstance().friendInvite(id, type, sign, phone, new HttpObserver<BasicResponse<FriendVoListDTO>, FriendVoListDTO>(new HttpListener<FriendVoListDTO>() {
            @Override
            public void onSuccess(FriendVoListDTO friendVoListDTO, String msg) {
                // The returned FriendVoListDTO describes the invited user and goes to the view
                // as-is.
                getRootView().onInviteSuccess(friendVoListDTO);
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

    @Override
    public void findMember(String msisdn) {
        // The search can match several users, so the result is a List handed to onMembersFound
        // unchanged, empty or not.
        HttpMethods.Companion.getInstance().findMember(msisdn, new HttpObserver<>(this.getRootView(), new HttpListener<List<FriendVoListDTO>>() {
            @Override
            public void onSuccess(List<FriendVoListDTO> listBeans, String msg) {
                getRootView().onMembersFound(listBeans);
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
    public void findMemberId(int memberId) {
        // Like addFriend, this observer gets no root view. A match is a single FriendVoListDTO,
        // passed to onMemberFoundById.
        HttpMethods.Companion.getInstance().findMemberId(memberId, new HttpObserver<>(new HttpListener<FriendVoListDTO>() {
            @Override
            public void onSuccess(FriendVoListDTO listBeans, String msg) {
                getRootView().onMemberFoundById(listBeans);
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
