/*
 * Opens the single-chat screen on the UI thread from FriendLoadTask's lookup. With a friend record
 * it opens by friend id. Without one it opens only when the signed-in member id equals
 * CodeApi.memberIdKF, adding the alarm title as the screen title; otherwise it does nothing.
 */
package com.renvovan.rainbowchat.logic.alarm;

import android.content.Intent;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.network.CodeApi;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;

/**
 * 打开单聊界面。
 */
class OpenFriendChatTask implements Runnable {

    private FriendVoListDTO friendDB;

    private FriendLoadTask task;

    OpenFriendChatTask(FriendLoadTask task, FriendVoListDTO friendDB) {
        this.task = task;
        this.friendDB = friendDB;
    }

    @Override
    public void run() {
        Intent finalIntent;
        if (null != friendDB) {
            // 本地库中有该好友
            finalIntent = new Intent(task.mfragment.getContext(), FriendChattingNewActivity.class);
            finalIntent.putExtra("__selected$friend__", task.friendId);
        } else {
            // 本地库中没有该好友
            if (DataManager.Companion.getInstance().getMyInfo().getMemberId() != CodeApi.memberIdKF) {
                return;
            }

            finalIntent = new Intent(task.mfragment.getContext(), FriendChattingNewActivity.class);
            finalIntent.putExtra("__selected$friend__", task.friendId);
            // 使用会话标题作为聊天界面标题
            finalIntent.putExtra("nameTitle", task.alarm.getTitle());
        }
        //start 私聊 activity
        finalIntent.putExtra("__startupRealTimeVoiceBeCallingForInit__", false);
        // Both paths pass the unread count along and turn off the incoming voice-call startup
        // flag.
        finalIntent.putExtra("unNumber", task.alarm.getUnreadCount());
        task.mfragment.startActivity(finalIntent);
    }
}
