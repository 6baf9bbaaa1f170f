package listener;

import result.ContactResult;

/** Search results: a conversation (chat target with matching messages) was tapped. */
public interface ConversationListener {
    void onConversationClicked(ContactResult item);
}
