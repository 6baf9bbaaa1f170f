/*
 * Profile screen for one user: it shows avatar, name or remark, signature, id, region, sex and
 * birthday, and an action button that opens a chat, sends a friend request or accepts a pending
 * one; inside a group it can also kick or blacklist the member. updateUIText resolves the user
 * from the local friend table and from the server, and each source that yields a profile stores it
 * in friendInfo and sends message 1 to handler. The handler redraws from friendInfo and
 * relationType and then calls refreshFriendState, which checks the stored new-friend row. Worker
 * threads, server callbacks and the main thread all read and write friendInfo, memberId,
 * relationType and needsAccept.
 */
package com.sk.addressbook.ui;

import app.alarm.UserAvatarLoader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import router.RouteNavigator;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.bean.NewFriendVoListDTO;
import com.common.lib.bean.UserImage;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.activity.ImagePreviewNewActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.R;
import com.sk.baselib.pop.GroupCommPop;
import com.sk.baselib.utils.DialogHelper;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import app.chat.RevokeMessageHandler;

import contract.FriendInviteContract;
import contract.FriendInviteView;

import imageurl.ImageUrlBuilder;

import im.presenter.FriendInvitePresenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.ToastUtil;

/**
 * The launch fields below are written directly by InformationDetailsAc$$ARouter$$Autowired from
 * the same package, so they must not become private.
 */
public class InformationDetailsAc extends BaseActivity<FriendInviteContract> implements FriendInviteView {

    /**
     * 0 means not yet known; worker threads and server callbacks overwrite it with the resolved
     * member id of the shown profile.
     */
    int memberId = 0;
    /**
     * When present it is parsed with Integer.valueOf as a friend-table key and as a route
     * argument, so it must hold a decimal integer.
     */
    String userId;
    /**
     * Decides whether onCreated reads the group-member and group tables to show or hide the
     * rlQzManager entry.
     */
    boolean isGroup;
    /**
     * Group used for those lookups, for the kick and blacklist requests, and for deleting the
     * local member row afterwards.
     */
    int groupId;
    /**
     * Handed unchanged to the presenter's addFriend call as its first argument.
     */
    int addType;

    private HeadView headView;

    private TextView signatureView;
    private TextView nickNameView;
    private TextView locationView;
    private TextView nameView;
    private RelativeLayout addFriendLayout;
    private RelativeLayout remarkLayout;
    private TextView birthdayView;

    /**
     * Replaced with a fresh one-element list on each avatar tap before the preview screen is
     * opened.
     */
    private ArrayList<String> imageUrls;


    /**
     * Stored request row for memberId, loaded by refreshFriendState; type 10 puts the screen in
     * accept mode, and acceptFriendRequest and onInviteSuccess set the stored type to 20.
     */
    NewFriendVoListDTO newFriendInfo;

    @Override
    protected FriendInviteContract onCreatePresenter() {
        return new FriendInvitePresenter(this);
    }


    /**
     * Not used by this screen; single lookups come back through onMemberFoundById instead.
     */
    @Override
    public void onMembersFound(List<FriendVoListDTO> list) {

    }

