/*
 * Concrete binding for the password-reset layout. Its constructor resolves the layout's views into
 * a six-slot array and hands them to the base class by index. It then marks itself dirty and
 * requests a rebind. This layout has no binding expressions, so executeBindings only clears the
 * dirty flag, and setting the view model changes nothing on screen.
 */
package com.ixririo.go_wet_mvvm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixririo.go_wet_mvvm.R;
import com.ixririo.go_wet_mvvm.model.ForgetPwdViewModel;

import com.ixririo.go_wet_mvvm.BR;

public class ActivityForgetPwdBindingImpl extends ActivityForgetPwdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root
        // LinearLayout, which has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pwd_title, 1);
        sViewsWithIds.put(R.id.tvPassword, 2);
        sViewsWithIds.put(R.id.edNewPassWrod, 3);
        sViewsWithIds.put(R.id.tvPasswords, 4);
        sViewsWithIds.put(R.id.edAnginNewPassWrod, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityForgetPwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 6 covers the root plus the five mapped ids. Adding a view id here
        // requires raising this count to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityForgetPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to fit the base constructor. Slot 5 (edAnginNewPassWrod) becomes
        // confirmPasswordEdit, slot 3 (edNewPassWrod) becomes newPasswordEdit, and slot 1 becomes
        // the title view.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once its view has been captured in slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Invalidating here ensures the binding reports pending work until its first
        // executeBindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets the flag to zero.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {

        boolean variableSet = true;
        // Only the viewModel variable id is accepted. Any other id is reported back as not set, so
        // the caller can tell that it did not apply.
        if (BR.viewModel == variableId) {
            setModel((com.ixririo.go_wet_mvvm.model.ForgetPwdViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public void setModel(@Nullable ForgetPwdViewModel Model) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
