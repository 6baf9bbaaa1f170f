// Stand-in for com.iap.basic.alipay.view.ZoomTextView of the Alipay+ SDK (not served by a
// registry): a one-line TextView that shrinks its text size until the text fits its width.
package com.iap.basic.alipay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class ZoomTextView extends AppCompatTextView {
    private static final float MIN_SP = 10f;

    public ZoomTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public ZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || getText() == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().scaledDensity;
        float sizeSp = getTextSize() / density;
        while (sizeSp > MIN_SP && getPaint().measureText(getText().toString()) > available) {
            sizeSp -= 1f;
            getPaint().setTextSize(sizeSp * density);
        }
        if (sizeSp * density != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }
}
