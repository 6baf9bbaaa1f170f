package com.ixririo.go_wet_mvvm.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the VIP pay screen: its title bar.
 */
public abstract class ActivityVipPayBinding extends ViewDataBinding {
  @NonNull
  public final View llTitle;

  protected ActivityVipPayBinding(Object _bindingComponent, View _root, int _localFieldCount, View llTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTitle = llTitle;
  }
}
