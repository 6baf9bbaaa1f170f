/*
 * Lays out a fixed list of items as a vertical stack of horizontal rows, all built once in the
 * constructor. Each cell is a TextView with the icon drawn above its label and its item's listener
 * attached. Every cell has zero width and weight 1, so the cells share their row's width equally.
 * dp() converts each size from density-independent pixels using the screen's metrics.
 */
package panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The grid of the chat screen's "+" panel: each item is an icon over a label, four to a row; tapping an
 * item runs its listener.
 */
public class FunctionPanel extends LinearLayout {

    /**
     * Sets both where rows break and how many spacer cells pad the last row.
     */
    public static final int COLUMNS = 4;

    /** One function of the panel: what a tap does, its label and its icon. */
    public static class Item {
        private final View.OnClickListener listener;
        private final String text;
        private final Drawable icon;

        public Item(View.OnClickListener listener, String text, Drawable icon) {
            this.listener = listener;
            this.text = text;
            this.icon = icon;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public String getText() {
            return text;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    public FunctionPanel(Context context, List<Item> items) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at index 0, 4, 8 and so on; for example, 6 items give rows of 4 and
            // 2.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // row is not null here, because index 0 always opens a row first.
            row.addView(createCell(context, items.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // keep the cells of a last, shorter row as wide as the others
        if (row != null) {
            // With 6 items the last row holds 2 cells, so two empty views of height 1 are added
            // and each cell gets a quarter of the width. An empty list leaves row null and adds
            // nothing.
            for (int i = row.getChildCount(); i < COLUMNS; i++) {
                row.addView(new View(context), new LayoutParams(0, 1, 1f));
            }
        }
    }

    private View createCell(Context context, Item item) {
        TextView cell = new TextView(context);
        cell.setText(item.getText());
        cell.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, dp(8), 0, dp(8));
        Drawable icon = item.getIcon();
        if (icon != null) {
            int size = dp(48);
            // setCompoundDrawables uses the bounds already set on the drawable, so the icon is
            // drawn 48dp square whatever its own size.
            icon.setBounds(0, 0, size, size);
            cell.setCompoundDrawables(null, icon, null, null);
            cell.setCompoundDrawablePadding(dp(6));
        }
        cell.setOnClickListener(item.getListener());
        return cell;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
