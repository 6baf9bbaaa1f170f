/*
 * Callback for when the user's gift package has finished loading. It forwards the gift id and the
 * package meta to the listener's gift and chat observers.
 */
package com.renvovan.rainbowchat.network.im;

import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftInPackageMeta;

import java.util.Observable;
import java.util.Observer;

class GiftLoadObserver implements Observer {
    final FriendMessageDispatchTask dispatch;
    private final String giftId;
    final GiftInPackageMeta meta;

    GiftLoadObserver(FriendMessageDispatchTask dispatchTask, String giftId, GiftInPackageMeta giftInPackageMeta) {
        this.dispatch = dispatchTask;
        this.giftId = giftId;
        this.meta = giftInPackageMeta;
    }

    @Override
    public void update(Observable observable, Object obj) {
        // Each observer that is set gets the same two-element array {giftId, meta}. The load
        // result passed as obj is not forwarded.
        if (ChatMessageEventListener.getGiftObserver(this.dispatch.task.listener) != null) {
            ChatMessageEventListener.getGiftObserver(this.dispatch.task.listener).update(observable, new Object[]{this.giftId, this.meta});
        }
        if (ChatMessageEventListener.getChatObserver(this.dispatch.task.listener) != null) {
            ChatMessageEventListener.getChatObserver(this.dispatch.task.listener).update(observable, new Object[]{this.giftId, this.meta});
        }
    }
}
