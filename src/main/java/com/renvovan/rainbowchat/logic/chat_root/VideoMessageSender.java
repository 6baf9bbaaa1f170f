/*
 * Final step of the non-http video collect chain, run on the UI thread. It builds the collect body
 * from the bean's duration, video and resourceUrl; fileMd5, fileName, width and height from the
 * message; videoPath from the second upload; and the message's protocol fingerprint. It then
 * collects through invokeAddCollect. The four outer hops lead through OssUploadResultListener,
 * VideoUploadTask and OssUploadCallback to FileUploadListener.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import com.google.gson.JsonObject;

class VideoMessageSender implements Runnable {
    final OssUploadResultListener outer;

    VideoMessageSender(OssUploadResultListener ossUploadResultListener) {
        this.outer = ossUploadResultListener;
    }

    @Override
    public void run() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("duration", Integer.valueOf(this.outer.outer.outer.outer.bean.getDuration()));
        jsonObject.addProperty("video", this.outer.outer.outer.outer.bean.getVideo());
        jsonObject.addProperty("resourceUrl", this.outer.outer.outer.outer.bean.getResourceUrl());
        jsonObject.addProperty("fileMd5", this.outer.outer.outer.outer.fileMd5);
        jsonObject.addProperty("fileName", this.outer.outer.outer.outer.fileName);
        jsonObject.addProperty("width", Integer.valueOf(this.outer.outer.outer.outer.width));
        jsonObject.addProperty("height", Integer.valueOf(this.outer.outer.outer.outer.height));
        jsonObject.addProperty("videoPath", this.outer.remotePath);
        jsonObject.addProperty("fingerPrintOfProtocal", this.outer.outer.outer.outer.message.getFingerPrintOfProtocal());
        AbstractChattingActivity.invokeAddCollect(this.outer.outer.outer.outer.activity, this.outer.outer.outer.outer.bean, jsonObject.toString());
    }
}
