/*
 * Renders a sectioned list of account numbers from AccountNumberType items. Header rows show the
 * item's category label, and content rows show the nested number and its price prefixed with HK$.
 * Taps on the "more" view and on the content row are registered as child clicks, so the host's
 * child-click listener receives both.
 */
package com.ixririo.go_wet_mvvm.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.AccountNumberType;
import com.ixririo.go_wet_mvvm.R;

import java.util.List;

public class AccountNumberAdapter extends BaseSectionQuickAdapter<AccountNumberType,BaseViewHolder> {
    public AccountNumberAdapter(int headLayoutResId, int layoutResId, @Nullable List<AccountNumberType> data) {
        super(R.layout.adapter_account_head, R.layout.adapter_account_content, data);
        addChildClickViewIds(R.id.tv_more, R.id.cl_content);
    }

    @Override
    protected void convertHeader(@NonNull BaseViewHolder helper, @NonNull AccountNumberType item) {
        helper.setText(R.id.tv_head_content, item.getNumberType());
        item.isHeader();
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, AccountNumberType item) {
        // Content rows dereference getAccountNumber() for both number and price, so every
        // non-header item must carry an AccountNumber or binding throws.
        helper.setText(R.id.tv_number,item.getAccountNumber().getNumber());
        helper.setText(R.id.tv_price,"HK$"+item.getAccountNumber().getPrice());
    }
}
