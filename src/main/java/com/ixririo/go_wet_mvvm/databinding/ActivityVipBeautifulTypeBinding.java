/*
 * Abstract data binding base for the layout listing the numbers of one type. It exposes final,
 * non-null references to the title bar, the pull-to-refresh container and the number list. A
 * concrete binding sets these references once through the constructor.
 */
package com.ixririo.go_wet_mvvm.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base binding for the numbers-of-one-type screen: title bar, refresh layout and number list.
 */
public abstract class ActivityVipBeautifulTypeBinding extends ViewDataBinding {
  @NonNull
  public final View llTitle;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The three views arrive in slot order, and the binding arguments go to ViewDataBinding
   * unchanged.
   */
  protected ActivityVipBeautifulTypeBinding(Object _bindingComponent, View _root, int _localFieldCount, View llTitle, SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTitle = llTitle;
    this.smartRefreshLayout = smartRefreshLayout;
    this.recyclerView = recyclerView;
  }
}
