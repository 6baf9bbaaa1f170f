/*
 * Binds collected videos (collect type 2) into list rows. convert parses the JSON body into a
 * second MyCollectBean that holds the video fields. It attaches VideoChooseClickListener to the
 * choose icon and VideoItemClickListener to the picture area, both carrying that parsed bean. It
 * then loads a cover taken from the resource URL or from a path built out of the video path and
 * MD5.
 */
package com.sk.personalcenter.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.lib.bean.MyCollectBean;
import com.common.lib.utils.GlideUtil;
import com.google.gson.Gson;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.TimeUtils;
import com.sk.personalcenter.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

class VideoDelegate implements ItemViewDelegate<MyCollectBean> {

    final MyCollectAp adapter;
    final boolean chooseMode;

    VideoDelegate(MyCollectAp adapter, boolean chooseMode) {
        this.adapter = adapter;
        this.chooseMode = chooseMode;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_type_video;
    }

    @Override
    public boolean isForViewType(MyCollectBean item, int position) {
        return item.getCollectType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, MyCollectBean bean, final int position) {
        // A recycled holder keeps its old listeners unless they are removed here.
        if (bean.getCollectBody() == null) {
            holder.getView(R.id.ivChoose).setOnClickListener(null);
            holder.getView(R.id.rlImg).setOnClickListener(null);
            return;
        }
        Gson gson = new Gson();
        // The outer bean supplies name, date and chosen flag. The parsed bean supplies video path,
        // alternate source, cover URL and MD5.
        MyCollectBean collectBean = gson.fromJson(bean.getCollectBody(), MyCollectBean.class);

        int ivChooseId = R.id.ivChoose;

        holder.getView(ivChooseId).setOnClickListener(new VideoChooseClickListener(this,bean,position, collectBean));
        holder.getView(R.id.rlImg).setOnClickListener(new VideoItemClickListener(this,position,bean, collectBean));

        if (adapter.isChooseMode()) {
            holder.setVisible(ivChooseId, true);
            holder.setImageResource(ivChooseId, bean.isChoose() ? R.mipmap.icon_choose : R.mipmap.icon_no_choose);
        } else {
            holder.getView(ivChooseId).setVisibility(View.GONE);
        }
        // ivVoicePay is made visible on every bound video row.
        holder.getView(R.id.ivVoicePay).setVisibility(View.VISIBLE);
        ImageView imageView = holder.getView(R.id.ivPic);

        GlideUtil mGlideUirls;
        // A non-empty resourceUrl is used as the cover. Otherwise, for videoPath
        // "media/v/clip.mp4" and fileMd5 "ab12", the path is "media/v/ab12.jpg". A videoPath that is
        // missing or has no "/" leaves the cover empty.
        if (!TextUtils.isEmpty(collectBean.getResourceUrl())) {
            mGlideUirls = GlideUtil.getInstance();
            mGlideUirls.loadRoundImage(imageView, DataManager.Companion.getInstance().getAppConfig()
                    .getFileResourceUri() + collectBean.getResourceUrl(), 8);
        } else if (collectBean.getVideoPath() != null && collectBean.getVideoPath().contains("/")) {
            // Without a cover URL the cover is expected next to the video file, named by its MD5
            String imagePath = collectBean.getVideoPath().substring(0, collectBean.getVideoPath().lastIndexOf("/")) + "/"
                    + collectBean.getFileMd5() + ".jpg";
            GlideUtil mGlideUtil = GlideUtil.getInstance();
            mGlideUtil.loadRoundImage(imageView, DataManager.Companion.getInstance().getAppConfig().
                    getFileResourceUri() + imagePath, 8);

        } else {
            // Clearing the drawable keeps a recycled view from showing the previous row's cover.
            imageView.setImageDrawable(null);
        }

        holder.setText(R.id.tvName, bean.getNickName());
        holder.setText(R.id.tvDate, TimeUtils.getFriendlyTimeDesc(bean.getTimestamp()));
    }

}
