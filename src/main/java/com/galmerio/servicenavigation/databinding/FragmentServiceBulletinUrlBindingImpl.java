/*
 * Binds a screen whose root is a ConstraintLayout holding an included sub-header toolbar and a
 * WebView, and keeps the included header's binding in step with its own. The public constructor
 * has mapBindings fill a three-slot array: slot 0 is the root, slot 1 is the header binding and
 * slot 2 is the WebView found by id. The private constructor passes these slots to the base class.
 * Invalidation, pending-binding checks and the lifecycle owner are each passed on to the header.
 * executeBindings has no values of its own to write, so it clears the dirty bits and runs the
 * header's bindings.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentServiceBulletinUrlBindingImpl extends FragmentServiceBulletinUrlBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots are reserved, and the view at index 0 (the root) includes
        // toolbar_sub_header, whose binding is placed in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_sub_header"},
            new int[] {1},
            new int[] {com.galmerio.servicenavigation.R.layout.toolbar_sub_header});
        sViewsWithIds = new android.util.SparseIntArray();
        // The WebView has no binding expression, so it is found by its view id and stored in slot
        // 2.
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.webview, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentServiceBulletinUrlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentServiceBulletinUrlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the header binding, and
        // onFieldChange depends on that numbering.
        super(bindingComponent, root, 1
            , (com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBinding) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        // Registers the header as a contained binding so it is executed together with this one.
        setContainedBinding(this.header);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; it replaces the all-ones starting value instead
                // of being merged into it.
                mDirtyFlags = 0x2L;
        }
        // The header is invalidated as well, so a full rebind reaches both layouts.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header also counts, so a caller waiting for settled views
        // waits on both.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so both bindings observe under one lifecycle.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBinding Header, int fieldId) {
        // Only field id 0 marks the header dirty, with bit 0x1; any other id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The flags are cleared before the header runs, so a change that arrives during its pass
        // sets bits for the next pass.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Header
        flag 1 (0x2L): null
        flag mapping end*/
}
