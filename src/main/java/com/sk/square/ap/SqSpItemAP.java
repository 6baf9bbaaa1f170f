/*
 * Shows each string item as a rounded image thumbnail in the sq_item_img2 layout. The image URL is
 * the configured file resource base URI with the item appended as its path.
 */
package com.sk.square.ap;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.utils.GlideUtil;
import com.im.lib.im.manager.DataManager;
import com.sk.square.R;

public class SqSpItemAP extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageView view = holder.getView(R.id.ivImg);
        GlideUtil.getInstance().loadRoundImage(view, DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + item, 2);
    }

    protected SqSpItemAP() {
        super(R.layout.sq_item_img2);
    }
}
