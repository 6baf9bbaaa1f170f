package com.renvovan.rainbowchat.logic.chat_root;

import com.google.gson.JsonObject;

/**
 * Last step of the http-URL collect chain (download, .jpg upload, .mp4 upload). Five outer hops
 * reach VideoCollectDownloadListener; the body has only duration, video and resourceUrl.
 */
class VideoMessageSenderTask implements Runnable {
    final VideoOssResultListener outer;

    VideoMessageSenderTask(VideoOssResultListener videoOssResultListener) {
        this.outer = videoOssResultListener;
    }

    @Override
    public void run() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("duration", Integer.valueOf(this.outer.outer.outer.outer.outer.bean.getDuration()));
        jsonObject.addProperty("video", this.outer.outer.outer.outer.outer.bean.getVideo());
        jsonObject.addProperty("resourceUrl", this.outer.outer.outer.outer.outer.bean.getResourceUrl());
        AbstractChattingActivity.invokeAddCollect(this.outer.outer.outer.outer.outer.activity, this.outer.outer.outer.outer.outer.bean, jsonObject.toString());
    }
}
