/*
 * Shows a profile card for one member and offers the action that fits the relationship: send a
 * message, add as friend, accept a pending request, or manage the member within a group. The
 * injected memberId, groupId, addType and pageType pick the path in updateUIText: a system
 * account, a group member card, a search result, a friend, or the user's own card. Data is read
 * from the local database on a worker thread, then refreshed from the server through
 * loadMemberInfo, and each result lands in friendData before refreshProfile redraws the views.
 * friendState and awaitingAccept, set while rendering, decide what onClick does for the main
 * action button. updateUIText needs the views bound in onCreated.
 */
package com.sk.addressbook.ui;

import app.alarm.UserAvatarLoader;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.common.lib.bean.BasicResponse;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.bean.InforDynamic;
import com.common.lib.bean.NewFriendVoListDTO;
import com.common.lib.bean.SystemVoListBean;
import com.common.lib.bean.UserImage;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.mvp.IPresenter;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.activity.ImagePreviewNewActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.TextDrawableUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.addressbook.R;
import com.sk.addressbook.ap.InformationDynamicAdapter;
import com.sk.baselib.pop.GroupCommPop;
import com.sk.baselib.utils.DialogHelper;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import imageurl.ImageUrlBuilder;

import app.chat.RevokeMessageHandler;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.RouteNavigator;

public class InformationDetailsNewActivity extends BaseActivity {

    /**
     * Filled by the generated autowired injector from the "memberId" extra. It is the member whose
     * card is shown and is compared with the logged-in user's id to detect the own card.
     */
    int memberId;

    /**
     * Group the card was opened from. It is used only on the pageType 4 path and in the kick or
     * blacklist requests.
     */
    int groupId;

    /**
     * Passed unchanged to friendInvite. When it is 1 and no group was loaded, onClick refuses to
     * send the invite.
     */
    int addType;

    /**
     * Chooses the branch in updateUIText: 3 shows the system layout, 2 and 4 load a user card with
     * search or group handling, and any other value is treated as a friend page.
     */
    int pageType; //2搜索人名片 3系统 4群名片

    /**
     * Only compared against null in refreshProfile before the thumbnail strip is built.
     */
    InformationDynamicAdapter dynamicAdapter;

    /**
     * Set by refreshProfile and loadNewFriendState. A value of 1 makes the main button open a
     * chat, and 0 makes it send a friend invite. It is also forwarded to FriendSettingAc as
     * "isFriend".
     */
    private int friendState = 0;//0未添加好友 1
    private HeadView headView;

    /**
     * Containers toggled by pageType. ll_img holds the thumbnails built by refreshProfile.
     */
    private LinearLayout userContent, systemContent, ll_img;
    /**
     * Current profile being shown. It is replaced by each database or network load and read by
     * nearly every click handler, so many actions need it to be non-null.
     */
    FriendVoListDTO friendData;//好友数据
    /**
     * Pending friend-request row for memberId, read by loadNewFriendState. Its friendType decides
     * whether the button accepts a request.
     */
    NewFriendVoListDTO newFriendData;//新好友数据
    /**
     * Loaded only on the group-card path. Its groupId is sent with a friend invite, and 0 is used
     * when it is null.
     */
    CreateGroupBean groupData;//群数据

    /**
     * Single-element lists that hold the target member's id and nickname for addGroupBlack. They
     * are filled once, when the popup is first created.
     */
    private List<Integer> memberIds;
    private List<String> nicknames;
    private GroupCommPop groupCommPop;

    private TextView signatureText, nickNameText, accountIdText, locationText, nameText, birthdayText;

    /**
     * True while the database holds a pending request of type 10 from this member. It routes the
     * main button to acceptFriendRequest and is cleared after a successful acceptance.
     */
    private boolean awaitingAccept = false;

    /**
     * Views of the system-account layout, filled by showSystemInfo.
     */
    ImageView systemIcon;
    TextView teamText;
    RelativeLayout systemSendLayout;

    /**
     * Reads the system account row on a worker thread, hands it to showSystemInfo on the UI
     * thread, and then stores a UserImage whose signature key is the current time. Nothing runs if
     * the system DAO is null.
     */
    private void loadSystemInfo() {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {

                if (BCDBManager.getInstance(context).getSystemDao() != null) {
                    // The bean may be null, in which case showSystemInfo leaves the layout
                    // untouched.
                    final SystemVoListBean systemBean = BCDBManager.getInstance(context).getSystemDao().getSystemBeanByMemberId(memberId);
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            showSystemInfo(systemBean);
                        }
                    });


