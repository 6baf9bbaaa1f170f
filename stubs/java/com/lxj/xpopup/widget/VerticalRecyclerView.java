// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun), which no registry serves: a vertical RecyclerView whose rows
// may be separated by a thin divider.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalRecyclerView extends RecyclerView {
    private DividerItemDecoration divider;

    public VerticalRecyclerView(Context context) {
        this(context, null);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setupDivider(Boolean isDark) {
        if (divider == null) {
            divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            addItemDecoration(divider);
        }
    }
}
