/*
 * Concrete binding for the square detail layout. It resolves thirteen view slots: the root
 * FrameLayout, an inner LinearLayout with no id, and eleven id-mapped views. It passes the
 * id-mapped views to the base class in that class's parameter order, then marks itself dirty and
 * requests a rebind. There are no binding expressions, so executeBindings only clears the dirty
 * flag.
 */
package com.ixririo.go_wet_mvvm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixririo.go_wet_mvvm.R;
import com.ixririo.go_wet_mvvm.model.SquareDetailModel;

import com.ixririo.go_wet_mvvm.BR;

public class ActivitySquareDetailBindingImpl extends ActivitySquareDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 2 through 12. Slots 0 and 1 are the root FrameLayout and the inner
        // LinearLayout, which are held only as private fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lb_tile, 2);
        sViewsWithIds.put(R.id.rl_list, 3);
        sViewsWithIds.put(R.id.llComment, 4);
        sViewsWithIds.put(R.id.llChat, 5);
        sViewsWithIds.put(R.id.mChatEdit, 6);
        sViewsWithIds.put(R.id.ivSend, 7);
        sViewsWithIds.put(R.id.emotion_btn, 8);
        sViewsWithIds.put(R.id.tvSend, 9);
        sViewsWithIds.put(R.id.llBottomTab, 10);
        sViewsWithIds.put(R.id.vBottomPanel, 11);
        sViewsWithIds.put(R.id.emojicons, 12);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;

    public ActivitySquareDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 13 is the two unmapped containers plus the eleven ids above, and it
        // must grow with any new id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivitySquareDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException. Slot 2 (lb_tile) is passed as lbTile, and slot 3 (rl_list) as
        // rlList; the base class keeps only these two.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (io.github.rockerhieu.emojicon.EmojiconEditText) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[11]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Tags on both containers are cleared once their views have been captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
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
        // Only the viewModel id is accepted, cast to SquareDetailModel. Passing an object of any
        // other type under that id throws ClassCastException.
        if (BR.viewModel == variableId) {
            setModel((com.ixririo.go_wet_mvvm.model.SquareDetailModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so changes never schedule a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass, because no view in this layout takes a
            // bound value.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public void setModel(@Nullable SquareDetailModel Model) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
