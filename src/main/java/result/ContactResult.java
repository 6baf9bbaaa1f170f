package result;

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
}
