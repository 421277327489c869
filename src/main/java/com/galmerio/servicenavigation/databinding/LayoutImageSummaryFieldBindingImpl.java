/*
 * Implements the summary field binding for a layout with more than one top-level view, so it takes
 * an array of roots instead of a single root. mapBindings fills three slots from those roots:
 * label, value, and a third plain view that has no public field. Nothing is bound from data, so
 * executeBindings only clears the dirty bits.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutImageSummaryFieldBindingImpl extends LayoutImageSummaryFieldBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both tables are null because every view is found through binding tags, not by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.view.View mboundView2;

    public LayoutImageSummaryFieldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private LayoutImageSummaryFieldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The base class is given the first root as its root view; setRootTag below marks every
        // root in the array.
        super(bindingComponent, roots[0], 0
            , (android.widget.TextView) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.label.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.value.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No variables are declared, so nothing is stored and the method returns true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are still cleared so that hasPendingBindings returns false after a pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
