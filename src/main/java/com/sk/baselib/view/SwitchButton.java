/*
 * Draws a pill-shaped track whose colour follows the checked flag, with a white thumb at its left
 * or right end. A click goes through performClick to toggle, which flips the flag via setChecked
 * and only then reports the new value to the listener. The enableTouch flag gates both the touch
 * stream and performClick.
 */
package com.sk.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap flips it (unless touch is
 * disabled with setEnableTouch(false)) and tells the OnCheckedChangeListener; setChecked from code
 * only shows the state.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private boolean enableTouch = true;
    private OnCheckedChangeListener listener;
    private int checkedColor = Color.parseColor("#51D367");
    private int uncheckedColor = Color.parseColor("#DDDDDD");

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            // Setting the same value again skips the redraw.
            return;
        }
        this.checked = checked;
        invalidate();
    }

    public void toggle() {
        // The listener gets the value after the flip, e.g. true when the switch was off.
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    /** False makes taps leave the switch alone (it then only changes from code). */
    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setCheckedColor(int color) {
        checkedColor = color;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Guarding here too covers clicks that do not come from touch; super.performClick still
        // runs any OnClickListener.
        if (enableTouch && isEnabled()) {
            toggle();
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableTouch) {
            // Returning false consumes no touch, so no click is produced while touch is off.
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 50dp by 30dp, e.g. 150 by 90 pixels at density 3, unless the parent's spec
        // fixes or caps the size.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = h / 2f;
        paint.setColor(checked ? checkedColor : uncheckedColor);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb's radius is half the height less 2dp, leaving a 2dp rim of track; at 100 by 60
        // pixels and density 2 the centre is 30 or 70 with radius 26.
        float cx = checked ? w - r : r;
        canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
