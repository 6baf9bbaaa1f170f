/*
 * Styles a TextView as an account label: digits-only accounts get a highlight color and a trailing
 * icon, others get grey text and no drawables.
 */
package com.im.lib.im.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.im.lib.im.R;

public class TextDrawableUtils {

    // Sets the drawable at the end (right) position of the text view
    public static void addDrawableLeft(Context context, TextView textView, int drawable){
        Drawable drawableLeft = context.getResources().getDrawable(drawable);
        // setCompoundDrawables draws using existing bounds, so they are set to the drawable's
        // minimum size first.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawableLeft, null);
    }

    public static void isAccountColor(Context context, String text, TextView textView){
        textView.setText("小咚號:"+text);
        // Digits-only accounts get the highlight color and icon
        if (RegexUtils.isMatch("[0-9]*", text)){
            textView.setTextColor(context.getResources().getColor(R.color.color_ff5e1f));
            addDrawableLeft(context,textView,R.mipmap.icon_be_l);
        }else {
            textView.setTextColor(context.getResources().getColor(R.color.hd_font_999));
            // Clearing drawables stops an icon set by an earlier digits-only call from remaining.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }
}
