/*
 * Callback for when the gift catalogue has finished loading. It looks up the received gift by id
 * in the loaded GiftsMeta, records it in the package meta, then notifies the listener's gift and
 * chat observers.
 */
package com.renvovan.rainbowchat.network.im;

import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftInPackageMeta;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftsMeta;

import java.util.Observable;
import java.util.Observer;

class GiftReceivedObserver implements Observer {
    final FriendMessageDispatchTask dispatch;
    final GiftInPackageMeta meta;
    private final String giftId;

    GiftReceivedObserver(FriendMessageDispatchTask dispatchTask, String giftId, GiftInPackageMeta giftInPackageMeta) {
        this.dispatch = dispatchTask;
        this.giftId = giftId;
        this.meta = giftInPackageMeta;
    }

    @Override
    public void update(Observable observable, Object obj) {
        // obj must be the GiftsMeta produced by GiftsLoadTask. The package is updated before
        // notifying, so the observers already see the new gift.
        this.meta.receivedNewGift(((GiftsMeta) obj).getGift(this.giftId));
        // Sends the same {giftId, meta} payload as GiftLoadObserver, to each observer that is set.
        if (ChatMessageEventListener.getGiftObserver(this.dispatch.task.listener) != null) {
            ChatMessageEventListener.getGiftObserver(this.dispatch.task.listener).update(observable, new Object[]{this.giftId, this.meta});
        }
        if (ChatMessageEventListener.getChatObserver(this.dispatch.task.listener) != null) {
            ChatMessageEventListener.getChatObserver(this.dispatch.task.listener).update(observable, new Object[]{this.giftId, this.meta});
        }
    }
}
