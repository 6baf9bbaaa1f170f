/*
 * Concrete binding for the VIP number detail layout. It resolves eight view slots, the root
 * LinearLayout plus seven id-mapped views, and passes the mapped views up to
 * ActivityVipBeautifulDetailBinding in that class's parameter order. Construction marks the
 * binding dirty and requests a rebind. executeBindings only clears the flag, so the
 * BeautifulCodeModel passed through setVariable does not reach any view.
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
import com.ixririo.go_wet_mvvm.model.BeautifulCodeModel;

import com.ixririo.go_wet_mvvm.BR;

public class ActivityVipBeautifulDetailBindingImpl extends ActivityVipBeautifulDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 through 7. Slot 0 is the root LinearLayout, which has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 1);
        sViewsWithIds.put(R.id.tv_account_text, 2);
        sViewsWithIds.put(R.id.tv_account_price, 3);
        sViewsWithIds.put(R.id.tvRes, 4);
        sViewsWithIds.put(R.id.ck_text, 5);
        sViewsWithIds.put(R.id.tv_link, 6);
        sViewsWithIds.put(R.id.tv_content, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityVipBeautifulDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 8 is the root plus seven ids. A new id needs both a table entry and a
        // larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityVipBeautifulDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not the slot order. The CheckBox from
        // slot 5 (ck_text) comes first, then the title from slot 1, then slot 3 (tv_account_price)
        // ahead of slot 2 (tv_account_text), followed by slots 7, 6 and 4.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[5]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once its view has been captured in slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Invalidating here ensures the binding reports pending work until its first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings resets it
                // to zero.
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
        // Only the viewModel id is accepted, cast to BeautifulCodeModel. Other ids return false so
        // the caller sees the variable was not applied.
        if (BR.viewModel == variableId) {
            setModel((com.ixririo.go_wet_mvvm.model.BeautifulCodeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a field change never triggers a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The whole binding pass is resetting the flag, because none of the seven mapped views
            // takes a bound value.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public void setModel(@Nullable BeautifulCodeModel Model) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
