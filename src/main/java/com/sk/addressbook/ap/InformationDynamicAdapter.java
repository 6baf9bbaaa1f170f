/*
 * A thumbnail list for news and dynamic items. Each item's url is appended to the app config's
 * file resource URI together with an image-resize query for a width of 120, then loaded through
 * GlideUtil. The play icon shows only for message type 2.
 */
package com.sk.addressbook.ap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.InforDynamic;
import com.common.lib.utils.GlideUtil;
import com.im.lib.im.manager.DataManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.addressbook.R;

/**
 * 资讯动态列表
 */
public class InformationDynamicAdapter extends BaseQuickAdapter<InforDynamic, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, InforDynamic item) {
        RoundedImageView imageView = holder.getView(R.id.iv_video);
        String mediaUrl = DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + item.getUrl() + "?x-oss-process=image/resize,m_lfit,w_120";
        GlideUtil.getInstance().loadImage(imageView, mediaUrl);
        //类型为2时显示播放图标
        if (item.getMsgType() == 2) {
            holder.setVisible(R.id.ivPlay, true);
        } else {
            // setGone keeps the hidden icon from taking space. Setting the icon on every bind
            // stops a recycled row from keeping a play icon from an earlier item.
            holder.setGone(R.id.ivPlay, true);
        }
    }

    protected InformationDynamicAdapter() {
        super(R.layout.adapter_information_dynamic);
    }
}
