/*
 * Concrete binding for the VIP number list layout. It resolves six view slots: two unmapped
 * LinearLayouts plus the title, header, refresh layout and list. It passes the last four to the
 * base class in that class's parameter order. Construction marks the binding dirty, and
 * executeBindings only clears that flag because nothing in the layout is expression-bound.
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

public class ActivityVipBeautifulBindingImpl extends ActivityVipBeautifulBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 2 through 5. Slots 0 and 1 are the root LinearLayout and an inner
        // LinearLayout without an id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 2);
        sViewsWithIds.put(R.id.rl_header, 3);
        sViewsWithIds.put(R.id.sl_layout, 4);
        sViewsWithIds.put(R.id.rl_bea, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;

    public ActivityVipBeautifulBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 6 is the two unmapped containers plus the four ids, and it must change
        // with the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityVipBeautifulBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array slots and the parameter order differ. The call passes slot 2 (ll_title), then
        // slot 5 (rl_bea), slot 3 (rl_header) and slot 4 (sl_layout), so rl_bea becomes the list
        // and sl_layout the refresh layout.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.view.View) bindings[3]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        // Both container tags are cleared once their views have been captured.
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Invalidating here ensures the binding reports pending work until its first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero flag keeps hasPendingBindings true until executeBindings resets it.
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
        // Only the viewModel id is accepted, cast to BeautifulCodeModel. Any other id returns
        // false.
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
        // There are no observed fields, so a field change never schedules a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The binding pass only resets the flag, because no view here takes a bound value.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public void setModel(@Nullable BeautifulCodeModel Model) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
