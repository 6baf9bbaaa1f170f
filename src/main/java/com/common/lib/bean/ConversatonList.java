/*
 * Plain holder of three int values (an id, a conversation type and a conversation id), each
 * defaulting to 0, with a getter and setter and no logic.
 */
package com.common.lib.bean;

public class ConversatonList {
    private int id;
    private int conversationType;
    private int conversationId;

    public int getConversationId() {
        return conversationId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public int getId() {
        return id;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setId(int id) {
        this.id = id;
    }
}
