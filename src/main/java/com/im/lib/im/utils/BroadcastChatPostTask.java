/*
 * Runs on the UI thread to open a chat session for one offline broadcast, using the roster entity
 * resolved by an OfflineBroadcastTask and the fingerprint, content, time and message type of that
 * task's broadcast record.
 */
package com.im.lib.im.utils;

import com.im.lib.im.MyApplicationUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.network.im.ChatMessageEventListener;

import text.StringUtils;

class BroadcastChatPostTask implements Runnable{
        final OfflineBroadcastTask offlineTask;
        final RosterElementEntity entity;

        BroadcastChatPostTask(OfflineBroadcastTask offlineTask, RosterElementEntity entity) {
            this.offlineTask = offlineTask;
            this.entity = entity;
        }

        @Override
        public void run() {
            // The history time is held as a string and parsed to a long here, and both boolean
            // flags are passed as false.
            ChatMessageEventListener.openChatSession(MyApplicationUtils.getInstance().getApplicationContext(), offlineTask.offine.getFingerprint(), entity, offlineTask.offine.getHistoryContent(), StringUtils.parseLong(offlineTask.offine.getHistoryTime2()), false, false,offlineTask.offine.getMsgType());

        }
    }
