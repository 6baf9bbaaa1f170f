package result;

import com.im.lib.im.R;

import app.chat.state.ChatMessageHolder;

public class ContactResult extends ValueWithRank<ChatMessageHolder> {

    private String firstText;

    private String secondText;

    private String thirdText;

    /**
     * The three texts are stored in order: login name, real name, chatting content.
     */
    public ContactResult(ChatMessageHolder holder, int idx, String onlyLoginName, String realName, String chattingContent) {
        super(holder, idx);
        // Every contact result gets rank 3, whatever the arguments. Group results use 2.
        this.rank = 3;

        firstText = onlyLoginName;
        secondText = realName;
        thirdText = chattingContent;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getThirdText() {
        return thirdText;
    }

    /** The conversation (chat target and matched message) this result stands for. */
    public ChatMessageHolder getHolder() {
        return getValue();
    }

    /** The name the chat target is shown under: the display name, else the login name. */
    public String getName() {
        return secondText != null && secondText.length() > 0 ? secondText : firstText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.serach_fragment_recycler_conversation_item;
    }
}
