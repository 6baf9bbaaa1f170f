package com.renvovan.rainbowchat.logic.chat_root.sendimg;

import app.chat3.GroupMessageHelper;
import cache.ImageCachePaths;

/**
 * Normal group send: the message is added to the chat first, then the upload is queued, and its
 * callback sends the message.
 */
class SendImageTask implements Runnable {
    final GroupImageSendTask this$0;

    SendImageTask(GroupImageSendTask this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        GroupMessageHelper.saveMessageWithParentFp(this.this$0.context, this.this$0.groupId, this.this$0.message);
        ImageCachePaths.uploadImage(this.this$0.context, this.this$0.fileName, this.this$0.callback, false);
    }
}
