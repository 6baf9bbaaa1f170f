/*
 * Link movement method that opens a ClickableSpan only on a short tap. A down on a link records
 * the time, and an up on a link fires the first span under the finger only when less than 500 ms
 * have passed. Down and up events on links are consumed either way, while touches that miss every
 * span, and other actions, go to LinkMovementMethod. One instance is shared through getInstance,
 * so every text view using it shares the recorded press time.
 */
package com.im.lib.im.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that tells a tap on a link from a long press: a press held longer than the
 * long-press time does not open the link, so the text view's long-click still works.
 */
public class LinkMovementClickMethod extends LinkMovementMethod {
    /**
     * Longest press, in milliseconds, that still counts as a tap on a link.
     */
    private static final long CLICK_DELAY = 500L;
    private static LinkMovementClickMethod sInstance;
    /**
     * Time of the last down on a link, read by the following up.
     */
    private long lastClickTime;

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts the touch point to layout coordinates by removing the padding and adding
            // the scroll offset.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // For example, a down at 1000 ms and an up at 1300 ms gives 300 < 500 and
                    // clicks, while an up at 1600 ms gives 600 and does nothing.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        links[0].onClick(widget);
                    }
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
                // Both down and up on a link are consumed, so the superclass never opens the link
                // on its own.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
