/*
 * Handles taps on an image row's picture and picks one outcome by priority. With the delegate's
 * fixed chooseMode it reports the position to the adapter's ActionListener. In runtime choose mode
 * it toggles the row's chosen flag. Otherwise the image opens in a one-item preview.
 */
package com.sk.personalcenter.adapter;

import android.view.View;

import com.common.lib.bean.MyCollectBean;
import com.priratia.image_preview.ImagePreviewActivity;

import imageurl.ImageUrlBuilder;

import java.util.ArrayList;

class ImageItemClickListener implements View.OnClickListener{

    final ImageDelegate delegate;
    final int position;
    final MyCollectBean bean;
    final String url;

    ImageItemClickListener(ImageDelegate delegate, int position, MyCollectBean bean,String url) {
        this.delegate = delegate;
        this.position = position;
        this.bean = bean;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Fixed mode is checked before runtime mode, so a picker list never toggles flags or opens
        // previews.
        if (delegate.chooseMode) {
            delegate.adapter.getActionListener().onItemChoose(position);
        } else if (delegate.adapter.isChooseMode()) {
            bean.setChoose(!bean.isChoose());
            delegate.adapter.notifyItemChanged(position);
        } else {
            // The list holds a single URL equal to the start URL, so the preview has exactly one
            // page.
            ArrayList<String> urlList = new ArrayList<>();
            urlList.add(ImageUrlBuilder.toFullUrl(url));
            ImagePreviewActivity.start(delegate.adapter.mContext, ImageUrlBuilder.toFullUrl(url), urlList);
        }
    }
}
