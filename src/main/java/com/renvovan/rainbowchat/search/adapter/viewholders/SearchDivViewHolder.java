/*
 * Holds a search row that shows no data; its bind ignores the item and leaves the view as
 * inflated.
 */
package com.renvovan.rainbowchat.search.adapter.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 搜索 视图
 */
public class SearchDivViewHolder extends BaseViewHolder {

    public SearchDivViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {

    }
}
