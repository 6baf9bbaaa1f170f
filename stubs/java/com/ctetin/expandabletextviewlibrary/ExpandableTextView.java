// Stand-in for com.ctetin.expandabletextviewlibrary.ExpandableTextView (ExpandableTextView library,
// not served by a registry): a TextView that shows a post's text collapsed to a few lines and
// expands / collapses it on tap, keeping the state in the bound ExpandableStatusFix.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix;

public class ExpandableTextView extends AppCompatTextView {
    /** Told the new state after each tap. */
    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    private static final int COLLAPSED_LINES = 4;
    private ExpandableStatusFix statusFix;
    private OnExpandOrContractClickListener listener;
    private StatusType status = StatusType.STATUS_CONTRACT;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        apply();
        setOnClickListener(v -> {
            status = status == StatusType.STATUS_EXPAND ? StatusType.STATUS_CONTRACT : StatusType.STATUS_EXPAND;
            if (statusFix != null) {
                statusFix.setStatus(status);
            }
            apply();
            if (listener != null) {
                listener.onClick(status);
            }
        });
    }

    private void apply() {
        setMaxLines(status == StatusType.STATUS_EXPAND ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    /** Takes the saved state (expanded or collapsed) of the item shown. */
    public void bind(ExpandableStatusFix fix) {
        this.statusFix = fix;
        if (fix != null && fix.getStatus() != null) {
            status = fix.getStatus();
        }
        apply();
    }

    public void setContent(String content) {
        setText(content == null ? "" : content);
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        this.listener = listener;
    }
}
