/*
 * Abstract data binding base for the vanity-number search layout. It exposes final, non-null
 * references to the search box, finish button, refresh layout and result list. The constructor
 * sets these once, when a concrete binding such as ActivityVipBeautifulFindBindingImpl passes in
 * the mapped views.
 */
package com.ixririo.go_wet_mvvm.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base binding for the vanity-number search screen: search box, finish button, refresh layout and result list.
 */
public abstract class ActivityVipBeautifulFindBinding extends ViewDataBinding {
  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The views come in slot order from the subclass's mapped bindings array.
   */
  protected ActivityVipBeautifulFindBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText searchEdit, TextView tvFinish, SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchEdit = searchEdit;
    this.tvFinish = tvFinish;
    this.smartRefreshLayout = smartRefreshLayout;
    this.recyclerView = recyclerView;
  }
}
