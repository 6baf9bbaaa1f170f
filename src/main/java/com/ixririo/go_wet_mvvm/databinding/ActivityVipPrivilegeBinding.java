/*
 * Exposes the six id views of the VIP privilege layout as public final fields, so a screen reaches
 * them without lookups. A subclass passes them in, already cast, through the protected
 * constructor, along with the root and its local field count.
 */
package com.ixririo.go_wet_mvvm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for the VIP purchase screen: title bar, member head, product list, agreement text, total price and pay button.
 */
public abstract class ActivityVipPrivilegeBinding extends ViewDataBinding {
  @NonNull
  public final View titleBar;

  @NonNull
  public final ImageView ivVipHead;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvPay;

  /**
   * Argument order must match the order in which the subclass passes its slots. Swapping two of
   * the three TextViews would still compile but bind the wrong views.
   */
  protected ActivityVipPrivilegeBinding(Object _bindingComponent, View _root, int _localFieldCount, View titleBar, ImageView ivVipHead, RecyclerView recyclerView, TextView tvAgreement, TextView tvTotal, TextView tvPay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.ivVipHead = ivVipHead;
    this.recyclerView = recyclerView;
    this.tvAgreement = tvAgreement;
    this.tvTotal = tvTotal;
    this.tvPay = tvPay;
  }
}
