/*
 * Stores an outgoing temporary-chat message under the peer's uid by delegating to
 * RevokeMessageHandler.saveMessage and returning whatever that call returns.
 */
package app.chat2;

import android.content.Context;

import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import app.chat.RevokeMessageHandler;

/**
 * 临时聊天（陌生人聊天）的消息存储：临时聊天与好友聊天共用一对一的消息存储，
 * 保存后的消息会出现在该uid的会话消息列表中。
 */
public class ChatMessageHelper {

    /**
     * 保存一条发出的临时聊天消息，返回同一对象以便链式使用。
     */
    public static Message saveMessage(Context context, String toUid, Message message) {
        return RevokeMessageHandler.saveMessage(context, toUid, message);
    }
}
