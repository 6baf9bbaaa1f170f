/*
 * Text view whose color follows the app skin: black for a light skin, white otherwise.
 */
package com.sk.baselib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sk.baselib.R;
import com.sk.baselib.SkinUtils;

public class SkinTextView extends AppCompatTextView {

    public SkinTextView(Context context) {
        super(context);
        init();
    }
    public SkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        // Runs once from each constructor, after XML attributes are applied, so it replaces any
        // layout textColor and does not follow later skin changes.
        if(SkinUtils.getSkin(getContext()).isLight())setTextColor(getContext().getResources().getColorStateList(R.color.black));
        else setTextColor(getContext().getResources().getColorStateList(R.color.white));
    }
}
