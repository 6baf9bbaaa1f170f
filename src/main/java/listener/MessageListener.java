package listener;

import result.MessageItem;

/** Search results: a single matching message was tapped. */
public interface MessageListener {
    void onMessageClicked(MessageItem item);
}
