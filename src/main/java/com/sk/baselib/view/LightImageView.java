/*
 * Image view that, when SkinUtils reports a light skin, replaces its image with the srcLight
 * drawable from its XML attributes; otherwise it behaves as a plain AppCompatImageView.
 */
package com.sk.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sk.baselib.R;
import com.sk.baselib.SkinUtils;

public class LightImageView extends AppCompatImageView {

    /**
     * This constructor has no attributes, so init is not called and srcLight never applies.
     */
    public LightImageView(Context context) {
        super(context);
    }

    public LightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public LightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (!SkinUtils.getSkin(context).isLight()) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LightImageView);

        if (ta.hasValue(R.styleable.LightImageView_srcLight)) {
            Drawable draw = ta.getDrawable(R.styleable.LightImageView_srcLight);
            // Runs after the super constructor, so this overrides any src that the super
            // constructor already set.
            setImageDrawable(draw);
        }

        ta.recycle();


    }
}
