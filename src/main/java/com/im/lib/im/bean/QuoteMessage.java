package com.im.lib.im.bean;

import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.io.Serializable;

/**
 * JSON body of a reply: the typed text and the message it quotes.
 */
public class QuoteMessage implements Serializable {
    private String text;
    private Message message;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
