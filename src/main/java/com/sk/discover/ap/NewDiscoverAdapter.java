/*
 * Binds recommended users to rows of a BaseQuickAdapter list using one fixed row layout. For each
 * item, convert loads the avatar into the HeadView portrait with a signature-keyed URL and sets
 * the name and VIP badge. It then shows the ad label and real-auth icon by flag, and writes the
 * distance and address.
 */
package com.sk.discover.ap;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.RecommendDiscoverBean;
import com.common.lib.utils.GlideUtil;
import com.sk.baselib.view.HeadView;
import com.sk.discover.R;

import imageurl.ImageUrlBuilder;

import java.util.List;

public class NewDiscoverAdapter extends BaseQuickAdapter<RecommendDiscoverBean, BaseViewHolder> {
    /**
     * Every row is inflated from adadpter_new_discover.
     */
    public NewDiscoverAdapter(int layoutResId, @Nullable List<RecommendDiscoverBean> data) {
        super(R.layout.adadpter_new_discover, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecommendDiscoverBean item) {
        HeadView rc_head = helper.getView(R.id.ri_header);
        TextView tvLocation = helper.getView(R.id.tvLocation);
        TextView tvName = helper.getView(R.id.tvName);

        String urls = ImageUrlBuilder.buildAvatarUrl(String.valueOf(item.getMemberId()), true) + "&?time=" + item.getSignatureKey();
        GlideUtil.getInstance().loadRoundImage(rc_head.getRc_conversation_portrait(), urls, 8);
        tvName.setText(item.getNickName());
        // The badge drawable for this list is passed to setVip with the level.
        rc_head.setVip(item.getVipLevel(), R.mipmap.icon_vip_fx);

        // Ad type 10 shows the ad label; any other value sets it GONE, so a recycled row drops it.
        if (item.getAdType() == 10) {
            helper.setVisible(R.id.tv_adv, true);
        } else {
            helper.setGone(R.id.tv_adv, true);
        }

        if (item.getRealAuth() == 1) {
            helper.getView(R.id.ivZr).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ivZr).setVisibility(View.GONE);
        }

        // Distances above 1000 m read as km with one decimal (2345 becomes 2.3km); others keep the
        // metre value.
        helper.setText(R.id.tvLocation, item.getDistance() > 1000 ? (Math.round(item.getDistance() / 100.0) / 10.0) + "km" : item.getDistance() + "m");

        // Both branches leave the address visible; an empty or null address falls back to the
        // unknown text.
        if (!TextUtils.isEmpty(item.getAddress())) {
            helper.setText(R.id.tv_address, item.getAddress());
            helper.getView(R.id.tv_address).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_address).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_address, "未知");
        }
    }
}
