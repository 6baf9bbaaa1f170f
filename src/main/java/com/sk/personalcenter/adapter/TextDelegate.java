/*
 * Binds collected text (collect type 0) into list rows; the body is the text itself and is not
 * parsed. convert puts the text, sender name and friendly date into the row. It attaches
 * TextChooseClickListener to the choose icon and TextItemClickListener to the text area, both
 * carrying the same text so either can open the detail page.
 */
package com.sk.personalcenter.adapter;

import android.view.View;

import com.common.lib.bean.MyCollectBean;
import com.im.lib.im.utils.TimeUtils;
import com.sk.personalcenter.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

class TextDelegate implements ItemViewDelegate<MyCollectBean> {

    final MyCollectAp adapter;
    final boolean chooseMode;

    TextDelegate(MyCollectAp adapter, boolean chooseMode) {
        this.adapter = adapter;
        this.chooseMode = chooseMode;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_type_text;
    }

    @Override
    public boolean isForViewType(MyCollectBean item, int position) {
        return item.getCollectType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, MyCollectBean bean, final int position) {
        // With no body, the previous row's listeners are cleared from a recycled holder.
        if (bean.getCollectBody() == null) {
            holder.setOnClickListener(R.id.ivChoose, null);
            holder.setOnClickListener(R.id.tlText, null);
            return;
        }
        // The same string fills the row and travels with both listeners.
        final String text = bean.getCollectBody();

        int ivChooseId = R.id.ivChoose;
        holder.setOnClickListener(ivChooseId, new TextChooseClickListener(this,bean,position, text));

        holder.setOnClickListener(R.id.tlText, new TextItemClickListener(this, position, bean, text));

        holder.setText(R.id.tvText, text);
        holder.setText(R.id.name, bean.getNickName());
        holder.setText(R.id.tvDate, TimeUtils.getFriendlyTimeDesc(bean.getTimestamp()));

        // The icon is drawn from the bean's chosen flag on each bind, so a toggle made by a
        // listener shows once notifyItemChanged rebinds the row.
        if (adapter.isChooseMode()) {
            holder.setVisible(ivChooseId, true);
            holder.setImageResource(ivChooseId, bean.isChoose() ? R.mipmap.icon_choose : R.mipmap.icon_no_choose);
        } else {
            holder.getView(ivChooseId).setVisibility(View.GONE);
        }
    }

}
