/*
 * Abstract data binding base for the vanity-number detail layout. It holds one final, non-null
 * reference per view: the agreement check box, title bar, price, number, agreement text, rules
 * text and pay button. The constructor sets each reference once, after a concrete binding has
 * mapped the inflated layout.
 */
package com.ixririo.go_wet_mvvm.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the vanity-number detail screen: title bar, number, price, rules link, agreement check box and text, pay button.
 */
public abstract class ActivityVipBeautifulDetailBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final View titleBar;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvRules;

  @NonNull
  public final TextView btnPay;

  /**
   * The views arrive already found in the inflated tree. The first three arguments go to
   * ViewDataBinding unchanged.
   */
  protected ActivityVipBeautifulDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox cbAgree, View titleBar, TextView tvPrice, TextView tvNumber, TextView tvAgreement, TextView tvRules, TextView btnPay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAgree = cbAgree;
    this.titleBar = titleBar;
    this.tvPrice = tvPrice;
    this.tvNumber = tvNumber;
    this.tvAgreement = tvAgreement;
    this.tvRules = tvRules;
    this.btnPay = btnPay;
  }
}
