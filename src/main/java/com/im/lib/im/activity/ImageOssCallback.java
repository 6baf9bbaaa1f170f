/*
 * Finishes the image forward once the local image is on OSS under remotePath. It gives the message
 * a new fingerprint and new status values and rewrites its text as ChatImageMessage JSON holding
 * remotePath and the image name. It then saves and sends the message. listener supplies the
 * message, the target conversation, the group flag and the context.
 */
package com.im.lib.im.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import app.oss.callback.OssRequestCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import ossresult.OssUploadResult;
import com.google.gson.Gson;
import com.im.lib.im.bean.ChatImageMessage;

import app.chat.RevokeMessageHandler;
import app.chat3.ChatMessageSender;
import app.chat3.GroupMessageHelper;

class ImageOssCallback implements OssRequestCallback {
    final ImageUploadListener listener;
    /**
     * The object key chosen by ImageUploadListener, so the URL that is sent matches what was
     * uploaded.
     */
    final String remotePath;

    ImageOssCallback(ImageUploadListener listener, String remotePath) {
        this.listener = listener;
        this.remotePath = remotePath;
    }

    @Override
    public void onSuccess(OSSRequest request, OssUploadResult result) {
        if (listener.isGroup) {
            String fileMetaFp = net.x52im.mobileimsdk.server.protocal.Protocal.genFingerPrint();
            listener.message.setSendStatus(1);
            listener.message.setSendStatusSecondary(3);
            listener.message.setFingerPrintOfProtocal(fileMetaFp);
            listener.message.setText(listener.message.getText());
            // For example, remotePath "chat/android_chat123.jpg" and imageName "a.jpg" give JSON
            // with imageUrl "chat/android_chat123.jpg" and fileName "a.jpg". The group path sends
            // this JSON as the image message text.
            ChatImageMessage chatImageMessage = new ChatImageMessage();
            chatImageMessage.setImageUrl(remotePath);
            chatImageMessage.setFileName(listener.imageName);
            Gson gson = new Gson();
            String json = gson.toJson(chatImageMessage);
            listener.message.setText(json);
            GroupMessageHelper.saveMessageWithParentFp(listener.activity.context, listener.conversationBean.getDataId(), listener.message);
            ChatMessageSender.sendImageMessage(listener.activity, listener.conversationBean.getDataId(), listener.message.getText(), fileMetaFp, null);
        } else {
            String fileMetaFp = net.x52im.mobileimsdk.server.protocal.Protocal.genFingerPrint();
            listener.message.setSendStatus(1);
            listener.message.setSendStatusSecondary(3);
            listener.message.setFingerPrintOfProtocal(fileMetaFp);
            ChatImageMessage chatImageMessage = new ChatImageMessage();
            chatImageMessage.setImageUrl(remotePath);
            chatImageMessage.setFileName(listener.imageName);
            Gson gson = new Gson();
            String json = gson.toJson(chatImageMessage);
            listener.message.setText(json);
            // saveMessage runs while the text still holds the JSON. The text is then replaced with
            // the bare remote path, and that path is what sendMessageType1 sends for a non-group
            // target.
            RevokeMessageHandler.saveMessage(listener.activity.context, listener.conversationBean.getDataId(), listener.message);
            listener.message.setText(remotePath);
            app.chat.ChatMessageSender.sendMessageType1(listener.activity, listener.conversationBean.getDataId(), listener.message.getText(), fileMetaFp, null);
        }
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
    }
}
