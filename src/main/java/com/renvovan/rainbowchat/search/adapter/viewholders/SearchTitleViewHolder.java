/*
 * Displays a section heading in the search results; the result's value is a string resource id,
 * resolved through the item view's context.
 */
package com.renvovan.rainbowchat.search.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.im.lib.im.R;

import result.IntegerCountResult;

/**
 * 搜索头标题
 */
public class SearchTitleViewHolder extends BaseViewHolder<IntegerCountResult> {

    private TextView titleView;


    public SearchTitleViewHolder(@NonNull final View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
    }


    @Override
    public void bind(IntegerCountResult item) {
        titleView.setText(itemView.getContext().getString(item.getValue()));
    }
}
