/*
 * Lets the user pick a conversation and forwards to it a list of chat messages passed in as JSON.
 * onCreate parses the messages into a field and shows the conversation list. Tapping a row opens a
 * confirm pop-up; its ok action calls forwardList and closes the screen 2 s later. forwardList
 * sends each message by its type, through the app.chat3 senders when the target's alarm type is 9
 * and through the app.chat senders otherwise. The user's own messages of types 1 and 6 go through
 * sendImageMe and sendVideo, which may start an asynchronous upload chain through the listener and
 * callback classes before anything is sent.
 */
package com.im.lib.im.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.common.lib.mvp.IPresenter;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.selsatec.android.ArrayListObservable;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.bean.QuoteMessage;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.baselib.utils.DialogHelper;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import alarm.AlarmDto;

import app.chat.RevokeMessageHandler;
import app.chat3.ChatMessageSender;
import app.chat3.GroupMessageHelper;

import cache.ImageCachePaths;

import app.shortvideo.MediaPathHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import net.x52im.mobileimsdk.server.protocal.Protocal;

public class ForwardListActivity extends BaseActivity {

    private RecyclerView rvRc;
    ConversationAdapter conversationAdapter;
    /**
     * Messages to forward, filled once in onCreate. It is null when the intent has no
     * "messageList" extra, because Gson returns null for a null string, and forwardList then sends
     * nothing.
     */
    List<Message> messages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forward_list;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setText(R.id.tv_title_center, getString(R.string.chat_qxzyglt));
        rvRc = findViewById(R.id.rvRc);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<Message> type at runtime, so
        // Gson builds Message objects instead of plain maps.
        Type type = new TypeToken<List<Message>>() {
        }.getType();
        messages= gson.fromJson(getIntent().getStringExtra("messageList"), type);
        rvRc.setLayoutManager(new LinearLayoutManager(this));
        // Rows come from the alarm list held by the application's IM manager. Each row is an
        // AlarmDto that later becomes forwardList's target.
        ArrayListObservable<AlarmDto> conversationDatas = MyApplication.from(context).getImManager().getAlarmsProvider().getAlarmsData();
        conversationAdapter = new ConversationAdapter(R.layout.list_item_forward, conversationDatas.getDataList());
        rvRc.setAdapter(conversationAdapter);
        setViewsOnClickListener(new int[]{R.id.iv_title_left});
        conversationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                CommPreBtnPop pop =new CommPreBtnPop(ForwardListActivity.this);
                pop.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                    @Override
                    public void ok() {
                        // The progress dialog covers only the synchronous part of forwardList.
                        // Uploads that it starts keep running on their own callbacks.
                        DialogHelper.showDefaulteMessageProgressDialog(getContext());
                        forwardList(conversationAdapter.getItem(position));
                        // new Handler() binds to the current thread's looper. After a fixed 2000
                        // ms the dialog and pop-up close and the activity finishes; this is timed,
                        // not triggered by any send or upload callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.dismissProgressDialog();
                                pop.dismiss();
                                finish();
                            }
                        },2000);
                    }

                    @Override
                    public void cancel() {
                        pop.dismiss();
                    }
                });
                pop.openPopWindow(Gravity.CENTER);
                // The title is set after the pop-up opens and asks the user to confirm forwarding
                // to the tapped row's title.
                pop.setTitle("確定要轉發給'"+conversationAdapter.getItem(position).getTitle()+"'");
            }
        });
    }



    /**
     * Sends every parsed message to the given conversation in list order and changes each Message
     * object in place. Types that match no branch are skipped without notice. For example, with
     * alarm type 9 a type-0 message goes through app.chat3's sendTextMessage; with any other alarm
     * type the same message goes through app.chat's sendTextMessage.
     */
    public void forwardList(AlarmDto conversationBean){
        if (messages!=null){
            for (int i = 0; i < messages.size(); i++) {
                Message message=messages.get(i);
                // The member id is made into a String by concatenation so it can be compared with
                // getSenderId(). The id and the nickname are read again on each pass.
                String senderId=DataManager.Companion.getInstance().getMyInfo().getMemberId()+"";
                String dispyName=DataManager.Companion.getInstance().getMyInfo().getNickName();
                // The date is reset to the current time, so the forwarded copy carries the time of
                // sending, not the original's time.
                message.setDate(AppCommonUtils.getCurrentTimeMillis());
                // Alarm type 9 selects the app.chat3 senders and GroupMessageHelper, and passes
                // group=true to the helpers. Every other alarm type uses app.chat and
                // RevokeMessageHandler.
                if (conversationBean.getAlarmType() == 9 ){
                    if (message.getMsgType()==0){
                        ChatMessageSender.sendTextMessage(this, conversationBean.getDataId(), message.getText(), null);
                    }else if (message.getMsgType()==1){
                        // When the sender is the current user, the message goes through
                        // sendImageMe, which may upload a local copy again. A message from anyone
                        // else is sent again with its text unchanged.
                        if (message.getSenderId().equals(senderId)){
                            sendImageMe(conversationBean,message,true);
                        }else {
                            // A new fingerprint is set because the message is saved and sent as a
                            // new one. Sender id and display name are rewritten so the copy shows
                            // as sent by the current user. The save comes before the send, and
                            // both use the same fingerprint.
                            String fingerprintNew = Protocal.genFingerPrint();
                            message.setSendStatus(1);
                            message.setSendStatusSecondary(3);
                            message.setFingerPrintOfProtocal(fingerprintNew);
                            message.setSenderId(senderId);
                            message.setDispyName(dispyName);
                            GroupMessageHelper.saveMessageWithParentFp(context, conversationBean.getDataId(), message);
                            ChatMessageSender.sendImageMessage(this, conversationBean.getDataId(), message.getText(), fingerprintNew, null);
                        }
                    }else if (message.getMsgType()==6){
                        if (message.getSenderId().equals(senderId)){
                            try {
                                // The try/catch here means an exception while parsing or starting
                                // the upload skips only this message, and the loop goes on to the
                                // next one.
                                sendVideo(conversationBean,message,true);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            // The text is parsed as FileMeta and sent as attachment meta, keeping
                            // the file reference it already holds.
                            FileMeta fileMeta=FileMeta.fromJSON(message.getText());
                            String fingerprintNew = Protocal.genFingerPrint();
                            message.setFingerPrintOfProtocal(fingerprintNew);
                            message.setSenderId(senderId);
                            message.setDispyName(dispyName);
                            GroupMessageHelper.saveMessageWithParentFp(context,conversationBean.getDataId(),message);
                            ChatMessageSender.sendAttachmentMeta(this, conversationBean.getDataId(), fileMeta, fingerprintNew, null);
                        }
                    } else if (message.getMsgType()==2){
                        // This branch does not forward the content. It sends the string resource
                        // chatting_zf_voice as plain text instead.
                        ChatMessageSender.sendTextMessage(this,conversationBean.getDataId(),getString(R.string.chatting_zf_voice),null);

                    }else if (message.getMsgType()==8){
                        // The location text is parsed from JSON and sent again as structured
                        // location meta.
                        LocationMeta locationMeta=LocationMeta.fromJSON(message.getText());
                        ChatMessageSender.sendLocation(this, conversationBean.getDataId(),locationMeta, null);

                    }else if (message.getMsgType()==7){
                        // The contact card text is parsed from JSON and sent again as a
                        // ContactMeta.
                        ContactMeta contactMeta=ContactMeta.fromJSON(message.getText());
                        ChatMessageSender.sendContactCard(this, conversationBean.getDataId(), contactMeta, null);

                    }else if (message.getMsgType()==1004){
                        // Only the message and text fields of the quote are copied into a fresh
                        // QuoteMessage, so any other field of the original JSON is dropped before
                        // the JSON is built again.
                        QuoteMessage quoteMessage1 = new QuoteMessage();
                        QuoteMessage quoteMessage = new Gson().fromJson(message.getText(), QuoteMessage.class);
                        quoteMessage1.setMessage(quoteMessage.getMessage());
                        quoteMessage1.setText(quoteMessage.getText());
                        String quoteMsg = new Gson().toJson(quoteMessage1);
                        ChatMessageSender.sendQuoteMessage(this, conversationBean.getDataId(), quoteMsg, null);
                    }

                }else {

                    // This is the same dispatch for targets whose alarm type is not 9. It goes
                    // through app.chat's sender and RevokeMessageHandler.saveMessage, and the
                    // sender methods for types 1, 6 and 8 have different names.
                    if (message.getMsgType()==0){
                        app.chat.ChatMessageSender.sendTextMessage(this, conversationBean.getDataId(), message.getText(), null);
                    }else if (message.getMsgType()==1){
                        if (message.getSenderId().equals(senderId)){
                            sendImageMe(conversationBean,message,false);
                        }else {
                            String fingerprintNew = Protocal.genFingerPrint();
                            message.setSendStatus(1);
                            message.setSendStatusSecondary(3);
                            message.setFingerPrintOfProtocal(fingerprintNew);
                            message.setSenderId(senderId);
                            message.setDispyName(dispyName);
                            RevokeMessageHandler.saveMessage(context, conversationBean.getDataId(), message);
                            app.chat.ChatMessageSender.sendMessageType1(this, conversationBean.getDataId(), message.getText(), fingerprintNew, null);
                        }
                    }else if (message.getMsgType()==6){
                        if (message.getSenderId().equals(senderId)){
                            try {
                                sendVideo(conversationBean,message,false);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }

                        }else {
                            FileMeta fileMeta=FileMeta.fromJSON(message.getText());
                            String fingerprintNew = Protocal.genFingerPrint();
                            message.setFingerPrintOfProtocal(fingerprintNew);
                            message.setSenderId(senderId);
                            message.setDispyName(dispyName);
                            RevokeMessageHandler.saveMessage(context, conversationBean.getDataId(), message);
                            app.chat.ChatMessageSender.sendMediaMeta(this, conversationBean.getDataId(), fileMeta, fingerprintNew, null);
                        }
                    } else if (message.getMsgType()==2){
                      app.chat.ChatMessageSender.sendTextMessage(this,conversationBean.getDataId(),getString(R.string.chatting_zf_voice),null);

                    }else if (message.getMsgType()==8){
                        LocationMeta locationMeta=LocationMeta.fromJSON(message.getText());
                        app.chat.ChatMessageSender.sendLocationMessage(this, conversationBean.getDataId(),locationMeta, null);

                    }else if (message.getMsgType()==7){
                        ContactMeta contactMeta=ContactMeta.fromJSON(message.getText());
                        app.chat.ChatMessageSender.sendContactCard(this, conversationBean.getDataId(), contactMeta, null);

                    }else if (message.getMsgType()==1004){
                        QuoteMessage quoteMessage1 = new QuoteMessage();
                        QuoteMessage quoteMessage = new Gson().fromJson(message.getText(), QuoteMessage.class);
                        quoteMessage1.setMessage(quoteMessage.getMessage());
                        quoteMessage1.setText(quoteMessage.getText());
                        String quoteMsg = new Gson().toJson(quoteMessage1);
                        app.chat.ChatMessageSender.sendQuoteMessage(this, conversationBean.getDataId(), quoteMsg, null);

                    }}
            }
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // The back icon is the only view registered for clicks in onCreate, so it is the only id
        // handled here.
        if (vid==R.id.iv_title_left){
            finish();
        }
    }

    @Override
    protected void updateUIText() {

    }
    @NonNull
    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    /**
     * Forwards one of the user's own images. If the image is cached locally, it is uploaded again
     * and the message is sent later from ImageOssCallback; otherwise the existing text is sent
     * again under a new fingerprint. group chooses the app.chat3 path or the app.chat path, as in
     * forwardList.
     */
    public void sendImageMe(AlarmDto conversationBean,Message message,boolean group){
        //判断本地存在
        //文件路径
        String fileName;
        // A text that contains "imageUrl" is read as ChatImageMessage JSON; otherwise the whole
        // text is taken as the file name. For example, {"imageUrl":"a.jpg"} gives "a.jpg".
        if (message.getText().contains("imageUrl")){
            Gson gson = new Gson();
            ChatImageMessage chatImageMessage = gson.fromJson(message.getText(), ChatImageMessage.class);
            fileName = chatImageMessage.getImageUrl();
        }else {
            fileName = message.getText();
        }
        // The directory and the name are joined by plain concatenation with no separator added;
        // "/cache/img/" + "a.jpg" gives "/cache/img/a.jpg".
        File file = new File(ImageCachePaths.getImageDir(this) + fileName);
        Log.d("BaseActivity","【ABL】它存在于本地SD卡" + file.getAbsolutePath() + "中吗？" + file.exists());
        //存在于本地：上传，发送
        if (file.exists()) {
            // getImgParam fetches the upload parameters. ImageUploadListener then uploads the file
            // to OSS and ImageOssCallback sends the message, all after this method has returned.
            HttpMethods.Companion.getInstance().getImgParam(CodeApi.FILES, 0,
                    new HttpObserver<>(new ImageUploadListener(this,file,group,message,fileName,conversationBean), null));
        } else {
            //本地不存在
            String senderId=DataManager.Companion.getInstance().getMyInfo().getMemberId()+"";
            String dispyName=DataManager.Companion.getInstance().getMyInfo().getNickName();
            String fileMetaFp = Protocal.genFingerPrint();
            message.setSendStatus(1);
            message.setSendStatusSecondary(3);
            message.setFingerPrintOfProtocal(fileMetaFp);
            message.setSenderId(senderId);
            message.setDispyName(dispyName);
            if (group){
                GroupMessageHelper.saveMessageWithParentFp(context, conversationBean.getDataId(), message);
                ChatMessageSender.sendImageMessage(this, conversationBean.getDataId(), message.getText(), fileMetaFp, null);
            }else {
                RevokeMessageHandler.saveMessage(context, conversationBean.getDataId(), message);
                app.chat.ChatMessageSender.sendMessageType1(this, conversationBean.getDataId(), message.getText(), fileMetaFp, null);
            }
        }
    }

    /**
     * Forwards one of the user's own type-6 messages. fileMd5, fileName and filePath are read from
     * the text as JSON. The cached copy is looked for at the image dir plus MediaPathHelper's save
     * name for fileName.
     */
    public void sendVideo(AlarmDto conversationBean,Message message,boolean group){
        String fileMd5 = com.blankj.utilcode.util.JsonUtils.getString(message.getText(), "fileMd5");
        String fileName = com.blankj.utilcode.util.JsonUtils.getString(message.getText(), "fileName");
        String filePath = com.blankj.utilcode.util.JsonUtils.getString(message.getText(), "filePath");
        String s = ImageCachePaths.getImageDir(this) + MediaPathHelper.getSaveFileName(fileName);
        File file = new File(s);
        // The upload starts when the cached file exists or when the text has no "videoPath". For
        // example, a text with "videoPath" and no cached file takes the else branch and is sent
        // again without any upload.
        if (file.exists()||!message.getText().contains("videoPath")){
            // In this chain, UploadListener uploads the cached file, then OssUploadCallback and
            // UploadRunnable upload filePath, then ForwardSendTask sends the meta. Each OSS
            // success posts the next step through ThreadManager.runOnUIThread.
            HttpMethods.Companion.getInstance().getImgParam(CodeApi.FILES, 0,
                    new HttpObserver<>(new UploadListener(this,fileName,s,filePath,group,message,fileMd5,conversationBean), null));
        }else {
            FileMeta fileMeta=FileMeta.fromJSON(message.getText());
            String fingerprintNew = Protocal.genFingerPrint();
            // Only the fingerprint is replaced here; unlike the other-sender branch in
            // forwardList, sender id and display name are left as they are.
            message.setFingerPrintOfProtocal(fingerprintNew);
            if (group){
                GroupMessageHelper.saveMessageWithParentFp(context, conversationBean.getDataId(), message);
                ChatMessageSender.sendAttachmentMeta(this, conversationBean.getDataId(), fileMeta, fingerprintNew, null);
            }else {
                RevokeMessageHandler.saveMessage(context, conversationBean.getDataId(), message);
                app.chat.ChatMessageSender.sendMediaMeta(this, conversationBean.getDataId(), fileMeta, fingerprintNew, null);
            }
        }

    }
}
