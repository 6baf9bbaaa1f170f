/*
 * Base binding for the VIP number list screen. It exposes the title bar, the search header, the
 * pull-to-refresh container and the list as public final fields, assigned once from the views a
 * subclass passes to the constructor.
 */
package com.ixririo.go_wet_mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityVipBeautifulBinding extends ViewDataBinding {
  @NonNull
  public final View titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View searchBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * llTitle maps to titleBar, rlBea to recyclerView, rlHeader to searchBar and slLayout to
   * refreshLayout, in that order.
   */
  protected ActivityVipBeautifulBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View llTitle, RecyclerView rlBea, View rlHeader, SmartRefreshLayout slLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = llTitle;
    this.recyclerView = rlBea;
    this.searchBar = rlHeader;
    this.refreshLayout = slLayout;
  }
}
