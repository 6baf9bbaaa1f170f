/*
 * A BaseQuickAdapter over strings, created with layout id 0, whose bind step leaves every row
 * untouched.
 */
package com.sk.addressbook.ap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class GroupBlackAp extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
    }

    protected GroupBlackAp() {
        super(0);
    }

}
