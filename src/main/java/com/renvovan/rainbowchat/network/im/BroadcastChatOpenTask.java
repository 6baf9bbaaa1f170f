/*
 * Runs on the UI thread after BroadcastPullTask has found the sender's friend record, and opens a
 * chat session for one offline broadcast message through ChatMessageEventListener.openChatSession.
 */
package com.renvovan.rainbowchat.network.im;

import com.im.lib.im.MyApplicationUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import text.StringUtils;

class BroadcastChatOpenTask implements Runnable {

    private final BroadcastPullTask pullTask;
    private final RosterElementEntity entity;

    BroadcastChatOpenTask(BroadcastPullTask broadcastPullTask, RosterElementEntity rosterElementEntity) {
        this.pullTask = broadcastPullTask;
        this.entity = rosterElementEntity;
    }

    @Override
    public void run() {
        // The broadcast fingerprint goes in as the message-text argument. The history time string
        // is turned into a long by StringUtils.parseLong. Both scroll flags are false.
        ChatMessageEventListener.openChatSession(MyApplicationUtils.getInstance().getApplicationContext(), this.pullTask.broadcastOffine.getFingerprint(), this.entity, this.pullTask.broadcastOffine.getHistoryContent(), StringUtils.parseLong(this.pullTask.broadcastOffine.getHistoryTime2()), false, false, this.pullTask.broadcastOffine.getMsgType());
    }
}
