package com.common.lib.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's image loading: plain, rounded-corner and video-cover loads through Glide. A load is
 * skipped when the view or its context is gone (for example a destroyed activity).
 */
public class GlideUtil {
    private static final GlideUtil INSTANCE = new GlideUtil();

    private GlideUtil() {
    }

    public static GlideUtil getInstance() {
        return INSTANCE;
    }

    private static boolean canLoad(ImageView view) {
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        if (context instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    /** Loads the url as is into the view. */
    public void loadImage(ImageView view, String url) {
        if (!canLoad(view)) {
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    /** Loads the url centre-cropped with corners rounded by radius dp. */
    public void loadRoundImage(ImageView view, String url, int radius) {
        if (!canLoad(view)) {
            return;
        }
        int px = Math.max(1, dp(view.getContext(), radius));
        Glide.with(view).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(px)))
                .into(view);
    }

    /** Loads the url centre-cropped, showing placeholderRes while loading and when it fails. */
    public void loadRoundImage2(ImageView view, String url, int placeholderRes) {
        if (!canLoad(view)) {
            return;
        }
        Glide.with(view).load(url)
                .apply(new RequestOptions().centerCrop().placeholder(placeholderRes).error(placeholderRes))
                .into(view);
    }

    /**
     * Sizes the video frame from the clip's height and width (portrait clips at half the screen
     * width, landscape ones at two thirds, keeping the clip's ratio) and loads the cover into it.
     * Unknown sizes (0) give a 4:3 landscape frame.
     */
    public void loadImageVideo(ImageView view, String url, View frame, int high, int wide) {
        if (!canLoad(view)) {
            return;
        }
        if (frame != null) {
            int screen = screenWidth(view.getContext());
            int width;
            int height;
            if (high <= 0 || wide <= 0) {
                width = screen * 2 / 3;
                height = width * 3 / 4;
            } else if (high >= wide) {
                width = screen / 2;
                height = (int) ((long) width * high / wide);
            } else {
                width = screen * 2 / 3;
                height = (int) ((long) width * high / wide);
            }
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = height;
                frame.setLayoutParams(lp);
            }
        }
        Glide.with(view).load(url).apply(new RequestOptions().centerCrop()).into(view);
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int screenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