                    // Inserted after the UI post, so it runs on the worker thread while the UI
                    // renders. The timestamp is later read as the avatar signature key in the
                    // avatar click handler.
                    UserImage userImage = new UserImage();
                    userImage.setMemberId(memberId);
                    userImage.setSignatureKey(String.valueOf(System.currentTimeMillis()));
                    BCDBManager.getInstance(context).getUserImageDao().insert(userImage);
                }

            }
        });
    }

    /**
     * Fills the system layout from a non-null bean and shows the send button for every system
     * memberId except 1.
     */
    private void showSystemInfo(SystemVoListBean systemBean) {


        if (systemBean != null) {
            UserAvatarLoader.setPlaceholderByType(systemIcon, memberId);

            teamText.setText(systemBean.getNickName());

            if (memberId == 1) {
                systemSendLayout.setVisibility(View.GONE);
            } else {
                systemSendLayout.setVisibility(View.VISIBLE);
            }
            // Opens the chat screen directly with the system memberId as a string extra, without
            // needing friendData.
            systemSendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InformationDetailsNewActivity.this, FriendChattingNewActivity.class);
                    intent.putExtra("__selected$friend__", String.valueOf(memberId));
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Renders friendData into the user layout and does nothing while friendData is null. It must
     * run on the UI thread because it touches views, and it finishes by starting
     * loadNewFriendState, which may override the button state.
     */
    private void refreshProfile() {
        if (friendData != null) {
            boolean isSelf;
            if (friendData != null) {
                // friendState ends up 0 only when friendStats is 0 and the record is not the
                // logged-in user. For example, friendStats 0 for another member gives 0
                // (add-friend mode), friendStats 0 for oneself gives 1, and any nonzero
                // friendStats gives 1.
                if (friendData.getFriendStats() == 0) {
                    isSelf = friendData.getMemberId() != DataManager.Companion.getInstance().getMyInfo().getMemberId();
                } else {
                    isSelf = friendData == null;
                }
            } else {
                isSelf = true;
            }

            if (isSelf) {
                friendState = 0;
            } else {
                friendState = 1;
            }

            // In send-message mode the account id and remark row are shown. The community row is
            // hidden only for friendStats 1, and the remark row and more-menu are hidden on the
            // user's own card.
            if (friendState == 1) {
                setText(R.id.tvDes, getString(R.string.send_message));
                setViewVisible(R.id.tvId, 0);//显示账号
                if (friendData.getFriendStats() == 1) {
                    setViewGone(R.id.rlComm);
                } else {
                    setViewVisible(R.id.rlComm);
                }
                //隐藏备注
                if (memberId == DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
                    setViewGone(R.id.reamarkName, View.GONE);
                    //圆形点点隐藏
                    setViewGone(R.id.iv_title_right);

                } else {
                    setViewVisible(R.id.reamarkName, 0);//显示备注名
                    setViewVisible(R.id.iv_title_right);
                }
            } else {
                setText(R.id.tvDes, getString(R.string.tjhy));
                setViewGone(R.id.tvId, View.GONE);//隐藏账号
                setViewGone(R.id.reamarkName, View.GONE);//隐藏备注名
                setViewGone(R.id.rlComm);
                //圆形点点显示
                setViewVisible(R.id.iv_title_right);
            }
            // A sex of 0 picks the women icon, and any other value picks the men icon. The icon is
            // appended as an inline image after the name.
            @DrawableRes int icon = friendData.getSex() == 0 ? R.mipmap.icon_women : R.mipmap.icon_man;
            // The remark name takes priority as the title. When one exists, the nickname line
            // below shows the real nickname with a prefix; otherwise that line is hidden.
            if (!TextUtils.isEmpty(friendData.getRemarkName())) {
                SpanUtils
                        .with(nameText)
                        .append(friendData.getRemarkName())
                        .append(" ")
                        .appendImage(icon, SpanUtils.ALIGN_CENTER)
                        .create();
            } else {
                SpanUtils
                        .with(nameText)
                        .append(friendData.getNickName())
                        .append(" ")
                        .appendImage(icon, SpanUtils.ALIGN_CENTER)
                        .create();

            }
            if (friendData.getRemarkName() != null && !friendData.getRemarkName().equals("")) {
                nickNameText.setVisibility(View.VISIBLE);
                nickNameText.setText(getString(R.string.nc) + friendData.getNickName());
            } else {
                nickNameText.setVisibility(View.GONE);
            }
            //地区
            String address;
            // An empty address shows only the label string, and otherwise the address is prefixed
            // with a label.
            if (TextUtils.isEmpty(friendData.getAddress())) {
                address = getString(R.string.dq);
            } else {
                address = "地區:" + friendData.getAddress();
            }
            locationText.setText(address);


            // The birthday row is shown only when a birthday string exists.
            if (!TextUtils.isEmpty(friendData.getBirthday())) {
                String birthday = friendData.getBirthday();
                birthdayText.setText(birthday);
                birthdayText.setVisibility(View.VISIBLE);
            } else {
                birthdayText.setVisibility(View.GONE);
            }


            signatureText.setText(friendData.getSignature());
            // The account id is drawn only when present, so an empty id leaves whatever text the
            // view already had.
            if (!TextUtils.isEmpty(friendData.getAccountId())) {
                String sb = friendData.getAccountId();
                TextDrawableUtils.isAccountColor(getContext(), sb, accountIdText);
            }
            //加载头像
            UserAvatarLoader.refreshAvatarForContext(headView.getRc_conversation_portrait(),this,friendData.getMemberId(),8,true,false);
            // Avatar and VIP badge come from friendData's memberId and vipLevel. The avatar call
            // passes 8 with the flags true and false.
            headView.setVip(friendData.getVipLevel(), R.mipmap.icon_vip_fx);

            // Re-checks the pending-request table each time the profile is redrawn, so acceptance
            // state survives a network refresh of friendData.
            loadNewFriendState();

            // Builds the thumbnails only when the list is non-empty and dynamicAdapter is null. It
            // clears ll_img first, so a second pass after the network load replaces the first pass
            // rather than appending to it.
            if (friendData.getCircleUrlVoList() != null && friendData.getCircleUrlVoList().size() > 0 && dynamicAdapter == null) {
                ll_img.removeAllViews();
                // getWidth is 0 before the first layout pass, which sends the count to the smaller
                // branch.
                int length = ll_img.getWidth();
                int length5 = getResources().getDimensionPixelSize(R.dimen.dimen_48);
                int dp10 = getResources().getDimensionPixelSize(R.dimen.dimen_5);
                // Room needed for five thumbnails with four gaps between them. If the strip is at
                // least that wide five are shown, otherwise three. For example, a 400 px strip
                // against a 520 px need shows three, or only two when the list holds two items.
                int length45 = dp10 * 4 + length5 * 5;
                Log.i("test", length45 + " widthwidthwidth " + length);
                int l;
                if (length >= length45) {
                    l = 5;
                } else {
                    if (length45 > length) {
                        l = 3;
                    } else {
                        l = 4;
                    }
                }
                if (friendData.getCircleUrlVoList().size() < l) {
                    l = friendData.getCircleUrlVoList().size();
                }
                // Each item is inflated without attaching, then added explicitly at the end of the
                // loop body.
                for (int i = 0; i < l; i++) {
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_information_dynamic, ll_img, false);
                    RoundedImageView iv_video = itemView.findViewById(R.id.iv_video);
                    ImageView ivPlay = itemView.findViewById(R.id.ivPlay);

                    InforDynamic inFo = friendData.getCircleUrlVoList().get(i);
                    // The URL is the configured file host plus the item path, with an
                    // image-processing query that asks for a resize to width 120.
                    String viewFile = DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + inFo.getUrl() + "?x-oss-process=image/resize,m_lfit,w_120";
                    // A CustomTarget sets the drawable only once it is ready. Clearing leaves the
                    // image as it is.
                    Glide.with(iv_video.getContext())
                            .load(viewFile)
                            .into(
                                    new CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable operation, @Nullable Transition<? super Drawable> glideAnimation) {
                                            iv_video.setImageDrawable(operation);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }
                                    }
                            );
                    // The play overlay is visible only for msgType 2.
                    if (inFo.getMsgType() == 2) {
                        ivPlay.setVisibility(View.VISIBLE);
                    } else {
                        ivPlay.setVisibility(View.GONE);
                    }

                    ll_img.addView(itemView);
                }

            }


        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infor_mation_details;
    }

    /**
     * Sends a friend invite. On success it goes to onFriendAdded, on a data error it shows the
     * server message, and a connection error is ignored.
     */
    public void sendFriendInvite(int addType, int toMemberId, String toNickName, String greetings, int toGroupId) {
        HttpMethods.Companion.getInstance().friendInvite(addType, toMemberId, toNickName, greetings, toGroupId, new HttpObserver<BasicResponse<FriendVoListDTO>, FriendVoListDTO>(new HttpListener<FriendVoListDTO>() {
            @Override
            public void onSuccess(FriendVoListDTO data, String msg) {
                onFriendAdded(data);
            }

            @Override
            public void dataError(int code, String msg) {
                ToastUtil.show(MyApplicationUtils.getInstance(), msg);
            }

            @Override
            public void connectError(Throwable error) {

            }
        }, getCompositeDisposable()));
    }

    /**
     * Records a new friendship locally, then closes the screen. finish() is called immediately on
     * the calling thread, so the activity starts closing while the worker-thread writes are still
     * running.
     */
    public void onFriendAdded(FriendVoListDTO data) {


        if (data != null) {
            // All database writes, events and the greeting message run on a worker thread, in the
            // order below.
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    // When a pending request exists for this member, it is marked 20 and the
                    // friend row is updated if present or inserted if absent. Without a pending
                    // request the friend row is inserted directly.
                    if (BCDBManager.getInstance(getContext()).getNewFriendDao().getNewFriend(data.getMemberId()) != null) {
                        BCDBManager.getInstance(getContext()).getNewFriendDao().updateNewFriendStatus(20, data.getMemberId());
                        if (BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(data.getMemberId()) != null) {
                            Log.e("TAG", "run:  有数据");
                            BCDBManager.getInstance(getContext()).getFriendDao().updateFriend(data.getOriginalUrl(), data.getNickName(), data.getBlack(), data.getMemberId());
                        } else {
                            Log.e("TAG", "run:  查数据");
                            BCDBManager.getInstance(getContext()).getFriendDao().insertFriendShip(data);
                        }
                    } else {
                        BCDBManager.getInstance(getContext()).getFriendDao().insertFriendShip(data);
                    }
                    // Subscribers first receive the "UPDATEFRIEND" string, then the friend object
                    // itself.
                    EventBus.getDefault().post("UPDATEFRIEND");
                    EventBus.getDefault().post(data);

                    // This toast is issued from the worker thread.
                    ToastUtil.show(InformationDetailsNewActivity.this, "添加好友成功！");

                    //调用聊天 加入 provider
                    MyApplication.from(context).getImManager().getAlarmsProvider()
                            .addFriendAddedAlarm(context, data.getMemberId() + "", data.getNickName(), 1);

                    //默认消息
                    Message msg = new Message(data.getMemberId() + "", data.getNickName(), AppCommonUtils.getCurrentTimeMillis(), (TextUtils.isEmpty(data.getRemarkName()) ? data.getNickName() : data.getRemarkName()) + "已是您的好友了，点击开始聊天吧...", 0, 3);
                    // Gives the local greeting message a fresh protocol fingerprint and send
                    // status 1 before saving it, so the chat list picks it up as an existing
                    // message. The greeting text uses the remark name when set, otherwise the
                    // nickname.
                    msg.setFingerPrintOfProtocal(Protocal.genFingerPrint());
                    msg.setSendStatus(1);

                    //保存到本地，保存后就会拉取显示
                    RevokeMessageHandler.saveMessage(context, data.getMemberId() + "", msg);
                }
            });

        } else {
            // A null response shows a failure toast and still closes the screen.
            ToastUtil.show(this, getString(R.string.tjhyyfs));
        }
        finish();
    }

    /**
     * Fetches the member from the server. Only success has an effect: it replaces friendData and
     * redraws. Data and connection errors keep the current view.
     */
    public void loadMemberInfo(int member) {
        HttpMethods.Companion.getInstance().findMemberId(member, new HttpObserver<>(new HttpListener<FriendVoListDTO>() {
            @Override
            public void onSuccess(FriendVoListDTO data, String msg) {
                onMemberLoaded(data);
            }

            @Override
            public void dataError(int code, String msg) {

            }

            @Override
            public void connectError(Throwable error) {

            }
        }, getCompositeDisposable()));
    }

    public void onMemberLoaded(FriendVoListDTO data) {
        friendData = data;
        refreshProfile();
    }

    /**
     * Looks up the pending-request row on a worker thread and adjusts the button label on the UI
     * thread.
     */
    public void loadNewFriendState() {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                newFriendData = BCDBManager.getInstance(getContext()).getNewFriendDao().getNewFriend(memberId);


                // Type 10 turns the button into an accept button and hides the remark row.
                // awaitingAccept is written here on the worker thread.
                if (newFriendData != null && newFriendData.getFriendType() == 10) {
                    awaitingAccept = true;
                    // 更新界面，提示等待通过
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setText(R.id.tvDes, "通過驗證");
                            //隐藏备注名
                            setViewGone(R.id.reamarkName);
                        }
                    });

                } else if (friendData != null && friendData.getFriendStats() == 2 && newFriendData != null && newFriendData.getFriendType() == 20) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            friendState = 1;
                            setText(R.id.tvDes, getString(R.string.send_message));
                        }
                    });
                }
            }
        });
    }

    /**
     * Entry point that chooses the data source from pageType and whether memberId is the logged-in
     * user. Every path ends in refreshProfile, directly or through loadMemberInfo, except when no
     * data is found.
     */
    @Override
    protected void updateUIText() {
        // 更新界面文本等
        //根据pageType判断是系统页面还是 用户页面
        if (pageType == 3) {//系统页面
            // System path: the user layout and more-menu are hidden, and the system row is loaded
            // instead.
            systemContent.setVisibility(View.VISIBLE);
            userContent.setVisibility(View.GONE);
            setViewGone(R.id.iv_title_right);
            loadSystemInfo();
        } else {//用户页面
            setViewVisible(R.id.iv_title_right);
            //从本地获取数据，显示
            if (memberId != DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
                // Group card: it reads the viewer's own group role, the group, any friend row for
                // the target and the target's group role in one worker pass. Then it posts two UI
                // tasks, one to render the profile and one to set the manager row.
                if (pageType == 4) {//群聊的好友名片

                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            // Looked up with the logged-in user's id, so this is the viewer's own
                            // role in the group.
                            final GroupMemberVo memberGroupInfo = BCDBManager.getInstance(getContext()).getGroupMemberInfoDao().getMemberGroupInfo(groupId, DataManager.Companion.getInstance().getMyInfo().getMemberId());
                            groupData = BCDBManager.getInstance(getContext()).getGroupDao().getGroup(DataManager.Companion.getInstance().getMyInfo().getMemberId(), groupId);
                            final FriendVoListDTO friend = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(memberId);
                            //加载群成员信息
                            final GroupMemberVo groupMemberVo = BCDBManager.getInstance(getContext()).getGroupMemberInfoDao().getMemberGroupInfo(groupId, memberId);
                            // The cached friend row is rendered if present. Otherwise the
                            // community row is hidden until the network result arrives.
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (friend != null) {
                                        friendData = friend;
                                        refreshProfile();
                                    } else {
                                        //公共好友 没申请好友隐藏 圈子视图
                                        setViewGone(R.id.rlComm);
                                    }
                                }
                            });
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Manager-row rule. A viewer role of 10 hides it. A viewer
                                    // role of 20 shows it only for a target whose role is neither
                                    // 20 nor 30. Any other viewer role shows it whenever the
                                    // target is a group member. It is always hidden on one's own
                                    // card and whenever either the viewer's role or the group is
                                    // missing.
                                    if (memberGroupInfo != null && groupData != null) {
                                        if (memberGroupInfo.getAdminType() == 10) {
                                            setViewGone(R.id.rlQzManager);
                                        } else if (memberGroupInfo.getAdminType() == 20) {
                                            if (groupMemberVo != null) {
                                                if (groupMemberVo.getAdminType() == 30 || groupMemberVo.getAdminType() == 20) {
                                                    setViewGone(R.id.rlQzManager);
                                                } else {
                                                    setViewVisible(R.id.rlQzManager);
                                                }
                                            } else {
                                                setViewGone(R.id.rlQzManager);
                                            }
                                        } else {
                                            if (groupMemberVo != null) {
                                                setViewVisible(R.id.rlQzManager);
                                            } else {
                                                setViewGone(R.id.rlQzManager);
                                            }
                                        }


                                        //如果是自己隐藏管理器
                                        if (memberId == DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
                                            setViewGone(R.id.rlQzManager);
                                        }
                                    } else {
                                        setViewGone(R.id.rlQzManager);
                                    }

                                    // Runs whatever the manager outcome, so the card is refreshed
                                    // from the server even when no friend row was cached.
                                    loadMemberInfo(memberId);
                                }
                            });


                        }
                    });
                } else if (pageType == 2) {//好友搜索页面
                    // Search results have no local row, so only the network is used.
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            loadMemberInfo(memberId);
                        }
                    });
                } else {//好友页面


                    // Friend page: the cached row is shown first when it exists, then both cases
                    // fetch from the server. friendData is assigned on the worker thread.
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            friendData = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(memberId);
                            if (friendData != null) {
                                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshProfile();
                                        loadMemberInfo(memberId);
                                    }
                                });
                            } else {
                                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadMemberInfo(memberId);
                                    }
                                });
                            }
                        }
                    });

                }

            } else {//个人名片
                // Own card: the cached row is overwritten with the logged-in user's profile, its
                // remark cleared, marked as friend, saved back, and then rendered. If no row
                // exists for the user, nothing is rendered.
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        friendData = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(memberId);
                        if (friendData != null) {
                            friendData.setUserId(DataManager.Companion.getInstance().getMyInfo().getUserId());
                            friendData.setSmallUrl(DataManager.Companion.getInstance().getMyInfo().getSmallUrl());
                            friendData.setOriginalUrl(DataManager.Companion.getInstance().getMyInfo().getOriginalUrl());
                            friendData.setNickName(DataManager.Companion.getInstance().getMyInfo().getNickName());
                            friendData.setAccountId(DataManager.Companion.getInstance().getMyInfo().getAccountId());
                            friendData.setSex(DataManager.Companion.getInstance().getMyInfo().getSex());
                            friendData.setSignature(DataManager.Companion.getInstance().getMyInfo().getSignature());
                            friendData.setVipLevel(DataManager.Companion.getInstance().getMyInfo().getVipLevel());
                            friendData.setBirthday(DataManager.Companion.getInstance().getMyInfo().getBirthday());
                            friendData.setRemarkName("");
                            friendData.setFriendStats(FriendVoListDTO.statusFriend);
                            // The merged row is saved before the UI post, so later loads of the
                            // own card read the refreshed fields.
                            BCDBManager.getInstance(getContext()).getFriendDao().updateFriend(friendData);

                            //进行刷新 界面
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshProfile();
                                    loadMemberInfo(memberId);
                                    // The label is set after refreshProfile so it wins over any
                                    // label refreshProfile chose. loadNewFriendState's worker post
                                    // can still replace it afterwards.
                                    setText(R.id.tvDes, getString(R.string.send_message));
                                }
                            });
                        }

                    }
                });

            }
        }

    }

    /**
     * Runs on the main thread for string events and closes the card on either the group-manager
     * notice or the delete-friend code. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityCloseGroupManager(String event) {
        //如果event = group_manager_notify 则关闭页面
        if (event.equals("group_manager_notify")) {
            finish();
        }
        if (event.equals(CodeApi.DELETEFRIEND)) {
            finish();
        }
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        // 处理逻辑，初始化界面元素等
        setText(R.id.tv_title_center, getString(R.string.jbxx));
        // Binds the views and click targets that updateUIText and onClick depend on. Several
        // layouts are looked up into locals that are not used afterwards.
        setViewsOnClickListener(R.id.iv_title_left);

        headView = findViewById(R.id.ivHear);
        userContent = findViewById(R.id.ll_user_content);
        ll_img = findViewById(R.id.ll_img);
        RecyclerView rlDt = findViewById(R.id.rl_dt);

        RelativeLayout rlComm = findViewById(R.id.rlComm);
        systemContent = findViewById(R.id.ll_system_content);

        nickNameText = findViewById(R.id.tvNickName);
        //备注名
        RelativeLayout reamarkName = findViewById(R.id.reamarkName);
        //右上角点
        setImage(R.id.iv_title_right, R.mipmap.icon_more);
        signatureText = findViewById(R.id.tvSignature);
        accountIdText = findViewById(R.id.tvId);
        locationText = findViewById(R.id.tvLocation);
        nameText = findViewById(R.id.tvName);
        RelativeLayout rlAddFriend = findViewById(R.id.rlAddFriend);
        birthdayText = findViewById(R.id.tvBirthday);

        setViewsOnClickListener(R.id.rlComm);
        setViewsOnClickListener(R.id.reamarkName);
        setViewsOnClickListener(R.id.ivHear);
        setViewsOnClickListener(R.id.rlAddFriend);
        setViewsOnClickListener(R.id.rlQzManager);

        //系统好友
        systemIcon = findViewById(R.id.iv_system);
        teamText = findViewById(R.id.tvTeam);
        systemSendLayout = findViewById(R.id.rl_system_send);
        RelativeLayout rl_about = findViewById(R.id.rl_about);


        setViewsOnClickListener(R.id.rl_about);
        setViewsOnClickListener(R.id.iv_title_right);
        setViewsOnClickListener(R.id.rl_system_send);

        // Created empty here and filled only when the group-management popup is first opened.
        memberIds = new ArrayList<>();
        nicknames = new ArrayList<>();

    }


    @Override
    @NonNull
    protected IPresenter onCreatePresenter() {
        return null;
    }

    /**
     * Dispatches every registered click by view id. The checks are independent ifs, so each id is
     * tested in turn.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {//返回键
            finish();
        }
        if (v.getId() == R.id.rl_about) {//关于
            RouteNavigator.getInstance().build("/personalcenter/personalcenter_about").navigation();
        }
        //群管理
        if (v.getId() == R.id.rlQzManager && friendData != null) {
            // The popup and its listener are built once. Because the target is appended to
            // memberIds and nicknames only here, repeated opens reuse the same one-element lists.
            if (groupCommPop == null) {
                memberIds.add(memberId);
                nicknames.add(friendData.getNickName());
                groupCommPop = new GroupCommPop(this);
                groupCommPop.setOnUpdateListener(new GroupCommPop.OnLoadListener() {
                    @Override
                    public void ok(boolean isTb) {
                        DialogHelper.showMessageProgressDialog(InformationDetailsNewActivity.this, "请稍后...");
                        // The popup's choice selects the request. true calls addGroupBlack with
                        // the id and nickname lists, and false calls groupKick with the single
                        // memberId. On success either one removes the local group-member row on a
                        // worker thread and closes the card, and on failure it dismisses the
                        // progress dialog and shows a toast.
                        if (isTb) {
                            HttpMethods.Companion
                                    .getInstance()
                                    .addGroupBlack(groupId, memberIds, nicknames,
                                            new HttpObserver<>(new HttpListener() {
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
                                                    ToastUtil.show(InformationDetailsNewActivity.this, msg);
                                                }

                                                @Override
                                                public void connectError(Throwable error) {
                                                    ToastUtil.show(InformationDetailsNewActivity.this, "出错了");
                                                    DialogHelper.dismissProgressDialog();
                                                }
                                            }, getCompositeDisposable()));
                        } else {
                            HttpMethods.Companion
                                    .getInstance()
                                    .groupKick(groupId, memberId,
                                            new HttpObserver<>(new HttpListener() {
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
                                                    ToastUtil.show(InformationDetailsNewActivity.this, msg);
                                                }

                                                @Override
                                                public void connectError(Throwable error) {
                                                    DialogHelper.dismissProgressDialog();
                                                    ToastUtil.show(InformationDetailsNewActivity.this, "出错了");

                                                }
                                            }, getCompositeDisposable()));
                        }
                        // The popup is dismissed as soon as the request is issued, before any
                        // response arrives.
                        groupCommPop.dismiss();
                    }
                });
            }
            groupCommPop.openPopWindow(Gravity.CENTER);
        }


        // Opens the settings screen with the current friendState, friendData and memberId.
        // friendData may be null here.
        if (v.getId() == R.id.iv_title_right) {//更多
            Intent intent = new Intent(this, FriendSettingAc.class);
            intent.putExtra("isFriend", friendState);
            intent.putExtra("friendData", friendData);
            intent.putExtra("memberId", memberId);
            startActivity(intent);
        }
        // Avatar preview: the stored signature key, or the current time when none is stored, is
        // appended as a version query so a changed avatar gives a new URL. The preview is launched
        // from the worker thread.
        if (v.getId() == R.id.ivHear) {//头像点击
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    if (friendData != null) {
                        UserImage userImage = BCDBManager.getInstance(getContext()).getUserImageDao().getUserImageByMemberId(friendData.getMemberId());
                        String signatureKey = "" + System.currentTimeMillis();
                        if (userImage != null) {
                            signatureKey = userImage.getSignatureKey();
                        }
                        String finalSignatureKey = signatureKey;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("BaseActivity", finalSignatureKey + " signature");
                            }
                        });

                        ArrayList<String> imageInfo = new ArrayList<>();
                        if (friendData != null) {


                            String netWorkImagePath = ImageUrlBuilder.buildAvatarUrl(friendData.getMemberId() + "", false) + "?&v=" + signatureKey;
                            imageInfo.add(netWorkImagePath);
                        }

                        ImagePreviewNewActivity.startActivity(InformationDetailsNewActivity.this, imageInfo, 0, friendData.getMemberId());
                    }
                }
            });
        }
        // Opens the remark editor with the whole friend object, and only once friendData is
        // loaded.
        if (v.getId() == R.id.reamarkName) {//备注名

            if (friendData != null) {
                RouteNavigator.getInstance().build("/live/address_search_friend_update_name_user").withObject("friendVoListDTO", friendData).navigation();
            }

        }
        //跳转到圈子页面
        if (v.getId() == R.id.rlComm) {//圈子
            // The community page opens only for a nonzero memberId.
            if (memberId != 0) {
                RouteNavigator.getInstance().build("/go_wet_mvvm/MyDynamicActivity").withInt("memberId", memberId).navigation();
            }
        }
        //rl_system_send
        if (v.getId() == R.id.rl_system_send) {
            // Needs friendData to be loaded, because it reads the remark and memberId. The
            // computed sendName is not passed to the chat intent.
            String sendName = "";
            if (TextUtils.isEmpty(friendData.getRemarkName())) {
                sendName = friendData.getNickName();
            } else {
                sendName = friendData.getRemarkName();
            }
            startActivity(ActivityIntents.newFriendChattingIntentDefault(this, friendData.getMemberId() + ""));
        }
        //发送信息rlAddFriend
        if (v.getId() == R.id.rlAddFriend) {
            // Main button. A pending request is accepted, but only if the row still has type 10.
            // Otherwise friendState 1 opens the chat and 0 sends a friend invite.
            if (awaitingAccept) {
                if (newFriendData != null && newFriendData.getFriendType() == 10) {
                    acceptFriendRequest();
                }
            } else {
                if (friendState == 1) {
                    String sendName = "";
                    if (TextUtils.isEmpty(friendData.getRemarkName())) {
                        sendName = friendData.getNickName();
                    } else {
                        sendName = friendData.getRemarkName();
                    }
                    startActivity(ActivityIntents.newFriendChattingIntentDefault(this, friendData.getMemberId() + ""));
                } else {
                    //添加好友
                    int sendMemberId = friendData != null ? friendData.getMemberId() : 0;
                    Log.e("TAG", "onClick: -------------------" + addType);
                    // With no group loaded the invite carries group 0. For example, addType 1
                    // opened from a search card leaves groupData null, so the invite is refused
                    // with a toast.
                    int sendGroupId = groupData != null ? groupData.getGroupId() : 0;
                    if (addType == 1 && sendGroupId == 0) {
                        ToastUtil.show(this, "暂不支持添加");
                        return;
                    }
                    // The invite sends memberId 0 when friendData is null, an empty nickname, and
                    // a localized greeting.
                    sendFriendInvite(addType, sendMemberId, "", getString(R.string.nh), sendGroupId);
                }
            }
        }
    }

    /**
     * Accepts the pending request from newFriendData's member with a localized greeting, then on
     * success rebuilds friendData from the response. It needs newFriendData to be non-null, and
     * its subscription goes into a new CompositeDisposable instead of the activity's.
     */
    public void acceptFriendRequest() {
        HttpMethods.Companion
                .getInstance()
                .acceptFriend(newFriendData.getMemberId(), "", getString(R.string.hi),
                        new HttpObserver<>(new HttpListener<NewFriendVoListDTO>() {
                            @Override
                            public void onSuccess(NewFriendVoListDTO data, String msg) {
                                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Local updates happen only if the pending row still
                                        // exists. It is then marked 20, matching the type 20 that
                                        // loadNewFriendState checks.
                                        if (BCDBManager.getInstance(getContext()).getNewFriendDao().getNewFriend(data.getMemberId()) != null) {
                                            BCDBManager.getInstance(getContext()).getNewFriendDao().updateNewFriendStatus(20, data.getMemberId());
                                            FriendVoListDTO friendVoListDTO = new FriendVoListDTO();
                                            friendVoListDTO.setCheck(data.isCheck());
                                            friendVoListDTO.setVipLevel(data.getVipLevel());
                                            friendVoListDTO.setFriendType(20);
                                            friendVoListDTO.setSignature(data.getSignature());
                                            friendVoListDTO.setNickName(data.getNickName());
                                            friendVoListDTO.setSmallUrl(data.getSmallUrl());
                                            friendVoListDTO.setOriginalUrl(data.getOriginalUrl());
                                            friendVoListDTO.setCityId(data.getCityId());
                                            friendVoListDTO.setProvinceId(data.getProvinceId());
                                            friendVoListDTO.setCountryId(data.getCountryId());
                                            friendVoListDTO.setSex(data.getSex());
                                            friendVoListDTO.setUserId(data.getUserId());
                                            friendVoListDTO.setAccountId(data.getAccountId());
                                            friendVoListDTO.setMemberId(data.getMemberId());
                                            // friendStats 2 is nonzero, so the next refreshProfile
                                            // puts the card in send-message mode.
                                            friendVoListDTO.setFriendStats(2);

                                            friendData = friendVoListDTO;

                                            // Update-or-insert as in onFriendAdded. The update
                                            // call only writes the avatar URL, nickname, black
                                            // flag and memberId.
                                            if (BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(data.getMemberId()) != null) {
                                                Log.e("TAG", "run:  有数巨");
                                                BCDBManager.getInstance(getContext()).getFriendDao().updateFriend(friendData.getOriginalUrl(), friendData.getNickName(), friendData.getBlack(), friendData.getMemberId());
                                            } else {
                                                Log.e("TAG", "run:  查数据");
                                                BCDBManager.getInstance(getContext()).getFriendDao().insertFriendShip(friendData);
                                            }


                                            MyApplication.from(context).getImManager().getAlarmsProvider()
                                                    .addFriendAddedAlarm(context, friendData.getMemberId() + "", friendData.getNickName());

                                            // Both flags change on the worker thread, and only the
                                            // redraw is posted to the UI thread.
                                            awaitingAccept = false;
                                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    refreshProfile();
                                                }
                                            });
                                        }
                                    }
                                });

                            }

                            // Server errors show their message. Connection errors are ignored and
                            // leave awaitingAccept set, so the button can be tapped again.
                            @Override
                            public void dataError(int code, String msg) {
                                ToastUtil.show(context, msg);
                            }

                            @Override
                            public void connectError(Throwable error) {

                            }
                        }, new CompositeDisposable()));
    }


}
