/*
 * Binds collected images (collect type 1) into list rows for MyCollectAp. convert reads the row's
 * body, parsing it as a ChatImageMessage when it names an imageUrl, and loads the picture through
 * GlideUtil. It then attaches ImageItemClickListener to the image area and
 * ImageChooseClickListener to the choose icon. Both listeners read the adapter's runtime choose
 * mode when clicked, and the image-area listener also reads this delegate's fixed chooseMode.
 */
package com.sk.personalcenter.adapter;

import android.view.View;
import android.widget.ImageView;

import com.common.lib.bean.MyCollectBean;
import com.common.lib.utils.GlideUtil;
import com.google.gson.Gson;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.utils.TimeUtils;
import com.sk.personalcenter.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import imageurl.ImageUrlBuilder;

class ImageDelegate implements ItemViewDelegate<MyCollectBean> {

    final MyCollectAp adapter;
    /**
     * Fixed when the adapter is built. ImageItemClickListener reads it to send taps to
     * onItemChoose instead of toggling or previewing.
     */
    final boolean chooseMode;

    ImageDelegate(MyCollectAp adapter, boolean chooseMode) {
        this.adapter = adapter;
        this.chooseMode = chooseMode;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_type_video;
    }

    @Override
    public boolean isForViewType(MyCollectBean item, int position) {
        return item.getCollectType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, MyCollectBean bean, final int position) {
        // Rows without a body get no picture or text. Detaching the listeners stops a reused view
        // from acting on an earlier row's data.
        if (bean.getCollectBody() == null) {
            holder.getView(R.id.rlImg).setOnClickListener(null);
            holder.getView(R.id.ivChoose).setOnClickListener(null);
            return;
        }
        ImageView imageView = holder.getView(R.id.ivPic);
        String showUrl = bean.getCollectBody();
        ChatImageMessage message = null;
        // The body is either a plain image path or a serialized ChatImageMessage
        if (bean.getCollectBody().contains("imageUrl")) {
            Gson gson = new Gson();
            message = gson.fromJson(bean.getCollectBody(), ChatImageMessage.class);
            // From here showUrl holds the message's own image path rather than the JSON text.
            showUrl = message.getImageUrl();
        }

        // Both body forms are turned into a full address the same way before the picture is
        // loaded.
        String imgPath = ImageUrlBuilder.toFullUrl(showUrl);

        GlideUtil.getInstance().loadRoundImage(imageView, imgPath, 8);
        holder.setText(R.id.tvName, bean.getNickName());
        final String finalShowUrl = showUrl;
        // The image-area listener gets the path, which is either the plain body or the parsed
        // imageUrl.
        holder.getView(R.id.rlImg).setOnClickListener(new ImageItemClickListener(this,position,bean,finalShowUrl));

        int ivChooseId = R.id.ivChoose;

        final ChatImageMessage finalMessage = message;
        // The choose-icon listener gets the parsed message, which stays null when the body was a
        // plain path.
        holder.getView(ivChooseId).setOnClickListener(new ImageChooseClickListener(this,bean,position, finalMessage));

        holder.setText(R.id.tvDate, TimeUtils.getFriendlyTimeDesc(bean.getTimestamp()));

        // The icon shows the chosen state only in runtime choose mode. Otherwise GONE removes it
        // from layout, so the row reserves no space for it.
        if (adapter.isChooseMode()) {
            holder.setVisible(ivChooseId, true);
            holder.setImageResource(ivChooseId, bean.isChoose() ? R.mipmap.icon_choose : R.mipmap.icon_no_choose);
        } else {
            holder.getView(ivChooseId).setVisibility(View.GONE);
        }
    }
}
