package cn.miritra.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.GridLayout;

/**
 * A grid (4 columns unless set otherwise) that shows every item of its adapter, up to
 * maxItem, as fixed cells; it does not scroll by itself, so it can sit inside a scroll view.
 */
public class XGridLayout extends GridLayout {
    private BaseAdapter adapter;
    private int maxItem = Integer.MAX_VALUE;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public XGridLayout(Context context) {
        super(context);
        setColumnCount(4);
    }

    public XGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getColumnCount() <= 0 || getColumnCount() == UNDEFINED) {
            setColumnCount(4);
        }
    }

    /** Largest number of items shown. */
    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
        fill();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    private void fill() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int n = Math.min(adapter.getCount(), maxItem);
        for (int i = 0; i < n; i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
