/*
 * Base binding for the password-reset screen. It keeps the confirm-password field, the
 * new-password field and the title view as public final fields, assigned once in the constructor.
 * A subclass resolves the layout's views and must pass them in the constructor's parameter order.
 */
package com.ixririo.go_wet_mvvm.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityForgetPwdBinding extends ViewDataBinding {
  @NonNull
  public final EditText confirmPasswordEdit;

  @NonNull
  public final EditText newPasswordEdit;

  @NonNull
  public final View titleView;

  /**
   * Views are taken positionally: confirm field, then new field, then title. Swapping arguments
   * would silently mix up the two password fields.
   */
  protected ActivityForgetPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText confirmPasswordEdit, EditText newPasswordEdit, View titleView,
      TextView tvPassword, TextView tvPasswords) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmPasswordEdit = confirmPasswordEdit;
    this.newPasswordEdit = newPasswordEdit;
    this.titleView = titleView;
  }
}
