package result;

import com.im.lib.im.R;

import app.chat.state.ChatMessageHolder;

/**
 * A single chat message found by the search: the message (with its chat target) in the holder, the
 * name of the chat it belongs to and the message text the hit was found in.
 */
public class MessageItem extends ValueWithRank<ChatMessageHolder> {
    private final String name;
    private final String content;

    public MessageItem(ChatMessageHolder holder, int index, String name, String content) {
        super(holder, index);
        this.rank = 4;
        this.name = name;
        this.content = content;
    }

    public ChatMessageHolder getHolder() {
        return getValue();
    }

    /** The friend's or group's name of the chat the message is in. */
    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_fragment_recycler_chatting_records_list;
    }
}
