/*
 * Binds a flat list of AccountNumber items to the shared content layout, showing each number and
 * its HK$-prefixed price, with the whole content row registered as a child-click target.
 */
package com.ixririo.go_wet_mvvm.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.AccountNumber;
import com.ixririo.go_wet_mvvm.R;

public class AccountNumberTypeAdapter extends BaseQuickAdapter<AccountNumber, BaseViewHolder> {
    public AccountNumberTypeAdapter(int layoutResId) {
        super(R.layout.adapter_account_content);
        addChildClickViewIds(R.id.cl_content);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AccountNumber item) {
        helper.setText(R.id.tv_number,item.getNumber());
        helper.setText(R.id.tv_price,"HK$"+item.getPrice());
    }
}
