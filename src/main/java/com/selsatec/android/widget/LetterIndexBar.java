/*
 * Draws a vertical strip of 28 index labels in equal-height rows and maps touches to rows.
 * onSizeChanged sets the row height. onDraw uses it to centre each label and to put a highlight
 * circle behind the selected one. onTouchEvent updates selectedIndex, tells the listener which
 * label is under the finger and when the touch is released, and then redraws.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.im.lib.im.R;

public class LetterIndexBar extends View {

    // ↑ A B C D E F G H I J K L M N O P Q R S T U V W X Y Z #
    private static final String[] LETTERS = {
        "↑","A", "B", "C", "D", "E", "F", "G", "H", "I",
        "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
        "T", "U", "V", "W", "X", "Y", "Z", "#"
    };

    private LetterListener listener;  //接口，用于监听用户的触摸事件。
    private Paint paint;  // 画笔

    /**
     * A value of -1 means no row is selected, so no highlight is drawn.
     */
    private int selectedIndex = -1;  //选中的字母的索引
    private float itemHeight;  // 每个字母所占的高度
    /**
     * Converts 12dp to pixels. This field initializer runs after the View superclass constructor,
     * so resources are already available.
     */
    private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics());
    private int viewWidth;

    private int resolveColor(int colorRes){
        return getResources().getColor(colorRes);
    }

    // 绘制索引字母
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 设置背景颜色为透明色
        this.setBackgroundColor(Color.TRANSPARENT);

        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            // Centres the label horizontally: half the view width minus half the text width.
            int x = (int) ((viewWidth / 2f) - paint.measureText(letter) / 2);
            Rect rect = new Rect();
            paint.getTextBounds(letter, 0, letter.length(), rect);
            int textHeight = rect.height();
            // y is the text baseline: the row top (itemHeight*i), plus half a row, plus half the
            // text height. For example, with itemHeight 20, i=2 and a text height of 10, y =
            // 40+10+5 = 55.
            int y = (int) ((itemHeight / 2) + textHeight / 2f + (itemHeight * i));

            // 设置选中背景颜色
            paint.setColor(selectedIndex == i ? resolveColor(R.color.colorAccent_light) : Color.TRANSPARENT);
            // The circle is centred in the row with a radius of 0.8 times the text height.
            // Unselected rows draw it in transparent colour, so nothing shows.
            canvas.drawCircle(viewWidth/ 2f, itemHeight * (i + 0.5f) * 1, 1.6f * textHeight / 2, paint);
            paint.setColor(resolveColor(selectedIndex == i ? R.color.white : R.color.quick_index_side_bar));

            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        // 计算每个字母所占的高度
        itemHeight = getMeasuredHeight() * 1f / LETTERS.length;

    }

    // 处理触摸事件，记录所选中的索引，通知监听器。接口中有两个方法，一个负责选中索引时触发，
    // 另一个在触摸事件释放时触发。监听器中可以根据选中的索引来滚动列表等操作。
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Truncation picks the row. For example, y=45 with itemHeight 20 gives index 2,
                // which is "B".
                int index = (int) (event.getY() / itemHeight);
                if(index < 0){
                    return true;
                }
                // Moving within the same row sends no repeat notification. The selection is only
                // recorded while a listener is set, so without one nothing is highlighted.
                if (index >= 0 && index < LETTERS.length && index != selectedIndex) {
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release or cancel clears the selection, so the next redraw shows no highlight.
                selectedIndex = -1;
                if (listener != null) {
                    listener.onLetterReleased();
                }
                invalidate();
                break;
        }
        // Returning true for every event keeps the view receiving the MOVE and UP events that
        // follow a DOWN.
        return true;
    }

    public void setOnLetterIndexSelectionListener(LetterListener listener) {
        this.listener = listener;
    }

    public interface LetterListener {
        void onLetterChanged(String letter);
        void onLetterReleased();
    }

    public LetterIndexBar(Context context, AttributeSet attrs) {
        // This two-argument form is the one used when the view is inflated from XML, and it passes
        // a default style of 0.
        this(context, attrs, 0);
    }

    public LetterIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(resolveColor(R.color.quick_index_side_bar));
        paint.setTextSize(textSize);
    }
}
