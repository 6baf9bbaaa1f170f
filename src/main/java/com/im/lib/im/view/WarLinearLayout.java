package com.im.lib.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports every touch it dispatches (e.g. to close the keyboard when the chat
 * list is touched) before handling it as usual.
 */
public class WarLinearLayout extends LinearLayout {

    /** Sees each touch event dispatched to the layout. */
    public interface DispatchTouchChangeValue {
        void setDispatchTouch(MotionEvent ev);
    }

    private DispatchTouchChangeValue dispatchTouchChangeValue;

    public WarLinearLayout(Context context) {
        super(context);
    }

    public WarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WarLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDispatchTouchChangeValue(DispatchTouchChangeValue value) {
        this.dispatchTouchChangeValue = value;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchChangeValue != null) {
            dispatchTouchChangeValue.setDispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
