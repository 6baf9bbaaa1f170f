/*
 * Binds collected locations (collect type 4) into list rows. convert parses the JSON body into a
 * LocationMeta and passes it to LocationChooseClickListener on the choose icon and to
 * LocationItemClickListener on the row. It then fills the text fields from the meta and the date
 * from the row's timestamp. The Context is kept here because both listeners start the location
 * view through it.
 */
package com.sk.personalcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.lib.bean.MyCollectBean;
import com.google.gson.Gson;
import com.im.lib.im.utils.TimeUtils;
import com.sk.personalcenter.R;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

class LocationDelegate implements ItemViewDelegate<MyCollectBean> {

    final MyCollectAp adapter;
    /**
     * Used to start activities from the listeners; the image and video listeners use the adapter's
     * mContext instead.
     */
    final Context context;
    final boolean chooseMode;

    LocationDelegate(MyCollectAp adapter, Context context, boolean chooseMode) {
        this.adapter = adapter;
        this.context = context;
        this.chooseMode = chooseMode;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_type_location;
    }

    @Override
    public boolean isForViewType(MyCollectBean item, int position) {
        return item.getCollectType() == 4;
    }

    @Override
    public void convert(ViewHolder holder, MyCollectBean bean, final int position) {
        // With no body nothing is parsed. Clearing both listeners keeps a recycled view from
        // opening an earlier row's location.
        if (bean.getCollectBody() == null) {
            holder.getView(R.id.ivChoose).setOnClickListener(null);
            holder.getView(R.id.rlChoose).setOnClickListener(null);
            return;
        }
        // A new Gson is made on each bind. Both listeners capture the parsed meta, so a click uses
        // the data from that view's most recent bind.
        Gson gson = new Gson();
        final LocationMeta collectBean = gson.fromJson(bean.getCollectBody(), LocationMeta.class);

        int ivChooseId = R.id.ivChoose;

        holder.getView(ivChooseId).setOnClickListener(new LocationChooseClickListener(this,bean,position, collectBean));

        holder.getView(R.id.rlChoose).setOnClickListener(new LocationItemClickListener(this,position,bean, collectBean));

        // For example, in choose mode a row whose isChoose is true shows icon_choose. After
        // setEditMode(false) the next redraw hides the icon.
        if (adapter.isChooseMode()) {
            holder.setVisible(ivChooseId, true);
            holder.setImageResource(ivChooseId, bean.isChoose() ? R.mipmap.icon_choose : R.mipmap.icon_no_choose);
        } else {
            holder.getView(ivChooseId).setVisibility(View.GONE);
        }
        // The icon slot reuses the ivVoice id but shows a fixed location image.
        holder.setImageResource(R.id.ivVoice, R.mipmap.icon_lcs);
        // Empty content falls back to the title. The address line shows a non-empty
        // title and is cleared otherwise.
        holder.setText(R.id.tvContent,
                TextUtils.isEmpty(collectBean.getLocationContent()) ? collectBean.getLocationTitle() : collectBean.getLocationContent());
        if (!TextUtils.isEmpty(collectBean.getLocationTitle()))
            holder.setText(R.id.tvNameAdress, collectBean.getLocationTitle());
        else
            holder.setText(R.id.tvNameAdress, "");

        holder.setText(R.id.name, bean.getNickName());
        // The date describes the row's timestamp, not any field of the location data.
        holder.setText(R.id.tvDate, TimeUtils.getFriendlyTimeDesc(bean.getTimestamp()));

    }
}
