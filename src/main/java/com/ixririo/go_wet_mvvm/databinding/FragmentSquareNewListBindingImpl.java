/*
 * Connects the square feed list layout to its base binding. The view mapper fills a three-slot
 * array from the id table: slot 1 becomes the refresh layout, slot 2 the list, and slot 0 stays as
 * the root FrameLayout. invalidateAll, hasPendingBindings and executeBindings share a lock-guarded
 * dirty flag. The flag is set at construction and cleared by the first pass, and no later change
 * to the view model sets it again.
 */
package com.ixririo.go_wet_mvvm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixririo.go_wet_mvvm.BR;
import com.ixririo.go_wet_mvvm.R;

/**
 * Layout binding for fragment_square_new_list (slot 0 is the root, the views with ids take slots 1 to 2).
 */
public class FragmentSquareNewListBindingImpl extends FragmentSquareNewListBinding {

    /**
     * No included layouts are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The refresh layout takes slot 1 and the list takes slot 2, matching the cast order in
        // the private constructor.
        sViewsWithIds.put(R.id.smart_refresh_layout, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentSquareNewListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the root plus two id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSquareNewListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Unlike the activity layouts, the root here is a FrameLayout; a different root type would
        // fail this cast.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks bindings pending and asks the base class to schedule a pass that ends in
                // executeBindings.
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
        // Only the viewModel id is accepted, and its value must be a SquareNewViewModel or null.
        if (BR.viewModel == variableId) {
            setViewModel((com.ixririo.go_wet_mvvm.model.SquareNewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /** The layout binds no expression to the view model; it is kept for the screen. */
    public void setViewModel(@Nullable com.ixririo.go_wet_mvvm.model.SquareNewViewModel ViewModel) {
        // Only stores the model; no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag under the lock, so hasPendingBindings turns false after the pass.
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Nullable
    private com.ixririo.go_wet_mvvm.model.SquareNewViewModel mViewModel;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