    /**
     * Built on the first rlQzManager tap and reused afterwards, so its listener and the two lists
     * below are set up once.
     */
    private GroupCommPop groupPop;
    /**
     * One-element lists with the shown member's id and nickname, sent to addGroupBlack; created in
     * onCreated and filled only when groupPop is first built.
     */
    private List<Integer> memberIds;
    private List<String> nicknames;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_information_details;
    }

    // 1 when the shown user is a friend (or oneself), 0 otherwise
    private int relationType = 0;

    /**
     * Runs at the end of every handler redraw and only for memberId above 3. On a worker thread it
     * reloads the request row: type 10 switches the button to accept mode, while a friend with
     * status 2 plus a row of type 20 marks the user as a friend; any other combination leaves the
     * handler's labels as they are. Every view change is posted back with runOnUiThread.
     */
    public void refreshFriendState() {
        if (memberId > 3) {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    newFriendInfo = BCDBManager.getInstance(getContext()).getNewFriendDao().getNewFriend(memberId);
                    if (newFriendInfo != null && newFriendInfo.getFriendType() == 10) {
                        // Set before the label changes, so the next rlAddFriend tap goes to
                        // acceptFriendRequest rather than sending a request.
                        needsAccept = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setText(R.id.tvDes, "通過驗證");
                                // The remark row is hidden while the user is not yet a friend.
                                setViewGone(R.id.reamarkName);
                            }
                        });
                    } else {
                        // Both conditions must hold, for example friend status 2 with row type 20;
                        // status 2 with row type 10 never reaches here because the first branch
                        // took it.
                        if (!(friendInfo != null && friendInfo.getFriendStats() == 2))
                            return;
                        if (!(newFriendInfo != null && newFriendInfo.getFriendType() == 20))
                            return;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                relationType = 1;
                                setText(R.id.tvDes, getString(R.string.send_message));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Each check below is a separate if on the tapped view's id, so for one tap at most one branch
     * matches.
     */
    @Override
    public void onClick(View v) {
        // The avatar URL gets a "?&v=" suffix taken from the stored signature key, so a changed
        // key yields a new URL. Example: key "k7" gives "<avatar>?&v=k7". With no stored image
        // row, the suffix is the current time in milliseconds.
        if (v.getId() == R.id.ivHear) {
            // The stored image row is read on a worker thread; the preview screen is then started
            // from that same thread.
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    // A tap before any profile has loaded does nothing.
                    if (friendInfo != null) {
                        UserImage userImageDB = BCDBManager.getInstance(getContext()).getUserImageDao().getUserImageByMemberId(friendInfo.getMemberId());
                        String signatureKey = System.currentTimeMillis() + "";
                        if (userImageDB != null) {
                            signatureKey = userImageDB.getSignatureKey();
                        }
                        String finalSignature = signatureKey;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("BaseActivity", finalSignature + " signature");
                            }
                        });

                        // A new list replaces the one from the previous tap, so the preview always
                        // gets exactly the current avatar URL.
                        imageUrls = new ArrayList<>();
                        if (friendInfo != null) {
                            imageUrls.add(ImageUrlBuilder.buildAvatarUrl(friendInfo.getMemberId() + "", false) + "?&v=" + signatureKey);
                        }
                        ImagePreviewNewActivity.startActivity(InformationDetailsAc.this, imageUrls, 0, friendInfo.getMemberId());
                    }
                }
            });
        }

        // Opens the remark editor with the loaded friend object; ignored while friendInfo is null.
        if (v.getId() == R.id.reamarkName) {
            if (friendInfo != null) {
                RouteNavigator.getInstance().build("/live/address_search_friend_update_name_user").withObject("friendVoListDTO", friendInfo).navigation();
            }
        }

        // Uses memberId when known and otherwise the numeric userId, which must then parse as an
        // integer.
        if (v.getId() == R.id.rlComm) {
            if (memberId != 0) {
                RouteNavigator.getInstance().build("/go_wet_mvvm/MyDynamicActivity").withInt("memberId", memberId).navigation();
            } else {
                RouteNavigator.getInstance().build("/go_wet_mvvm/MyDynamicActivity").withInt("memberId", Integer.valueOf(userId)).navigation();
            }
        }

        // The popup's ok callback receives true for addGroupBlack and false for groupKick; both
        // show a progress dialog, and on success delete the local group-member row in the
        // background and close the screen.
        if (v.getId() == R.id.rlQzManager) {
            if (groupPop == null) {
                // Appended only when the popup is first built, so each list keeps a single entry;
                // friendInfo must already be loaded because its nickname is read here.
                memberIds.add(memberId);
                nicknames.add(friendInfo.getNickName());

                groupPop = new GroupCommPop(this);
                groupPop.setOnUpdateListener(new GroupCommPop.OnLoadListener() {
                    @Override
                    public void ok(boolean state) {
                        // Shown before either request and dismissed in every success and error
                        // callback.
                        DialogHelper.showMessageProgressDialog(InformationDetailsAc.this, "请稍后...");
                        if (state) {
                            HttpMethods.Companion.getInstance().addGroupBlack(groupId, memberIds, nicknames, new HttpObserver<>(new HttpListener() {
                                @Override
                                public void onSuccess(Object o, String msg) {
                                    // The delete is queued on a worker thread while finish runs at
                                    // once, so the screen closes without waiting for it.
                                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BCDBManager.getInstance(context).getGroupMemberInfoDao().deleteGroupMember(memberId, groupId);
                                        }
                                    });
                                    DialogHelper.dismissProgressDialog();
                                    finish();
                                }

                                @Override
                                public void dataError(int code, String msg) {
                                    DialogHelper.dismissProgressDialog();
                                    ToastUtil.show(InformationDetailsAc.this, msg);
                                }

                                @Override
                                public void connectError(Throwable e) {
                                    ToastUtil.show(InformationDetailsAc.this, "出错了");
                                    DialogHelper.dismissProgressDialog();
                                }
                            }, getCompositeDisposable()));
                        } else {
                            HttpMethods.Companion.getInstance().groupKick(groupId, memberId, new HttpObserver<>(new HttpListener() {
                                @Override
                                public void onSuccess(Object o, String msg) {
                                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BCDBManager.getInstance(context).getGroupMemberInfoDao().deleteGroupMember(memberId, groupId);
                                        }
                                    });
                                    DialogHelper.dismissProgressDialog();
                                    finish();
                                }

                                @Override
                                public void dataError(int code, String msg) {
                                    DialogHelper.dismissProgressDialog();
                                    ToastUtil.show(InformationDetailsAc.this, msg);
                                }

                                @Override
                                public void connectError(Throwable e) {
                                    DialogHelper.dismissProgressDialog();
                                    ToastUtil.show(InformationDetailsAc.this, "出错了");
                                }
                            }, getCompositeDisposable()));
                        }
                        // Dismissed as soon as the request is queued, not when it completes.
                        groupPop.dismiss();
                    }
                });
            }
            // Opened on every tap, including the one that built it.
            groupPop.openPopWindow(Gravity.CENTER);
        }
        if (v.getId() == R.id.iv_title_right) {
            // relationType travels as the isFriend extra, so the settings screen gets 1 for a
            // friend or oneself and 0 otherwise.
            Intent intent = new Intent(InformationDetailsAc.this, FriendSettingAc.class);
            intent.putExtra("isFriend", relationType);
            intent.putExtra("friendData", friendInfo);
            intent.putExtra("memberId", memberId);
            startActivity(intent);
        }

        if (v.getId() == R.id.iv_title_left) {
            finish();
        }

        // Three outcomes: accept a pending request when needsAccept is set, open the chat when
        // relationType is 1, or otherwise send a friend request through the presenter.
        if (v.getId() == R.id.rlAddFriend) {
            if (needsAccept) {
                if (newFriendInfo != null && newFriendInfo.getFriendType() == 10) {
                    acceptFriendRequest();
                }
                // Returns even when the row is no longer type 10, so accept mode never falls
                // through to a chat or a new request.
                return;
            }

            if (relationType == 1) {
                String nickname;
                if (TextUtils.isEmpty(friendInfo.getRemarkName())) {
                    nickname = friendInfo.getNickName();
                } else {
                    nickname = friendInfo.getRemarkName();
                }

                // The chat is opened by the friend's member id as a string.
                startActivity(ActivityIntents.newFriendChattingIntentDefault(InformationDetailsAc.this, friendInfo.getMemberId() + ""));

            } else {
                // This local shadows the field, so the request carries friendInfo's member id, or
                // 0 when no profile has loaded.
                int memberId = 0;
                if (friendInfo != null) {
                    memberId = friendInfo.getMemberId();
                }
                Log.e("TAG", "onClick: -------------------" + addType);
                getPresenter().addFriend(addType, memberId, "", getString(R.string.nh));
            }
        }
    }

    /**
     * Binds views and click listeners; rlQzManager starts hidden outside groups and is decided
     * asynchronously inside one.
     */
    @Override
    protected void onCreated(Bundle bundle) {
        setText(R.id.tv_title_center, getString(R.string.jbxx));

        setViewsOnClickListener(R.id.iv_title_left);

        headView = findViewById(R.id.ivHear);
        nickNameView = findViewById(R.id.tvNickName);
        remarkLayout = findViewById(R.id.reamarkName);
        setImage(R.id.iv_title_right, R.mipmap.icon_more);
        setViewVisible(R.id.iv_title_right);
        signatureView = findViewById(R.id.tvSignature);
        locationView = findViewById(R.id.tvLocation);
        nameView = findViewById(R.id.tvName);
        addFriendLayout = findViewById(R.id.rlAddFriend);
        birthdayView = findViewById(R.id.tvBirthday);

        setViewsOnClickListener(R.id.rlComm);
        setViewsOnClickListener(R.id.reamarkName);
        setViewsOnClickListener(R.id.ivHear);

        // Created here because the group popup appends to them on the first rlQzManager tap.
        memberIds = new ArrayList<>();
        nicknames = new ArrayList<>();

        // Inside a group, rlQzManager is shown only when both our own membership row and the group
        // row exist, our admin type is not 10, the group's stats equal CodeApi.groupZC and the
        // viewed member is not ourselves; every other case hides it.
        if (isGroup) {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    GroupMemberVo member = BCDBManager.getInstance(getContext()).getGroupMemberInfoDao().getMemberGroupInfo(groupId, DataManager.Companion.getInstance().getMyInfo().getMemberId());
                    CreateGroupBean group = BCDBManager.getInstance(getContext()).getGroupDao().getGroup(DataManager.Companion.getInstance().getMyInfo().getMemberId(), groupId);

                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (member != null && group != null) {
                                if (member.getAdminType() == 10) {
                                    setViewGone(R.id.rlQzManager);
                                } else {
                                    if (group.getStats() == CodeApi.groupZC) {
                                        setViewVisible(R.id.rlQzManager);
                                    } else {
                                        setViewGone(R.id.rlQzManager);
                                    }
                                }
                                // Checked last so it overrides a visible result from the branches
                                // above.
                                if (memberId == DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
                                    setViewGone(R.id.rlQzManager);
                                }
                            } else {
                                setViewGone(R.id.rlQzManager);
                            }
                        }

                    });

                }
            });


        } else {
            setViewGone(R.id.rlQzManager);
        }

        setViewsOnClickListener(R.id.iv_title_right);
        setViewsOnClickListener(R.id.rlQzManager);

        addFriendLayout.setOnClickListener(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityCloseGroupManager(String event) {
        // Either of two string events, the group-manager notice or CodeApi.DELETEFRIEND, closes
        // the screen.
        if (event.equals("group_manager_notify")) {
            finish();
        }
        if (event.equals(CodeApi.DELETEFRIEND)) {
            finish();
        }
    }


    /**
     * Resolves the profile by one of two keys: the userId extra, or a positive memberId when no
     * userId was passed. Each path reads the local friend table on a worker thread and also asks
     * the server, and any source that finds a profile stores it and queues message 1. Sources can
     * finish in any order, and the handler always draws whatever friendInfo holds at that moment.
     */
    @Override
    protected void updateUIText() {

        if (userId != null) {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    // userId is parsed as an integer and used as the friend-table key.
                    FriendVoListDTO friendVoListDTO = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(Integer.valueOf(userId));
                    if (friendVoListDTO == null) {
                        // Not stored and not ourselves: only relationType is set, and the return
                        // skips the redraw, leaving that to the server lookup or other sources.
                        if (!(userId.equals(DataManager.Companion.getInstance().getMyInfo().getUserId()))) {
                            if ((friendInfo != null && friendInfo.getFriendStats() == 0) || friendInfo == null) {
                                relationType = 0;
                            } else {
                                relationType = 1;
                            }
                            return;
                        } else {
                            // Viewing oneself: a profile is assembled from our own account data
                            // with an empty remark and friend status, and relationType 1 makes the
                            // screen render as for a friend.
                            FriendVoListDTO myInfo = new FriendVoListDTO();
                            myInfo.setUserId(DataManager.Companion.getInstance().getMyInfo().getUserId());
                            myInfo.setSmallUrl(DataManager.Companion.getInstance().getMyInfo().getSmallUrl());
                            myInfo.setOriginalUrl(DataManager.Companion.getInstance().getMyInfo().getOriginalUrl());
                            myInfo.setNickName(DataManager.Companion.getInstance().getMyInfo().getNickName());
                            myInfo.setAccountId(DataManager.Companion.getInstance().getMyInfo().getAccountId());
                            myInfo.setSex(DataManager.Companion.getInstance().getMyInfo().getSex());
                            myInfo.setSignature(DataManager.Companion.getInstance().getMyInfo().getSignature());
                            myInfo.setVipLevel(DataManager.Companion.getInstance().getMyInfo().getVipLevel());
                            myInfo.setBirthday(DataManager.Companion.getInstance().getMyInfo().getBirthday());
                            myInfo.setRemarkName("");
                            myInfo.setFriendStats(FriendVoListDTO.statusFriend);
                            friendInfo = myInfo;
                            memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                            relationType = 1;

                        }
                    } else {
                        friendInfo = friendVoListDTO;
                        BCDBManager.getInstance(getContext()).getFriendDao().updateFriend(friendInfo);

                        memberId = friendVoListDTO.getMemberId();
                        // relationType becomes 0 only when the row's status is 0 and it is another
                        // user's row; the false branch is always false here because the row is
                        // non-null. Example: status 2 gives 1, status 0 for another member gives
                        // 0.
                        if ((friendInfo != null && friendInfo.getFriendStats() == 0) ? (friendInfo.getMemberId() != DataManager.Companion.getInstance().getMyInfo().getMemberId()) : (friendInfo == null)) {
                            relationType = 0;
                        } else {
                            relationType = 1;
                        }

                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            });


            // The server is asked unless userId equals our own member id written as a string.
            if (!userId.equals(DataManager.Companion.getInstance().getMyInfo().getMemberId() + "")) {
                // On success the server copy replaces friendInfo and memberId and a redraw is
                // queued; the friend table is only updated when a row for this userId already
                // exists, so no new row is created here.
                HttpMethods.Companion.getInstance().findUserId(userId, new HttpObserver<>(new HttpListener<FriendVoListDTO>() {
                    @Override
                    public void onSuccess(FriendVoListDTO friend, String msg) {
                        friendInfo = friend;
                        memberId = friend.getMemberId();
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);

                        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                FriendVoListDTO friendVoListDTO = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(Integer.valueOf(userId));
                                if (friendVoListDTO != null) {
                                    BCDBManager.getInstance(getContext()).getFriendDao().updateFriends(friend.getNickName(), friend.getSex(), friend.getOriginalUrl(), friend.getSmallUrl(), friend.getRemarkName(), friend.getVipLevel(), friend.getMemberId());
                                    if (friend.getMemberId() != DataManager.Companion.getInstance().getMyInfo().getMemberId()) {

                                    }
                                }
                            }
                        });

                    }

                    // Errors are not shown; the screen keeps whatever the local lookup drew.
                    @Override
                    public void dataError(int code, String msg) {

                    }

                    @Override
                    public void connectError(Throwable e) {

                    }
                }, null));
            }
        }

        // Runs only when launched with a member id and no userId.
        if (memberId > 0 && userId == null) {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    FriendVoListDTO friendVoListDTO = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(memberId);

                    if (friendVoListDTO != null) {
                        // For our own row, the stored copy is overwritten with current account
                        // data, an empty remark and friend status before being saved back.
                        if (DataManager.Companion.getInstance().getMyInfo().getMemberId() == friendVoListDTO.getMemberId()) {
                            friendVoListDTO.setUserId(DataManager.Companion.getInstance().getMyInfo().getUserId());
                            friendVoListDTO.setSmallUrl(DataManager.Companion.getInstance().getMyInfo().getSmallUrl());
                            friendVoListDTO.setOriginalUrl(DataManager.Companion.getInstance().getMyInfo().getOriginalUrl());
                            friendVoListDTO.setNickName(DataManager.Companion.getInstance().getMyInfo().getNickName());
                            friendVoListDTO.setAccountId(DataManager.Companion.getInstance().getMyInfo().getAccountId());
                            friendVoListDTO.setSex(DataManager.Companion.getInstance().getMyInfo().getSex());
                            friendVoListDTO.setSignature(DataManager.Companion.getInstance().getMyInfo().getSignature());
                            friendVoListDTO.setVipLevel(DataManager.Companion.getInstance().getMyInfo().getVipLevel());
                            friendVoListDTO.setBirthday(DataManager.Companion.getInstance().getMyInfo().getBirthday());
                            friendVoListDTO.setRemarkName("");
                            friendVoListDTO.setFriendStats(FriendVoListDTO.statusFriend);
                        }

                        BCDBManager.getInstance(getContext()).getFriendDao().updateFriend(friendVoListDTO);
                    }


                    // Nothing stored: relationType follows friendInfo if another source already
                    // filled it, and no redraw is sent from here.
                    if (friendVoListDTO == null) {
                        if ((friendInfo != null && friendInfo.getFriendStats() == 0) || friendInfo == null) {
                            relationType = 0;
                        } else {
                            relationType = 1;
                        }
                    } else {
                        // Friend when the stored status is 2 or the row is our own; for another
                        // user any other status, such as 0, gives 0.
                        if (!(friendVoListDTO.getFriendStats() == 2 || friendVoListDTO.getMemberId() == DataManager.Companion.getInstance().getMyInfo().getMemberId())) {
                            relationType = 0;
                        } else {
                            relationType = 1;
                        }
                        friendInfo = friendVoListDTO;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }


                }
            });

            // The presenter's answer arrives in onMemberFoundById.
            if (memberId != DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
                getPresenter().findMemberId(memberId);
            }

        }
    }


    /**
     * Profile currently shown; null until some lookup succeeds. Set by the local lookups, the
     * server callbacks and acceptFriendRequest, and read by handler and onClick.
     */
    private FriendVoListDTO friendInfo;

    /**
     * A non-null result is stored on a worker thread: the request row is set to type 20 if
     * present, the friend row is updated or inserted, EventBus receives the string near_commend
     * and the friend object, an alarm is added and a local chat message is saved. A null result
     * shows a toast. finish runs in both cases right away, without waiting for the worker.
     */
    @Override
    public void onInviteSuccess(FriendVoListDTO friendVoListDTO) {
        if (friendVoListDTO != null) {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    NewFriendVoListDTO newFriend = BCDBManager.getInstance(getContext()).getNewFriendDao().getNewFriend(friendVoListDTO.getMemberId());
                    if (newFriend != null) {
                        BCDBManager.getInstance(getContext()).getNewFriendDao().updateNewFriendStatus(20, friendVoListDTO.getMemberId());
                        FriendVoListDTO friendVo = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(friendVoListDTO.getMemberId());
                        if (friendVo != null) {
                            Log.e("TAG", "run:  有数据");
                            // An existing friend row only gets avatar, nickname and black flag
                            // updated; with no row, the whole object is inserted.
                            BCDBManager.getInstance(getContext()).getFriendDao().updateFriend(friendVoListDTO.getOriginalUrl(), friendVoListDTO.getNickName(), friendVoListDTO.getBlack(), friendVoListDTO.getMemberId());
                        } else {
                            Log.e("TAG", "run:  查数据");
                            BCDBManager.getInstance(getContext()).getFriendDao().insertFriendShip(friendVoListDTO);
                        }

                    } else {
                        BCDBManager.getInstance(getContext()).getFriendDao().insertFriendShip(friendVoListDTO);
                    }
                    EventBus.getDefault().post("near_commend");
                    EventBus.getDefault().post(friendVoListDTO);
                    ToastUtil.show(InformationDetailsAc.this, "添加好友成功！");
                    MyApplication.from(context).getImManager().getAlarmsProvider().addFriendAddedAlarm(context, friendVoListDTO.getMemberId() + "", friendVoListDTO.getNickName(), 1);

                    // The message text starts with the remark name when set, otherwise the
                    // nickname, and is saved under the friend's member id with a fresh protocol
                    // fingerprint and send status 1.
                    com.renvovan.rainbowchat.logic.chat_root.model.Message msg = new com.renvovan.rainbowchat.logic.chat_root.model.Message(friendVoListDTO.getMemberId() + "", friendVoListDTO.getNickName(), AppCommonUtils.getCurrentTimeMillis(), (TextUtils.isEmpty(friendVoListDTO.getRemarkName()) ? friendVoListDTO.getNickName() : friendVoListDTO.getRemarkName()) + "已是您的好友了，点击开始聊天吧...", 0, 3);
                    msg.setFingerPrintOfProtocal(Protocal.genFingerPrint());
                    msg.setSendStatus(1);
                    RevokeMessageHandler.saveMessage(context, friendVoListDTO.getMemberId() + "", msg);

                }
            });


        } else {
            ToastUtil.show(this, getString(R.string.tjhyyfs));
        }
        finish();

    }

    @Override
    public void onMemberFoundById(FriendVoListDTO friendVoListDTO) {
        if (friendVoListDTO != null) {
            friendInfo = friendVoListDTO;
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    FriendVoListDTO friendVoListDTO = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(memberId);
                }
            });


        }
    }

    // set when this user has a pending friend request waiting for our approval
    private boolean needsAccept = false;

    /**
     * Requires newFriendInfo to be non-null, which onClick checks first. On success, and only if
     * the request row still exists, it sets that row to type 20, builds a friend record with
     * status 2 and type 20 from the response, updates or inserts it, adds an alarm, then switches
     * needsAccept, friendInfo and relationType to the friend state and queues a redraw. Connection
     * errors are silent; data errors show the server message.
     */
    public void acceptFriendRequest() {
        HttpMethods.Companion.getInstance().acceptFriend(newFriendInfo.getMemberId(), "", getString(R.string.hi), new HttpObserver<>(new HttpListener<NewFriendVoListDTO>() {
            @Override
            public void onSuccess(NewFriendVoListDTO newFriend, String msg) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        NewFriendVoListDTO newFriendVoListDTOTemp = BCDBManager.getInstance(getContext()).getNewFriendDao().getNewFriend(newFriend.getMemberId());
                        // If the row has vanished, nothing local changes and the button stays in
                        // accept mode.
                        if (newFriendVoListDTOTemp != null) {
                            BCDBManager.getInstance(getContext()).getNewFriendDao().updateNewFriendStatus(20, newFriend.getMemberId());

                            FriendVoListDTO friendVoListDTO = new FriendVoListDTO();
                            friendVoListDTO.setCheck(newFriend.isCheck());
                            friendVoListDTO.setVipLevel(newFriend.getVipLevel());
                            friendVoListDTO.setFriendType(20);
                            friendVoListDTO.setSignature(newFriend.getSignature());
                            friendVoListDTO.setNickName(newFriend.getNickName());
                            friendVoListDTO.setSmallUrl(newFriend.getSmallUrl());
                            friendVoListDTO.setOriginalUrl(newFriend.getOriginalUrl());
                            friendVoListDTO.setCityId(newFriend.getCityId());
                            friendVoListDTO.setProvinceId(newFriend.getProvinceId());
                            friendVoListDTO.setCountryId(newFriend.getCountryId());
                            friendVoListDTO.setSex(newFriend.getSex());
                            friendVoListDTO.setUserId(newFriend.getUserId());
                            friendVoListDTO.setAccountId(newFriend.getAccountId());
                            friendVoListDTO.setMemberId(newFriend.getMemberId());
                            friendVoListDTO.setFriendStats(2);


                            FriendVoListDTO friendVo = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(newFriend.getMemberId());
                            if (friendVo != null) {
                                Log.e("TAG", "run:  有数巨");
                                BCDBManager.getInstance(getContext()).getFriendDao().updateFriend(friendVoListDTO.getOriginalUrl(), friendVoListDTO.getNickName(), friendVoListDTO.getBlack(), friendVoListDTO.getMemberId());
                            } else {
                                Log.e("TAG", "run:  查数据");
                                BCDBManager.getInstance(getContext()).getFriendDao().insertFriendShip(friendVoListDTO);
                            }

                            MyApplication.from(context).getImManager().getAlarmsProvider().addFriendAddedAlarm(context, friendVoListDTO.getMemberId() + "", friendVoListDTO.getNickName());
                            // Cleared before the redraw; the following refreshFriendState then
                            // reads the row as type 20, so the next rlAddFriend tap opens the chat
                            // instead of accepting again.
                            needsAccept = false;
                            friendInfo = friendVoListDTO;
                            InformationDetailsAc.this.relationType = 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                });

            }

            @Override
            public void dataError(int code, String msg) {
                ToastUtil.show(InformationDetailsAc.this.context, msg);
            }

            @Override
            public void connectError(Throwable e) {

            }
        }, new CompositeDisposable()));
    }


    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * the main looper and every view change below happens there. Message 1 copies friendInfo into
     * the views, then calls refreshFriendState, so each redraw re-checks the request state.
     */
    private final Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (friendInfo != null) {
                    Log.e("TAG", "handleMessage: " + friendInfo.getFriendStats() + " " + relationType);
                    headView.setVip(friendInfo.getVipLevel());
                    // A message can arrive after the activity is gone, so the avatar is only
                    // loaded while it is not destroyed.
                    if (!isDestroyed()) {
                        UserAvatarLoader.refreshAvatarForContext(headView.getRc_conversation_portrait(), InformationDetailsAc.this,
                                friendInfo.getMemberId(), 8, true, false);
                    }
                    signatureView.setText(friendInfo.getSignature());
                    // Without a remark, the nickname is the main name and the nickname line is
                    // hidden; with one, the remark is the main name and the nickname follows the
                    // R.string.nc prefix on the second line.
                    if (friendInfo.getRemarkName() == null || friendInfo.getRemarkName().equals("")) {
                        nameView.setText(friendInfo.getNickName());
                        nickNameView.setVisibility(View.GONE);
                    } else {
                        setViewVisible(R.id.reamarkName);
                        nameView.setText(friendInfo.getRemarkName());

                        nickNameView.setVisibility(View.VISIBLE);
                        nickNameView.setText(getString(R.string.nc) + friendInfo.getNickName());
                    }
                    if (!TextUtils.isEmpty(friendInfo.getAccountId())) {
                        setText(R.id.tvId, getString(R.string.idh) + friendInfo.getAccountId());
                    }
                    String add = "";
                    // An empty address shows the R.string.dq text alone; otherwise the address
                    // follows a fixed label.
                    if (TextUtils.isEmpty(friendInfo.getAddress())) {
                        add = getString(R.string.dq);
                    } else {
                        add = "地區:" + friendInfo.getAddress();
                    }
                    locationView.setText(add);
                    // Default label, replaced below for non-friends and later by
                    // refreshFriendState in accept mode.
                    setText(R.id.tvDes, getString(R.string.send_message));
                    if (friendInfo.getAccountId() != null) {
                        // Accounts whose id contains bdid hide the sex icon; otherwise sex 1 shows
                        // the man icon and any other value the woman icon.
                        if (friendInfo.getAccountId().contains("bdid")) {
                            setViewGone(R.id.ivSex);
                        } else {
                            setViewVisible(R.id.ivSex);
                            if (friendInfo.getSex() == 1) {
                                setImage(R.id.ivSex, R.mipmap.icon_man);
                            } else {
                                setImage(R.id.ivSex, R.mipmap.icon_women);
                            }
                        }
                    } else {
                        if (friendInfo.getSex() == 1) {
                            setImage(R.id.ivSex, R.mipmap.icon_man);
                        } else {
                            setImage(R.id.ivSex, R.mipmap.icon_women);
                        }
                    }
                    // Member ids below 3 hide the sex icon whatever the branches above chose.
                    if (friendInfo.getMemberId() < 3) {
                        setViewGone(R.id.ivSex);
                    }
                    setViewVisible(R.id.rlAddFriend);
                    // Friends show their id, the send-message label and the remark row, except
                    // member id 1, which hides the action button; non-friends get the add-friend
                    // label with id and remark hidden.
                    if (relationType == 1) {

                        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                if (BCDBManager.getInstance(context).getBlackDao().getBlackFriend(friendInfo.getMemberId()) != null) {
                                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setText(R.id.tvDes, getString(R.string.send_message));
                                        }
                                    });

                                }
                            }
                        });
                        if (friendInfo.getMemberId() == 1) {
                            setViewGone(R.id.rlAddFriend);
                        } else {
                            setText(R.id.tvId, getString(R.string.idh) + friendInfo.getAccountId());
                            setText(R.id.tvDes, getString(R.string.send_message));
                            remarkLayout.setVisibility(View.VISIBLE);

                        }
                    } else {
                        setText(R.id.tvDes, getString(R.string.tjhy));
                        setViewGone(R.id.tvId, View.GONE);
                        setViewGone(R.id.reamarkName, View.GONE);
                    }

                    // Cleared explicitly when empty so a value from an earlier redraw does not
                    // remain.
                    if (!TextUtils.isEmpty(friendInfo.getBirthday())) {
                        birthdayView.setText(friendInfo.getBirthday());
                    } else {
                        birthdayView.setText("");
                    }
                    // Our own profile hides the remark row and the top-right menu, even if the
                    // branches above showed them.
                    if (friendInfo.getMemberId() == DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
                        setViewGone(R.id.reamarkName);
                        setViewGone(R.id.iv_title_right);
                    }

                } else {
                    // No profile yet: the add-friend label is shown and the remark row hidden.
                    setText(R.id.tvDes, getString(R.string.tjhy));
                    setViewGone(R.id.reamarkName);

                }
                // Runs after every redraw, so its accept-mode or friend labels override those set
                // above.
                refreshFriendState();
            }
        }
    };
}
