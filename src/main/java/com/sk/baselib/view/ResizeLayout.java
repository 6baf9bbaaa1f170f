/*
 * Notifies one optional listener whenever this RelativeLayout's size changes, after the superclass
 * has handled the change. Setting a listener replaces any earlier one, and passing null stops the
 * notifications.
 */
package com.sk.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * <p>
 * 目的:布局大小改变通知
 * </p>
 */
public class ResizeLayout extends RelativeLayout {

    private OnResizeListener mListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

}
