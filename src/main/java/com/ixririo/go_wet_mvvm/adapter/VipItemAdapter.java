/*
 * Binds VIP purchase options to cards. Each card shows its day count with a 天 suffix, and its
 * background switches on the item's selected flag. A card shows either the original price alone or
 * a promotional price together with the original price and the saving. The selected state is read
 * from the item, so moving the highlight means updating items and refreshing the adapter.
 */
package com.ixririo.go_wet_mvvm.adapter;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.VipProduct;
import com.ixririo.go_wet_mvvm.R;

public class VipItemAdapter extends BaseQuickAdapter<VipProduct,BaseViewHolder> {
    public VipItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipProduct item) {
        helper.setText(R.id.tv_day,item.getVipDay()+"天");
        ((FrameLayout)helper.getView(R.id.fl_bg)).setBackgroundResource(item.isSelect() ? R.drawable.bg_vip_product_bg_select : R.drawable.bg_vip_product_bg);
        // A promotion value of 0 shows only the original price and hides the two extra labels. Any
        // other value takes the promotional branch.
        if (item.getPromotion() == 0){
            helper.setVisible(R.id.tv_original_price,false);
            helper.setVisible(R.id.tv_qs,false);
            helper.setText(R.id.tv_money,""+item.getOriginalPrice());
        }else {
            helper.setText(R.id.tv_money,""+item.getPromotionPrice());
            helper.setText(R.id.tv_original_price,getContext().getResources().getString(R.string.pay_original)+"HK$"+item.getOriginalPrice());
            // The saving is the original price minus the promotional price. For example, 198 and
            // 158 give HK$40 after the saving label.
            helper.setText(R.id.tv_qs,getContext().getResources().getString(R.string.pay_saveing)+"HK$"+(item.getOriginalPrice() - item.getPromotionPrice()));
            // Passing false to setGone makes these labels visible again. This is needed because a
            // recycled card may have had them hidden by the non-promotion branch.
            helper.setGone(R.id.tv_original_price,false);
            helper.setGone(R.id.tv_qs,false);

        }
    }
}
