/*
 * Concrete binding for the vanity-number search layout. The public constructor maps the inflated
 * tree into five slots, with the root in slot 0 and the four views with ids in slots 1 to 4 as
 * sViewsWithIds assigns them, and hands those views to the base binding. The only variable,
 * viewModel, is stored but feeds no expression, so executeBindings just clears the dirty flags.
 * The dirty flags are only read or written inside synchronized blocks on this instance.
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
 * Layout binding for activity_vip_beautiful_find (slot 0 is the root, the views with ids take slots 1 to 4).
 */
public class ActivityVipBeautifulFindBindingImpl extends ActivityVipBeautifulFindBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. A view with an id missing from this
        // map would not be captured.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_edit, 1);
        sViewsWithIds.put(R.id.tv_finish, 2);
        sViewsWithIds.put(R.id.smart_refresh_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityVipBeautifulFindBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root plus the four views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityVipBeautifulFindBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields are declared, which is why onFieldChange never has anything to
        // react to.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared here, and setRootTag then tags the root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a pending full rebind and replaces the all-ones starting value of
                // the field.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are non-zero only between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted, and any other id returns false. A value that is not a
        // BeautifulCodeModel throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((com.ixririo.go_wet_mvvm.model.BeautifulCodeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /** The layout binds no expression to the view model; it is kept for the screen. */
    public void setViewModel(@Nullable com.ixririo.go_wet_mvvm.model.BeautifulCodeModel ViewModel) {
        // Sets no dirty flag and requests no rebind, since no view reads the model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole batch, because no view property depends on the
            // model.
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Nullable
    private com.ixririo.go_wet_mvvm.model.BeautifulCodeModel mViewModel;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
