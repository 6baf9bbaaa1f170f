/*
 * Fills grid cells for recommended users from a list held by BaseQuickAdapter. For each item,
 * convert sizes the head area from the screen width and loads the avatar from a URL built from the
 * member id and signature key. It then toggles the friend, VIP, real-auth and ad-type badges
 * before writing the distance and address. The flags are compared to fixed codes: 1 for friend and
 * real auth, and 10 for VIP level and ad type.
 */
package com.sk.discover.ap;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.RecommendDiscoverBean;
import com.common.lib.utils.GlideUtil;
import com.im.lib.im.utils.DisplayUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.baselib.utils.ScreenUtils;
import com.sk.discover.R;

import imageurl.ImageUrlBuilder;

import java.util.List;

public class DiscoverAp extends BaseQuickAdapter<RecommendDiscoverBean, BaseViewHolder> {
    private final Context context;

    public DiscoverAp(Context context, int layoutResId, List<RecommendDiscoverBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendDiscoverBean bean) {
        RelativeLayout rl_head = helper.getView(R.id.rl_head);
        // Head height is half the screen width minus 43dp in pixels: a 1080 px screen at density 3
        // gives 540 - 129 = 411.
        int ceil = ScreenUtils.getScreenWidth(context) / 2 - DisplayUtil.INSTANCE.dip2px(context, 43);
        Log.i("hd", ceil + "  hd");

        // The cast requires rl_head to sit inside a FrameLayout; any other parent type throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_head.getLayoutParams();
        layoutParams.height = ceil;
        rl_head.setLayoutParams(layoutParams);

        helper.setText(R.id.tvName, bean.getNickName());
        RoundedImageView ivImg = helper.getView(R.id.ivImg);
        // Appending the signature key changes the URL whenever the key changes, so Glide's
        // URL-keyed cache fetches the new avatar.
        String urls = ImageUrlBuilder.buildAvatarUrl(String.valueOf(bean.getMemberId()), true) + "&?time=" + bean.getSignatureKey();
        Log.e("urls", urls);
        GlideUtil.getInstance().loadRoundImage(ivImg, urls, 8);
        ImageView ivIsFriends = helper.getView(R.id.ivIsFriends);
        if (bean.getIsFriend() == 1) {
            ivIsFriends.setImageResource(R.mipmap.icon_hy);
        } else {
            // Resource id 0 clears the icon, so a recycled non-friend cell shows none.
            ivIsFriends.setImageResource(0);
        }

        // A VIP level of 10 gets the plain name colour with the VIP icon hidden; any other level
        // gets the theme colour and the icon.
        if (bean.getVipLevel() == 10) {
            helper.setTextColor(R.id.tvName, context.getResources().getColor(R.color.hd_font_33));
            helper.setVisible(R.id.ivVip, false);
        } else {
            helper.setTextColor(R.id.tvName, context.getResources().getColor(R.color.main_theme_color));
            helper.setVisible(R.id.ivVip, true);
        }

        if (bean.getRealAuth() == 1) {
            helper.getView(R.id.ivZr).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ivZr).setVisibility(View.GONE);
        }

        if (bean.getAdType() == 10) {
            helper.getView(R.id.ivTj).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ivTj).setVisibility(View.GONE);
        }


        double distance = bean.getDistance();
        // Above 1000 m the distance is shown in km with one decimal: 1550 gives round(15.5)=16,
        // shown as 1.6km.
        helper.setText(R.id.tvLocation, distance > 1000 ? (Math.round(bean.getDistance() / 100.0) / 10.0) + "km" : bean.getDistance() + "m");
        // The address view is made visible in both branches; an empty or null address shows the
        // unknown placeholder.
        if (!TextUtils.isEmpty(bean.getAddress())) {
            helper.setText(R.id.tv_address, bean.getAddress());
            helper.getView(R.id.tv_address).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_address).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_address, "未知");
        }

    }
}
