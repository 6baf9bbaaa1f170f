/*
 * Runs on the UI thread when the group is banned but the user's admin type is not 10. It does the
 * same as SendImageFallbackTask: saves the group message, then queues its upload.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendimg;

import app.chat3.GroupMessageHelper;
import cache.ImageCachePaths;

class SendImageTask implements Runnable {
    final GroupImageSendTask sendTask;

    SendImageTask(GroupImageSendTask sendTask) {
        this.sendTask = sendTask;
    }

    @Override
    public void run() {
        GroupMessageHelper.saveMessageWithParentFp(this.sendTask.context, this.sendTask.groupId, this.sendTask.message);
        ImageCachePaths.uploadImage(this.sendTask.context, this.sendTask.fileName, this.sendTask.callback, false);
    }
}
