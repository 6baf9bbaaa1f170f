/*
 * Paints the whole view as one anti-aliased rounded rectangle in a single solid color.
 */
package cn.miritra.views.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BannerPointView extends View {

    private Paint paint = new Paint();
    private int color;
    /**
     * Corner radius in pixels, used for both the x and y radius of the rounded corners.
     */
    private float radius = 1;

    public BannerPointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A color of 0, which is the field's default, skips drawing and leaves the view blank.
        if (color != 0) {
            RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            paint.setAntiAlias(true);
            paint.setColor(color);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
