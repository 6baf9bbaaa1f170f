// Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk), whose served build checks each captcha with its
// vendor's servers: the loading icon view.
package com.geetest.sdk;

import android.content.Context;
import android.widget.ImageView;

public class GT3LoadImageView extends ImageView {
    private int loadViewWidth;
    private int loadViewHeight;

    public GT3LoadImageView(Context context) {
        super(context);
    }

    public void setIconRes(int resId) {
        setImageResource(resId);
    }

    public void setLoadViewWidth(int width) {
        this.loadViewWidth = width;
    }

    public void setLoadViewHeight(int height) {
        this.loadViewHeight = height;
    }

    public int getLoadViewWidth() {
        return loadViewWidth;
    }

    public int getLoadViewHeight() {
        return loadViewHeight;
    }
}
