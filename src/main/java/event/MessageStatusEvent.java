/*
 * Immutable event that pairs a sent message with its new send status; both values are fixed at
 * construction.
 */
package event;

import com.renvovan.rainbowchat.logic.chat_root.model.Message;

/**
 * EventBus 事件：某条已发出消息的发送状态有了变化（如QoS应答到达），聊天界面据此刷新该消息.
 */
public class MessageStatusEvent {
    /** 新的发送状态（1=已送达） */
    private final int status;
    private final Message message;

    /**
     * No checks are made: the status and message are stored as given, including null.
     */
    public MessageStatusEvent(int status, Message message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public Message getMessage() {
        return message;
    }
}
