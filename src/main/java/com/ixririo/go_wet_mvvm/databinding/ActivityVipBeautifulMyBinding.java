/*
 * Abstract data binding base for the my-vanity-numbers layout. It exposes final, non-null
 * references to the title bar and the number list.
 */
package com.ixririo.go_wet_mvvm.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for the my-vanity-numbers screen: title bar and number list.
 */
public abstract class ActivityVipBeautifulMyBinding extends ViewDataBinding {
  @NonNull
  public final View llTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A concrete binding passes the views in slot order after mapping the inflated layout.
   */
  protected ActivityVipBeautifulMyBinding(Object _bindingComponent, View _root, int _localFieldCount, View llTitle, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTitle = llTitle;
    this.recyclerView = recyclerView;
  }
}
