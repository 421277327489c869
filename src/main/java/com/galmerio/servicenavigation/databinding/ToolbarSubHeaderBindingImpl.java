/*
 * Builds the toolbar_sub_header binding. The static id map gives each view a slot, and the
 * constructor casts the slots into the superclass fields. invalidateAll then schedules a pass
 * that, with no variables or observed fields, only resets mDirtyFlags.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * toolbar_sub_header has no expressions: every view is found by id, and a pass only clears the flag.
 */
public class ToolbarSubHeaderBindingImpl extends ToolbarSubHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots: 1 is the left icon, 2 the title, 3 the right button icon and 4 the right icon; 0
        // is kept for the root.
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.headerLeftIcon, 1);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.headerTitle, 2);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.headerRightButtonIcon, 3);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.headerRightIcon, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ToolbarSubHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ToolbarSubHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in parameter order, not slot order: 1, 3, 4, and then 2 for the title last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // The root is cast to LinearLayout, so if the layout's root is another type this throws
        // ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the single flag 0x1 and asks for a pass.
                mDirtyFlags = 0x1L;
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
            // Every id is reported as set; nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flag under the lock is all a pass does.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
