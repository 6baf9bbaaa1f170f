package com.im.lib.im.bean;

import com.renvovan.rainbowchat.logic.chat_root.model.Message;

/**
 * EventBus event for an open group chat: refresh reloads the message list; message is a message
 * whose state changed.
 */
public class EventGroupChatting {
    private boolean refresh;
    private Message message;

    public EventGroupChatting() {
    }

    public EventGroupChatting(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
