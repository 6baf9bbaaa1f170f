/*
 * Runs on the UI thread with the sender's friend record, or null, as fetched by FriendMessageTask,
 * and delivers one one-to-one message. For a known friend it converts the record to a roster
 * entity and parses the payload. A gift body (type 3) is saved and then triggers gift-data loading
 * through one of two observers; any other body is saved unless the current user sent it. For an
 * unknown sender, only the account whose id equals CodeApi.memberIdKF still gets the message,
 * using a roster entity built from the payload.
 */
package com.renvovan.rainbowchat.network.im;

import android.util.Log;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.network.CodeApi;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftInPackageMeta;

import app.chat.RevokeMessageHandler;
import app.gift.GiftDataManager;
import roster.AppVersion;

class FriendMessageDispatchTask implements Runnable {

    private final FriendVoListDTO friendVoList;
    /**
     * Carries the listener, fingerprint and payload. GiftLoadObserver and GiftReceivedObserver
     * reach the listener through it.
     */
    final FriendMessageTask task;

    FriendMessageDispatchTask(final FriendMessageTask task, FriendVoListDTO friendVoListDTO) {
        this.task = task;
        this.friendVoList = friendVoListDTO;
    }

    @Override
    public void run() {
        FriendVoListDTO friendVoListDTO = this.friendVoList;
        if (friendVoListDTO != null) {
            RosterElementEntity rosterElementEntity = AppVersion.toRosterElementEntity(ChatMessageEventListener.getContext(this.task.listener), friendVoListDTO);
            MsgBodyRoot parseFromSender = MsgBodyRoot.parseFromSender(this.task.dataContent);
            if (parseFromSender != null && parseFromSender.getTy() == 3) {
                String giftId = parseFromSender.getM();
                RevokeMessageHandler.receiveMessageFromSender(ChatMessageEventListener.getContext(this.task.listener), this.task.fingerprint, rosterElementEntity, this.task.dataContent, 0, true, true, ChatMessageEventListener.getDefaultObserver());
                GiftInPackageMeta giftInPackageMeta = GiftDataManager.getInstance().getGiftInPackageMeta(false, ChatMessageEventListener.getContext(this.task.listener));
                // An unloaded gift package is loaded first and GiftLoadObserver reports the
                // result. Otherwise the gift catalogue is loaded, and GiftReceivedObserver adds
                // the received gift to the package before reporting.
                if (!giftInPackageMeta.isHasLoaded()) {
                    GiftDataManager.GiftInPackageLoadTask loadTask = new GiftDataManager.GiftInPackageLoadTask(ChatMessageEventListener.getContext(this.task.listener));
                    loadTask.setShowProgress(false);
                    loadTask.execute(giftInPackageMeta, new GiftLoadObserver(this, giftId, giftInPackageMeta));
                    return;
                } else {
                    GiftDataManager.GiftsLoadTask giftsTask = new GiftDataManager.GiftsLoadTask(ChatMessageEventListener.getContext(this.task.listener));
                    giftsTask.setShowProgress(false);
                    giftsTask.execute(GiftDataManager.getInstance().getGiftsMeta(false), new GiftReceivedObserver(this, giftId, giftInPackageMeta));
                    return;
                }
            } else if (parseFromSender != null && !String.valueOf(DataManager.Companion.getInstance().getMyInfo().getMemberId()).equals(parseFromSender.getF())) {
                RevokeMessageHandler.receiveMessageFromSender(ChatMessageEventListener.getContext(this.task.listener), this.task.fingerprint, rosterElementEntity, this.task.dataContent, 0, true, true, ChatMessageEventListener.getDefaultObserver());
                return;
            } else {
                return;
            }
        }
        // Reached only when there is no friend record. The matching account saves the message, and
        // the warning below is logged either way.
        if (DataManager.Companion.getInstance().getMyInfo().getMemberId() == CodeApi.memberIdKF) {
            MsgBodyRoot parseFromSender2 = MsgBodyRoot.parseFromSender(this.task.dataContent);
            if (parseFromSender2 != null) {
                RosterElementEntity rosterElementEntity = new RosterElementEntity();
                rosterElementEntity.setUser_uid(parseFromSender2.getF());
                rosterElementEntity.setNickname(parseFromSender2.getM3());
                RevokeMessageHandler.receiveMessageFromSender(ChatMessageEventListener.getContext(this.task.listener), this.task.fingerprint, rosterElementEntity, this.task.dataContent, 0, true, true, ChatMessageEventListener.getDefaultObserver());
            }
        }
        Log.w(ChatMessageEventListener.getTag(), "来自userid=" + this.task.fromUid + "的一对一聊天消息虽收到，但此此人不在好友列表中，本条消息处将被忽略！");
    }
}
