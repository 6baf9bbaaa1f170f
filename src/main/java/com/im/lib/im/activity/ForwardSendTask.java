/*
 * Last step of the attachment forward chain, posted through ThreadManager.runOnUIThread once
 * filePath has been uploaded. It builds a FileMeta that points at the uploaded key, then saves and
 * sends the message. The UploadListener that holds the target, the message and the file data is
 * reached through OssResultCallback, then UploadRunnable, then OssUploadCallback.
 */
package com.im.lib.im.activity;

import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;

import app.chat.RevokeMessageHandler;
import app.chat3.ChatMessageSender;
import app.chat3.GroupMessageHelper;

import net.x52im.mobileimsdk.server.protocal.Protocal;

class ForwardSendTask implements Runnable {
    final OssResultCallback resultCallback;

    ForwardSendTask(OssResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        //发送一条消息
        UploadListener uploadListener = resultCallback.runnable.ossCallback.activity;
        boolean group = uploadListener.isGroup;
        // Only the file length is taken from the FileMeta JSON the message already holds. Name and
        // md5 come from the listener, and the remote path is the key of the second upload.
        FileMeta fileMeta = FileMeta.fromJSON(uploadListener.message.getText());
        if (group) {
            // Both branches give the message a new fingerprint and put it under the current user's
            // name before saving. The saved message keeps its original text, while the FileMeta
            // that is sent carries fullPath.
            String fileMetaFp = Protocal.genFingerPrint();
            resultCallback.runnable.ossCallback.activity.message.setFingerPrintOfProtocal(fileMetaFp);
            String senderId = DataManager.Companion.getInstance().getMyInfo().getMemberId() + "";
            resultCallback.runnable.ossCallback.activity.message.setSenderId(senderId);
            resultCallback.runnable.ossCallback.activity.message.setDispyName(DataManager.Companion.getInstance().getMyInfo().getNickName());
            FileMeta file = new FileMeta(uploadListener.fileName, uploadListener.fileMd5, fileMeta.getFileLength(), null, resultCallback.fullPath);
            GroupMessageHelper.saveMessageWithParentFp(uploadListener.activity.context, uploadListener.conversationBean.getDataId(), resultCallback.runnable.ossCallback.activity.message);
            ChatMessageSender.sendAttachmentMeta(uploadListener.activity, uploadListener.conversationBean.getDataId(), file, fileMetaFp, null);
        } else {
            // The non-group path differs only in saving through RevokeMessageHandler and sending
            // with app.chat's sendMediaMeta.
            String fileMetaFp = Protocal.genFingerPrint();
            resultCallback.runnable.ossCallback.activity.message.setFingerPrintOfProtocal(fileMetaFp);
            String senderId = DataManager.Companion.getInstance().getMyInfo().getMemberId() + "";
            resultCallback.runnable.ossCallback.activity.message.setSenderId(senderId);
            resultCallback.runnable.ossCallback.activity.message.setDispyName(DataManager.Companion.getInstance().getMyInfo().getNickName());
            com.renvovan.rainbowchat.logic.chat_root.model.FileMeta file = new com.renvovan.rainbowchat.logic.chat_root.model.FileMeta(uploadListener.fileName, uploadListener.fileMd5, fileMeta.getFileLength(), null, resultCallback.fullPath);
            RevokeMessageHandler.saveMessage(uploadListener.activity.context, uploadListener.conversationBean.getDataId(), resultCallback.runnable.ossCallback.activity.message);
            app.chat.ChatMessageSender.sendMediaMeta(uploadListener.activity, uploadListener.conversationBean.getDataId(), file, fileMetaFp, null);
        }
    }
}
