/*
 * Holds one chat Message together with a selection flag; both are plain mutable fields, null and
 * false until set.
 */
package app.chat.state;

import com.renvovan.rainbowchat.logic.chat_root.model.Message;

public class ChatMessageHolder {
    private Message message;
    private boolean selected;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
