/*
 * Bottom sheet dialog that lets the user pick one of four payment options and reports the choice
 * as a numeric code. onCreate inflates the layout and calls initView. initView fills a
 * RecyclerView through the inner PayTypeAdapter, keeps a single selection on item clicks, shows
 * the product's original price and sizes the window to the screen width. Tapping the pay view maps
 * the selected row's position to a code and passes it to OnPayConfirmListener.onConfirm. The
 * listener is read at tap time, so setOnConfirmListener may be called before or after showing.
 */
package com.sk.baselib.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.VipProduct;
import com.sk.baselib.R;
import com.sk.baselib.bean.PayTypeSelect;
import com.sk.baselib.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class PayTypeDialog extends Dialog {
    VipProduct vipProduct;

    public PayTypeDialog(@NonNull Context context, VipProduct vipProduct) {
        super(context, R.style.BottomDialog);
        this.vipProduct = vipProduct;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_type);
        setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * Holds the code for the selected row; the confirm handler overwrites it before each callback.
     */
    int type = 1;
    private void initView() {
        RadioGroup rgPay = findViewById(R.id.rg_pay);
        TextView tvZf = findViewById(R.id.tv_zf);
        TextView tvMoney = findViewById(R.id.tv_money);
        RecyclerView rlPay = findViewById(R.id.rl_pay);
        RadioButton rbWechat = findViewById(R.id.rb_wechat);
        RadioButton rbZfb = findViewById(R.id.rb_zfb);

        rlPay.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        List<PayTypeSelect> payTypeList = new ArrayList<>();
        // The first row starts selected, so a confirm without any tap reports the code for index
        // 0, which is 5.
        payTypeList.add(new PayTypeSelect(true,"PayPal支付","", R.mipmap.icon_paypal_pay));

        payTypeList.add(new PayTypeSelect(false,"銀聯支付","", R.mipmap.icon_pay_union_pay));
        payTypeList.add(new PayTypeSelect(false,"支付寶","中國內地賬戶", R.mipmap.icon_pay_alipay));
        payTypeList.add(new PayTypeSelect(false,"AlipayHk","中國香港賬戶", R.mipmap.icon_pay_hk_al));
        PayTypeAdapter payTypeAdapter = new PayTypeAdapter(0,payTypeList);
        rlPay.setAdapter(payTypeAdapter);
        payTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Marks only the tapped position as selected and clears the rest, then redraws all
                // rows, so exactly one row stays selected.
                for (int i = 0; i < payTypeAdapter.getData().size(); i++) {
                    PayTypeSelect t = payTypeAdapter.getData().get(i);
                    if(i == position){
                        t.setSelect(true);
                    }else{
                        t.setSelect(false);
                    }
                }
                payTypeAdapter.notifyDataSetChanged();
            }
        });

        // Builds the amount text as the currency prefix followed by the product's original price;
        // vipProduct must be non-null here.
        SpanUtils.with(tvMoney).append("HK$").append(""+ vipProduct.getOriginalPrice()).create();

        /////////设置Dialog大小/////////
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full screen width makes the sheet span edge to edge, and the BOTTOM gravity below places
        // it at the foot of the screen.
        wl.width = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(wl);
        ///////设置显示动画////////
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        tvZf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing; the dialog is not dismissed here, so
                // the caller closes it.
                if(mListener != null){
                    for (int i = 0; i < payTypeAdapter.getData().size(); i++) {
                        PayTypeSelect t = payTypeAdapter.getData().get(i);
                        if(t.isSelect()){
                            // Position-to-code table: 0 gives 5, 1 gives 3, 2 gives 1, 3 gives 4,
                            // so reordering payTypeList changes which code each option sends.
                            // Example: tapping the third row and then confirming calls
                            // onConfirm(1).
                            if(i == 0){
                                type = 5;
                            }else if(i == 1){
                                type = 3;
                            }else if(i == 2){
                                type = 1;
                            }else if(i == 3){
                                type = 4;
                            }

                            break;
                        }
                    }
                    mListener.onConfirm(type);
                }
            }
        });

    }

    private class  PayTypeAdapter extends BaseQuickAdapter<PayTypeSelect, BaseViewHolder> {

        public PayTypeAdapter(int layoutResId, @Nullable List<PayTypeSelect> data) {
            super(R.layout.adapter_layout_pay, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, PayTypeSelect item) {
            // Binds one row: the name and icon always, the description only when it is non-empty
            // (otherwise that view is hidden and cleared), and the selection image from isSelect.
            helper.setText(R.id.tv_pay_type,item.getPayName());
            helper.setImageResource(R.id.iv_pay,item.getResIcon());
            if(!TextUtils.isEmpty(item.getPayDes())){
                helper.setVisible(R.id.tv_pay_name, true);
                helper.setText(R.id.tv_pay_name,item.getPayDes());
            }else{
                helper.setGone(R.id.tv_pay_name, true);
                helper.setText(R.id.tv_pay_name,"");
            }

            if(item.isSelect()){
                helper.setImageResource(R.id.iv_select_image,R.mipmap.icon_choose);
            }else{
                helper.setImageResource(R.id.iv_select_image,R.mipmap.vip_zf_wx);
            }

        }
    }

    private OnPayConfirmListener mListener = null;

    public PayTypeDialog setOnConfirmListener(OnPayConfirmListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnPayConfirmListener {
        void onConfirm(int payType);
    }

}
