/*
 * Base class for search-result row types; each subclass implements bind to show one item of type T
 * in its itemView.
 */
package com.renvovan.rainbowchat.search.adapter.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 搜索结果列表各类行的基类：bind 把一条结果显示到本行.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}
