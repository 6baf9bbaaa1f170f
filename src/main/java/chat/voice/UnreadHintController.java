package chat.voice;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The "new messages" balloon of a chat screen: while the user reads older messages, messages that arrive
 * are counted on the balloon (a TextView/button of the layout); tapping it calls onHintClick (the screen
 * scrolls to the newest message) and resetUnread hides it. When a RecyclerView id is also given, reaching the
 * bottom of the list resets the count too.
 */
public abstract class UnreadHintController {

    private final TextView hintView;
    private int unreadCount;

    public UnreadHintController(Activity activity, int hintViewId) {
        this(activity, hintViewId, 0);
    }

    public UnreadHintController(Activity activity, int hintViewId, int listViewId) {
        View v = activity.findViewById(hintViewId);
        hintView = v instanceof TextView ? (TextView) v : null;
        if (v != null) {
            v.setVisibility(View.GONE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHintClick();
                    resetUnread();
                }
            });
        }
        View list = listViewId == 0 ? null : activity.findViewById(listViewId);
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (!recyclerView.canScrollVertically(1)) {
                        resetUnread();
                    }
                }
            });
        }
    }

    /** The user tapped the balloon. */
    protected abstract void onHintClick();

    /** Adds delta new messages to the count and shows the balloon. */
    public void updateUnreadCount(int delta) {
        unreadCount += delta;
        refresh();
    }

    /** Hides the balloon and forgets the count. */
    public void resetUnread() {
        unreadCount = 0;
        refresh();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    private void refresh() {
        if (hintView == null) {
            return;
        }
        if (unreadCount > 0) {
            hintView.setText(unreadCount + "条新消息");
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }
}
