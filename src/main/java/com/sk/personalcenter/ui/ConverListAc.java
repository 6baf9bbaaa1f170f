/*
 * Lets the user pick one of the IM manager's recent conversations and forward a single collected
 * item into it. onCreated lists the conversation rows. A row tap opens a confirm popup. Its ok()
 * branches first on the item's collectType and then on the row's alarm type. Type 0 is sent as
 * text, type 1 as an image, type 2 as a FileMeta, and any type above 3 is parsed as a location.
 * Rows with alarm type 9 do their database lookups and sends on a worker thread and may save a
 * local notice instead of sending. Other rows save and send on the thread running ok().
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.MyCollectBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.mvp.IPresenter;
import com.selsatec.android.ArrayListObservable;
import com.google.gson.Gson;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.baselib.utils.DialogHelper;
import com.sk.personalcenter.R;
import com.sk.personalcenter.adapter.ConverAp;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.LoginStatusChecker;

import alarm.AlarmDto;

import app.chat.ChatMessageSender;
import app.chat.RevokeMessageHandler;
import app.chat3.GroupMessageHelper;

import imcore.ImManager;

import java.util.ArrayList;
import java.util.List;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 选择会话并转发收藏内容
 **/
public class ConverListAc extends BaseActivity {

    /**
     * Collected item to forward, read from the "myCollectBean" parcelable extra in onCreated;
     * every handled branch of ok() reads its type and body, so the launching intent must supply it
     * before any row can be confirmed.
     */
    private MyCollectBean collectBean;
    private RecyclerView recyclerView;
    /**
     * Adapter over the conversation rows; ok() resolves the tapped row through
     * getData().get(position) each time it needs the dataId or alarm type, including inside queued
     * worker tasks, so the position must still index that list when those reads run.
     */
    private ConverAp converAdapter;
    /**
     * Confirmation popup; a new instance replaces this field on every row tap, and ok() dismisses
     * whichever instance the field holds when it finishes.
     */
    private CommPreBtnPop popup;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_layout_list;
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }

    }

    @Override
    protected IPresenter onCreatePresenter() {
        // No presenter: this screen calls the database managers and the chat senders directly.
        return null;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center, getString(R.string.qxzyglt));
        recyclerView = findViewById(R.id.rvRc);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        collectBean = getIntent().getParcelableExtra("myCollectBean");


        boolean isConversation = getIntent().getBooleanExtra("isConversation", false);         //是否是最近会话列表

        // Rows come from the alarms provider of the application's IM manager; the adapter below is
        // built over this observable's data list, so adapter positions index those entries.
        ArrayListObservable<AlarmDto> dataBeans = MyApplication.from(context).getImManager().getAlarmsProvider().getAlarmsData(); //会话

        List<AlarmDto> customBeanList = new ArrayList<>();
        converAdapter = new ConverAp(R.layout.list_item_convert, dataBeans.getDataList());
        recyclerView.setAdapter(converAdapter);


        // Only the title's left arrow is routed to this activity's onClick, which finishes the
        // screen.
        setViewsOnClickListener(new int[]{R.id.iv_title_left});

        converAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap only asks for confirmation; the actual forward happens in the popup's ok()
                // with this position.
                showOperationPopup(position);
            }

        });
    }

    /**
     * Builds and shows the confirm popup for one row. In ok(), each handled collectType shows a
     * progress dialog, forwards toward the row's dataId, then dismisses the dialog and calls
     * finish(). For alarm-type-9 rows the work is only queued on a worker thread, and the
     * dismissal and finish() follow at once without waiting for it. Example: collectType 1 on a
     * row with alarm type 5 saves an outgoing image through RevokeMessageHandler and sends it with
     * sendMessageType1, all before finish().
     */
    private void showOperationPopup(int position) {
        popup = new CommPreBtnPop(this);
        popup.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
            @Override
            public void ok() {
                // Type 0: the collect body is forwarded unchanged as a text message.
                if (collectBean.getCollectType() == 0) {
                    DialogHelper
                            .showDefaulteMessageProgressDialog(ConverListAc.this);

                    // Alarm type 9 selects the group path, which looks the row's dataId up in the
                    // group table, so it runs on a worker thread rather than inside this popup
                    // callback.
                    if (converAdapter.getData().get(position).getAlarmType() == 9) {
                        //群聊
                        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dataId must parse as an integer; a non-numeric id makes
                                // Integer.valueOf throw NumberFormatException on the worker
                                // thread, and nothing is saved or sent.
                                CreateGroupBean groupBean = BCDBManager
                                        .getInstance(context)
                                        .getGroupDao()
                                        .getGroup(Integer.valueOf(
                                                converAdapter.getData().get(position).getDataId()));
                                // Only an existing group with banStats 1 triggers the member
                                // check; a missing group or any other banStats value falls through
                                // to the normal group send below.
                                if (groupBean != null && groupBean.getBanStats() == 1) {
                                    // Looks up the current user's member record in this group;
                                    // adminType 10 diverts the forward to a locally saved notice
                                    // and returns without sending the item.
                                    if (BCDBManager
                                            .getInstance(context)
                                            .getGroupMemberInfoDao()
                                            .getMemberGroupInfo(groupBean.getGroupId(),
                                                    DataManager.Companion.getInstance().getMyInfo().getMemberId())
                                            .getAdminType() == 10) {
                                        // Logged out here means neither the notice nor the item is
                                        // saved or sent.
                                        if (!LoginStatusChecker
                                                .isLoggedIn()) { //没有登录
                                            return;
                                        }

                                        // Local notice built from the current user id, the group
                                        // name, the current time and fixed text, with the
                                        // arguments 90 and 3.
                                        Message message =
                                                new Message(
                                                        ImManager.getInstance().getCurrentUserId()
                                                        , groupBean.getGroupName(),
                                                        AppCommonUtils.getCurrentTimeMillis(),
                                                        "群組已開啟全員禁言", 90, 3);


                                        // The notice gets a fresh fingerprint that is set as both
                                        // its protocol and its parent fingerprint before it is
                                        // saved.
                                        String fingerPrint =
                                                Protocal.genFingerPrint();
                                        message.setFingerPrintOfProtocal(
                                                fingerPrint);
                                        message.setFingerPrintOfParent(
                                                fingerPrint);
                                        GroupMessageHelper
                                                .saveMessageWithParentFp(context,
                                                        converAdapter.getData().get(position).getDataId(),
                                                        message);
                                        return;
                                    }
                                }
                                // Reached when the ban check did not return; the text goes out
                                // through the app.chat3 sender with the row's dataId.
                                app.chat3.ChatMessageSender
                                        .sendTextMessage(ConverListAc.this,
                                                converAdapter.getData().get(position).getDataId(),
                                                collectBean.getCollectBody(),
                                                null);
                            }
                        });
                    } else {
                        //单聊
                        ChatMessageSender
                                .sendTextMessage(ConverListAc.this, converAdapter.getData().get(position).getDataId(),
                                        collectBean.getCollectBody(), null);
                    }
                    // For group rows this runs right after the task is queued, so the dialog
                    // closes and the screen finishes while the worker may still be sending.
                    DialogHelper.dismissProgressDialog();
                    finish();
                } else if (collectBean.getCollectType() == 1) {  // 图片类型

                    DialogHelper
                            .showDefaulteMessageProgressDialog(ConverListAc.this);

                    // One fingerprint, generated on the calling thread before any branching, is
                    // given both to the locally saved image message and to the send call, tying
                    // the stored entry to what is sent.
                    String fingerPrint = Protocal.genFingerPrint();
                    Gson gson1 = new Gson();
                    ChatImageMessage chatImageMessage =
                            gson1.fromJson(collectBean.getCollectBody(),
                                    ChatImageMessage.class);


                    if (converAdapter.getData().get(position).getAlarmType() == 9) {
                        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = null;
                                CreateGroupBean groupBean = BCDBManager
                                        .getInstance(context)
                                        .getGroupDao()
                                        .getGroup(Integer.valueOf(
                                                converAdapter.getData().get(position).getDataId()));
                                // Both outcomes of this check save and then send the image; only a
                                // banned group where the current member has adminType 10 diverts
                                // to the notice.
                                if (groupBean != null && groupBean.getBanStats() == 1) {
                                    if (BCDBManager
                                            .getInstance(context)
                                            .getGroupMemberInfoDao()
                                            .getMemberGroupInfo(groupBean.getGroupId(),
                                                    DataManager.Companion.getInstance().getMyInfo().getMemberId())
                                            .getAdminType() == 10) {

                                        if (!LoginStatusChecker
                                                .isLoggedIn()) { //没有登录
                                            return;
                                        }

                                        Message message2 =
                                                new Message(
                                                        ImManager.getInstance().getCurrentUserId()
                                                        , groupBean.getGroupName(),
                                                        AppCommonUtils.getCurrentTimeMillis(),
                                                        "群組已開啟全員禁言", 90, 3);


                                        // This local fingerprint shadows the outer one, so the
                                        // notice never shares an id with the forwarded image.
                                        String fingerPrint =
                                                Protocal.genFingerPrint();
                                        message2.setFingerPrintOfProtocal(
                                                fingerPrint);
                                        message2.setFingerPrintOfParent(
                                                fingerPrint);
                                        GroupMessageHelper
                                                .saveMessageWithParentFp(context,
                                                        converAdapter.getData().get(position).getDataId(),
                                                        message2);
                                        return;

                                    }
                                    // The image message is created from the raw collect body with
                                    // the outer fingerprint, given send status 1 and secondary
                                    // status 3, and saved before sendImageMessage is called, so
                                    // the stored entry exists before sending starts.
                                    message =
                                            MessageExt
                                                    .createChatMsgEntity_OUTGO_IMAGE(
                                                            collectBean.getCollectBody(),
                                                            fingerPrint);

                                    message.setSendStatus(1);

                                    message.setSendStatusSecondary(3);

                                    //   show the message in message list UI
                                    GroupMessageHelper
                                            .saveMessageWithParentFp(context,
                                                    converAdapter.getData().get(position).getDataId(),
                                                    message);
                                    app.chat3.ChatMessageSender
                                            .sendImageMessage(ConverListAc.this,
                                                    converAdapter.getData().get(position).getDataId(),
                                                    collectBean.getCollectBody(), fingerPrint,
                                                    null);
                                } else {
                                    // Same create, mark, save, then send sequence as the branch
                                    // above, for groups that are missing or not at banStats 1.
                                    message =
                                            MessageExt
                                                    .createChatMsgEntity_OUTGO_IMAGE(
                                                            collectBean.getCollectBody(),
                                                            fingerPrint);

                                    message.setSendStatus(1);

                                    message.setSendStatusSecondary(3);

                                    //   show the message in message list UI
                                    GroupMessageHelper
                                            .saveMessageWithParentFp(context,
                                                    converAdapter.getData().get(position).getDataId(),
                                                    message);
                                    app.chat3.ChatMessageSender
                                            .sendImageMessage(ConverListAc.this,
                                                    converAdapter.getData().get(position).getDataId(),
                                                    collectBean.getCollectBody(), fingerPrint,
                                                    null);
                                }

                            }
                        });
                    } else {
                        //单聊
                        Message message =
                                MessageExt
                                        .createChatMsgEntity_OUTGO_IMAGE(
                                                collectBean.getCollectBody(),
                                                fingerPrint);
                        message.setSendStatus(1);
                        message.setSendStatusSecondary(3);
                        // Single chat stores through RevokeMessageHandler instead of
                        // GroupMessageHelper, then sends with sendMessageType1 using the same
                        // fingerprint.
                        RevokeMessageHandler
                                .saveMessage(context, converAdapter.getData().get(position).getDataId(),
                                        message);
                        ChatMessageSender
                                .sendMessageType1(ConverListAc.this, converAdapter.getData().get(position).getDataId(),
                                        collectBean.getCollectBody(), fingerPrint, null);
                    }


                    DialogHelper.dismissProgressDialog();
                    finish();



                } else if (collectBean.getCollectType() == 2) {

                    DialogHelper
                            .showDefaulteMessageProgressDialog(ConverListAc.this);

                    Gson gson = new Gson();
                    // Gson returns null for an empty body, so fileMeta can be null here.
                    FileMeta fileMeta =
                            gson.fromJson(collectBean.getCollectBody(), FileMeta.class);


                    String fingerPrint = Protocal.genFingerPrint();

                    DialogHelper
                            .showDefaulteMessageProgressDialog(ConverListAc.this);

                    // A null fileMeta skips every send, yet the dialog is still dismissed and the
                    // screen finished below.
                    if (fileMeta != null) {

                        // Built once on the calling thread from the FileMeta and the outer
                        // fingerprint; both paths use this instance, and the group task captures
                        // it and saves it later on the worker thread.
                        Message message =
                                MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(
                                        fileMeta,
                                        fingerPrint);

                        message.setSendStatus(1);

                        message.setSendStatusSecondary(3);

                        if (converAdapter.getData().get(position).getAlarmType() == 9) {
                            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    CreateGroupBean groupBean = BCDBManager
                                            .getInstance(context)
                                            .getGroupDao()
                                            .getGroup(Integer.valueOf(
                                                    converAdapter.getData().get(position).getDataId()));
                                    if (groupBean != null && groupBean.getBanStats() == 1) {
                                        if (BCDBManager
                                                .getInstance(context)
                                                .getGroupMemberInfoDao()
                                                .getMemberGroupInfo(groupBean.getGroupId(),
                                                        DataManager.Companion.getInstance().getMyInfo().getMemberId())
                                                .getAdminType() == 10) {
                                            if (!LoginStatusChecker
                                                    .isLoggedIn()) { //没有登录
                                                return;
                                            }

                                            Message message2 =
                                                    new Message(
                                                            ImManager.getInstance().getCurrentUserId()
                                                            , groupBean.getGroupName(),
                                                            AppCommonUtils.getCurrentTimeMillis(),
                                                            "群組已開啟全員禁言", 90, 3);


                                            // Shadows the outer fingerprint, so the notice is
                                            // stored under an id distinct from the file message.
                                            String fingerPrint =
                                                    Protocal.genFingerPrint();
                                            message2.setFingerPrintOfProtocal(
                                                    fingerPrint);
                                            message2.setFingerPrintOfParent(
                                                    fingerPrint);
                                            GroupMessageHelper
                                                    .saveMessageWithParentFp(context,
                                                            converAdapter.getData().get(position).getDataId(),
                                                            message2);
                                            return;
                                        }

                                    }
                                    //   show the message in message list UI
                                    GroupMessageHelper
                                            .saveMessageWithParentFp(context,
                                                    converAdapter.getData().get(position).getDataId(),
                                                    message);
                                    // Group rows forward the FileMeta with sendAttachmentMeta
                                    // using the outer fingerprint, the same one the saved message
                                    // carries.
                                    app.chat3.ChatMessageSender
                                            .sendAttachmentMeta(ConverListAc.this,
                                                    converAdapter.getData().get(position).getDataId(),
                                                    fileMeta,
                                                    fingerPrint,
                                                    null);
                                }
                            });

                        } else {
                            //单聊
                            RevokeMessageHandler
                                    .saveMessage(context, converAdapter.getData().get(position).getDataId(),
                                            message);
                            // Single chat sends the same FileMeta and fingerprint through
                            // sendMediaMeta after RevokeMessageHandler has stored the message.
                            ChatMessageSender
                                    .sendMediaMeta(ConverListAc.this, converAdapter.getData().get(position).getDataId(),
                                            fileMeta, fingerPrint, null);
                        }
                    }

                    DialogHelper.dismissProgressDialog();
                    finish();

                } else if (collectBean.getCollectType() == 3) {

                } else {        // 定位类型
                    // Any collectType above 3 reaches this branch; the body is parsed as
                    // LocationMeta and the parsed object is handed to the location senders.
                    DialogHelper
                            .showDefaulteMessageProgressDialog(ConverListAc.this);
                    Gson gson = new Gson();
                    LocationMeta gsonMeta =
                            gson.fromJson(collectBean.getCollectBody(),
                                    LocationMeta.class);
                    //群聊
                    if (converAdapter.getData().get(position).getAlarmType() == 9) {
                        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                CreateGroupBean groupBean = BCDBManager
                                        .getInstance(context)
                                        .getGroupDao()
                                        .getGroup(Integer.valueOf(
                                                converAdapter.getData().get(position).getDataId()));
                                // Here the notice case ends by if/else rather than return: a
                                // banned group with adminType 10 for the current member gets the
                                // notice, and every other case sends the location.
                                if (groupBean != null && groupBean.getBanStats() == 1) {
                                    if (BCDBManager
                                            .getInstance(context)
                                            .getGroupMemberInfoDao()
                                            .getMemberGroupInfo(groupBean.getGroupId(),
                                                    DataManager.Companion.getInstance().getMyInfo().getMemberId())
                                            .getAdminType() == 10) {
                                        if (!LoginStatusChecker
                                                .isLoggedIn()) { //没有登录
                                            return;
                                        }
                                        Message message =
                                                new Message(
                                                        ImManager.getInstance().getCurrentUserId()
                                                        , groupBean.getGroupName(),
                                                        AppCommonUtils.getCurrentTimeMillis(),
                                                        "群組已開啟全員禁言", 90, 3);

                                        String fingerPrint =
                                                Protocal.genFingerPrint();
                                        message.setFingerPrintOfProtocal(
                                                fingerPrint);
                                        message.setFingerPrintOfParent(
                                                fingerPrint);
                                        GroupMessageHelper
                                                .saveMessageWithParentFp(context,
                                                        converAdapter.getData().get(position).getDataId(),
                                                        message);

                                    } else {
                                        app.chat3.ChatMessageSender
                                                .sendLocation(ConverListAc.this,
                                                        converAdapter.getData().get(position).getDataId(),
                                                        gsonMeta, null);
                                    }
                                } else {
                                    app.chat3.ChatMessageSender
                                            .sendLocation(ConverListAc.this,
                                                    converAdapter.getData().get(position).getDataId(),
                                                    gsonMeta, null);
                                }
                            }
                        });
                    } else {      // 单聊
                        // Single chat sends the location on the calling thread through
                        // sendLocationMessage.
                        ChatMessageSender
                                .sendLocationMessage(ConverListAc.this, converAdapter.getData().get(position).getDataId(),
                                        gsonMeta, null);
                    }
                    DialogHelper.dismissProgressDialog();
                    finish();
                }

                // Every path through ok() ends here, so the popup field is dismissed whichever
                // collectType was handled.
                popup.dismiss();
            }

            // Cancel does nothing here, so the activity stays open for another choice.
            @Override
            public void cancel() {
            }
        });

        popup.openPopWindow(Gravity.CENTER);
        popup.setTitle(getString(R.string.sfqdzfxx));


    }


}
