package app.chat2;

import java.util.Observer;

/**
 * Per-group state kept by ChatGroupCache: whether the local user is currently prohibited from
 * speaking in the group (group-wide ban or the user muted), and the screen observer told when that
 * changes. prohibited starts false until setProhibited is called.
 */
public class ChatGroup {
    private final String name;
    private boolean prohibited = false;
    private Observer observer;

    public ChatGroup(String groupID)
    {
        this.name = groupID;
    }

    public boolean isProhibited()
    {
        return prohibited;
    }

    /**
     * Changes the speaking ban; the observer (if any) gets (null, Boolean prohibited) when the
     * value actually changes.
     */
    public void setProhibited(boolean prohibited)
    {
        boolean changed = this.prohibited != prohibited;
        this.prohibited = prohibited;
        Observer o = observer;
        if (changed && o != null)
            o.update(null, prohibited);
    }

    /** The observer of this group's state (null to stop observing). */
    public void setObserver(Observer observer)
    {
        this.observer = observer;
    }

    @Override
    public String toString()
    {
        return name + (prohibited ? "(禁言)" : "");
    }
}
