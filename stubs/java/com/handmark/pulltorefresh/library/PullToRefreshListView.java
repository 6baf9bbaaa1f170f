// Stand-in for Android-PullToRefresh's PullToRefreshListView (com.handmark.pulltorefresh, a
// customised fork; no registry serves it). A small working replacement: a FrameLayout holding the
// ListView the app fills (getRefreshableView), with the members the app calls: setAdapter,
// setReflashable (the fork's switch for pull-to-refresh; there is no pull gesture here, the flag is
// only kept) and onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends FrameLayout {

    private final ListView listView;
    private boolean refreshable = true;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setId(android.R.id.list);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The ListView inside, which holds the rows. */
    public ListView getRefreshableView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setReflashable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public boolean isReflashable() {
        return refreshable;
    }

    public void onRefreshComplete() {
    }
}
