// Stand-in for com.noober.floatmenu.FloatMenu (JavaNoober FloatMenu, customised build; not served by
// any registry). Small working replacement: a PopupWindow listing the items at the touch point.
package com.noober.floatmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.paging.PageQuery;

import java.util.ArrayList;
import java.util.List;

public class FloatMenu extends PopupWindow {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final Activity activity;
    private final int itemWidthPx;
    private final boolean showIcon;
    private final List<PageQuery> menuItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * @param itemWidthDp width of one menu entry in dp
     * @param showIcon    true to draw each entry's icon (PageQuery.pageSize holds its resource id)
     */
    public FloatMenu(Activity activity, int itemWidthDp, boolean showIcon) {
        super(activity);
        this.activity = activity;
        this.itemWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemWidthDp,
                activity.getResources().getDisplayMetrics());
        this.showIcon = showIcon;
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4C4C4C")));
    }

    /** Entries: PageQuery.keyword is the label, pageSize the icon resource id. */
    public void items(List<PageQuery> items) {
        menuItems.clear();
        if (items != null) menuItems.addAll(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<PageQuery> getMenuItems() {
        return menuItems;
    }

    /** Shows the menu with its top-left corner at the given screen point. */
    public void show(Point point) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menuItems.size(); i++) {
            final int position = i;
            PageQuery item = menuItems.get(i);
            TextView tv = new TextView(activity);
            tv.setText(item.getKeyword());
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(8, 12, 8, 12);
            if (showIcon && item.getPageSize() != 0) {
                try {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, item.getPageSize(), 0, 0);
                } catch (Exception ignored) {
                    // an icon that cannot be loaded leaves the text only
                }
            }
            tv.setLayoutParams(new LinearLayout.LayoutParams(itemWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setOnClickListener(v -> {
                dismiss();
                if (onItemClickListener != null) onItemClickListener.onClick(v, position);
            });
            root.addView(tv);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (activity.isFinishing()) return;
        View anchor = activity.getWindow().getDecorView();
        int x = point == null ? 0 : point.x;
        int y = point == null ? 0 : point.y;
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
    }
}
