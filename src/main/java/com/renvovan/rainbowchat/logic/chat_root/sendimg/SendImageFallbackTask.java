/*
 * Runs on the UI thread when the group is missing or its ban status is not 1. It saves the group
 * image message under the task's group id, then queues its upload with the group callback.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendimg;

import app.chat3.GroupMessageHelper;
import cache.ImageCachePaths;

class SendImageFallbackTask implements Runnable {
    final GroupImageSendTask sendTask;

    SendImageFallbackTask(GroupImageSendTask sendTask) {
        this.sendTask = sendTask;
    }

    @Override
    public void run() {
        GroupMessageHelper.saveMessageWithParentFp(this.sendTask.context, this.sendTask.groupId, this.sendTask.message);
        ImageCachePaths.uploadImage(this.sendTask.context, this.sendTask.fileName, this.sendTask.callback, false);
    }
}
