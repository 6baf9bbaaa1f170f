package com.im.lib.im.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations.
 */
public class AnimationUtil {
    /** Slides a view out to the right over 300 ms. */
    public static Animation moveToRight() {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(300);
        return anim;
    }
}
