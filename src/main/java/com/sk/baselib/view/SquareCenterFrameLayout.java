/*
 * Frame layout that measures itself as a square whose side is the width it is offered.
 */
package com.sk.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 以测量宽度为边长的正方形布局
 */
public class SquareCenterFrameLayout extends FrameLayout {

    public SquareCenterFrameLayout(Context context) {
        super(context);
    }

    public SquareCenterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCenterFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED,
        // so an unbounded width yields a 0x0 square.
        int viewWidth = getDefaultSize(0, widthMeasureSpec);
        int viewHeight = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(viewWidth,viewHeight);
        //宽高都按测量宽度精确测量，使布局宽高相等
        int viewSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(viewSpec,viewSpec);
    }
}
