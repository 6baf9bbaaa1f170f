/*
 * Builds its view tree in code: a vertical column of title, message and a row of two half-width
 * buttons, all padded by 16dp. The texts and the listener stay empty until setSomething fills
 * them, and each button handler reads the listener at click time, so the latest call decides what
 * a click reports.
 */
package com.sk.baselib.webview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small confirm dialog: optional title, a message and two buttons. The cancel button (left)
 * calls cancelClick, the confirm button (right) confirmClick; either closes the dialog.
 */
public class SelectionFrame extends Dialog {

    public interface OnSelectionFrameClickListener {
        void cancelClick();

        void confirmClick();
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;
    private OnSelectionFrameClickListener listener;

    public SelectionFrame(Context context) {
        super(context);
        // 16dp is e.g. 48 pixels at density 3; the buttons get half of it above and below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        cancelView = new TextView(context);
        confirmView = new TextView(context);
        for (TextView b : new TextView[]{cancelView, confirmView}) {
            b.setGravity(Gravity.CENTER);
            b.setPadding(0, pad / 2, 0, pad / 2);
            buttons.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
        cancelView.setOnClickListener(v -> {
            // Dismisses before calling back, so the listener runs with the dialog already closing.
            dismiss();
            if (listener != null) {
                listener.cancelClick();
            }
        });
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.confirmClick();
            }
        });
    }

    /** Sets the texts (a null or empty title hides the title) and the button listener. */
    public void setSomething(String title, String message, String cancelText, String confirmText, OnSelectionFrameClickListener listener) {
        // TextUtils.isEmpty treats null and "" alike, so either hides the title row entirely.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        messageView.setText(message);
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);
        // A null listener is accepted and turns both buttons into plain close buttons.
        this.listener = listener;
    }
}
