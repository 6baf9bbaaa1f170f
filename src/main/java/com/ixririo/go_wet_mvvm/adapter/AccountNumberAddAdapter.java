/*
 * Shows account numbers as two kinds of row chosen by each item's type. Type 0 uses the content
 * layout and shows the item's number, while type 1 uses the add layout and is bound with no item
 * data. The add button and the content row are child-click targets.
 */
package com.ixririo.go_wet_mvvm.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.AccountNumber;
import com.ixririo.go_wet_mvvm.R;

import java.util.List;

public class AccountNumberAddAdapter extends BaseMultiItemQuickAdapter<AccountNumber,BaseViewHolder> {
    public AccountNumberAddAdapter(@Nullable List<AccountNumber> data) {
        super(data);
        addItemType(0,R.layout.adapter_account_content);
        addItemType(1,R.layout.adapter_account_content_add);
        addChildClickViewIds(R.id.sl_add,R.id.cl_content);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AccountNumber item) {
        // Only type 0 is filled in. A type 1 row keeps whatever its layout defines, so nothing on
        // it depends on the item.
        int type = helper.getItemViewType();
        switch (type) {
            case 0:
                helper.setText(R.id.tv_number,item.getNumber());
                break;
        }
    }
}
