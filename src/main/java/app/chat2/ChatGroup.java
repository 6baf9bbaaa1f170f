package app.chat2;

import java.util.Observer;

/**
 * Per-group state kept by ChatGroupCache. muted starts false and nothing shown changes it.
 */
public class ChatGroup {
    private boolean muted = false;
    public ChatGroup(String groupID)
    {

    }

    public boolean isMuted()
    {
        return muted;
    }

    public void addObserver(Observer observer)
    {

    }
}
