/*
 * Exposes the refresh layout and the list of the square feed layout as public final fields, filled
 * once by a subclass through the protected constructor.
 */
package com.ixririo.go_wet_mvvm.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base binding for the square feed list: refresh layout and post list.
 */
public abstract class FragmentSquareNewListBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass passes both views already cast, and they are not checked for null here.
   */
  protected FragmentSquareNewListBinding(Object _bindingComponent, View _root, int _localFieldCount, SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.smartRefreshLayout = smartRefreshLayout;
    this.recyclerView = recyclerView;
  }
}
