/*
 * Handles taps on an image row's choose icon. In the adapter's runtime choose mode it flips the
 * row's chosen flag and redraws only that row. Otherwise it opens a preview of the collected
 * image.
 */
package com.sk.personalcenter.adapter;

import android.view.View;

import cc.shinichi.library.ImagePreview;

import com.common.lib.bean.MyCollectBean;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.manager.DataManager;

class ImageChooseClickListener implements View.OnClickListener{

    final ImageDelegate delegate;
    final MyCollectBean bean;
    final int position;
    final ChatImageMessage message;

    ImageChooseClickListener(ImageDelegate delegate, MyCollectBean bean, int position, ChatImageMessage message) {
        this.delegate = delegate;
        this.bean = bean;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Only the adapter's runtime mode is read here; the delegate's fixed mode is not
        // consulted.
        if (delegate.adapter.isChooseMode()) {
            bean.setChoose(!bean.isChoose());
            delegate.adapter.notifyItemChanged(position);
        } else {
            // The preview address is the configured resource root followed by the message's
            // imageUrl.
            ImagePreview.getInstance().setContext(delegate.adapter.mContext).
                    B(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + message.getImageUrl()).C();
        }
    }
}
