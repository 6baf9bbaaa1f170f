package com.renvovan.rainbowchat.logic.chat_root.sendimg;

import app.chat3.GroupMessageHelper;
import cache.ImageCachePaths;

/**
 * Used when the group is not found or not muted. Does the same steps as SendImageTask.
 */
class SendImageFallbackTask implements Runnable {
    final GroupImageSendTask this$0;

    SendImageFallbackTask(GroupImageSendTask this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        GroupMessageHelper.saveMessageWithParentFp(this.this$0.context, this.this$0.groupId, this.this$0.message);
        ImageCachePaths.uploadImage(this.this$0.context, this.this$0.fileName, this.this$0.callback, false);
    }
}
