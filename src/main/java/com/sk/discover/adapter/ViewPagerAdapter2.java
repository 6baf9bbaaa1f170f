/*
 * Binds an array of recommended users to cards in a RecyclerView, one card per array element.
 * onCreateViewHolder inflates the card layout, the holder looks up its child views once, and
 * onBindViewHolder fills in the name, avatar, badges, friend buttons, address with distance, and
 * sex icon from the bean at that position. Each clickable part reports back through the single
 * OnItemClickListener with an int type and the bean, so the owner decides what add, close, send or
 * open means.
 */
package com.sk.discover.adapter;

import app.alarm.UserAvatarLoader;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.RecommendDiscoverBean;
import com.im.lib.im.MyApplicationUtils;
import com.sk.baselib.view.HeadView;
import com.sk.discover.R;

public class ViewPagerAdapter2 extends RecyclerView.Adapter<ViewPagerAdapter2.ViewPagerHolder> {

    /**
     * Callback for card taps. The type is 0 for add, 1 for close, 2 for send and 3 for the card
     * body, as wired in onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onItemClick(int type, RecommendDiscoverBean bean);
    }

    OnItemClickListener listener;

    /**
     * Held by reference, and both getItemCount and onBindViewHolder read it directly, so its
     * length fixes the item count.
     */
    private RecommendDiscoverBean[] beans;

    public ViewPagerAdapter2(RecommendDiscoverBean[] beans, OnItemClickListener listener) {
        this.beans = beans;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewPagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_map_item_layout, parent, false);
        return new ViewPagerHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerHolder holder, int position) {
        RecommendDiscoverBean bean = beans[position];
        String nickName = bean.getNickName();
        // Names longer than eight characters are cut to eight plus an ellipsis: "abcdefghij" shows
        // as "abcdefgh...", while an eight-character name shows in full.
        if (nickName.length() > 8) {
            holder.nameView.setText(nickName.substring(0, 8) + "...");
        } else {
            holder.nameView.setText(bean.getNickName());
        }

        UserAvatarLoader.refreshAvatarForContext(holder.headView.getRc_conversation_portrait(), MyApplicationUtils.getInstance(), bean.getMemberId(), 8, false, false);
        holder.headView.setVip(bean.getVipLevel());
        holder.headView.setAdv(bean.getAdType());

        // Friends get the send button and everyone else gets the add button, so exactly one of the
        // two is visible.
        if (bean.getIsFriend() == 1) {
            holder.addView.setVisibility(View.GONE);
            holder.sendView.setVisibility(View.VISIBLE);
        } else {
            holder.addView.setVisibility(View.VISIBLE);
            holder.sendView.setVisibility(View.GONE);
        }

        if (bean.getRealAuth() == 1) {
            holder.realAuthView.setVisibility(View.VISIBLE);
        } else {
            holder.realAuthView.setVisibility(View.GONE);
        }

        // These four views are hidden on every bind, so a recycled holder never carries them over.
        holder.hotTagView.setVisibility(View.GONE);
        holder.hotBgView.setVisibility(View.GONE);
        holder.hotView.setVisibility(View.GONE);
        holder.headAdvView.setVisibility(View.GONE);

        // setText must run before the distance append below, because append adds to the current
        // text. The label is visible in both branches, with a fixed unknown text when the address
        // is empty or null.
        if (!TextUtils.isEmpty(bean.getAddress())) {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText("地址：" + bean.getAddress());
        } else {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText("地址：未知");
        }

        double distance = bean.getDistance();
        // Above 1000 m the distance is shown in km with one decimal: 2345 gives round(23.45)=23,
        // then 2.3km. A distance of 1000 or less stays in metres.
        holder.addressView.append(distance > 1000 ? (" 距離：" + (Math.round(bean.getDistance() / 100.0) / 10.0) + "km") : ("   距離： " + bean.getDistance() + "m"));

        if (bean.getSex() == 0) {
            holder.sexView.setImageResource(R.mipmap.icon_sex_woman);
        } else {
            holder.sexView.setImageResource(R.mipmap.icon_sex_man);
        }

        // Listeners are set on every bind and capture this position's bean, replacing any listener
        // left on a recycled holder.
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(0, bean);
            }
        });
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(1, bean);
            }
        });
        holder.sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(2, bean);
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(3, bean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return beans.length;
    }

    /**
     * Caches the child view lookups once per inflated card, so binding makes no findViewById
     * calls.
     */
    class ViewPagerHolder extends RecyclerView.ViewHolder {

        HeadView headView;
        TextView nameView;
        TextView addressView;
        ImageView sexView;
        ImageView realAuthView;
        ImageView hotBgView;
        ImageView hotView;
        TextView headAdvView;
        TextView addView;
        TextView sendView;
        TextView closeView;
        ImageView hotTagView;
        ConstraintLayout contentLayout;

        public ViewPagerHolder(@NonNull View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.vip_head);
            nameView = itemView.findViewById(R.id.tv_name);
            addressView = itemView.findViewById(R.id.tv_address);
            TextView distanceView = itemView.findViewById(R.id.tv_discance);
            sexView = itemView.findViewById(R.id.iv_sex);
            hotBgView = itemView.findViewById(R.id.iv_hot_bg);
            headAdvView = itemView.findViewById(R.id.tv_head_adv);
            hotView = itemView.findViewById(R.id.iv_hot);
            realAuthView = itemView.findViewById(R.id.iv_rz);
            addView = itemView.findViewById(R.id.tv_add);
            sendView = itemView.findViewById(R.id.tv_send);
            closeView = itemView.findViewById(R.id.tv_close);
            hotTagView = itemView.findViewById(R.id.iv_hot_tag);
            contentLayout = itemView.findViewById(R.id.ll_content);
            RelativeLayout rlContentLayout = itemView.findViewById(R.id.rl_content);
        }
    }
}
