/*
 * Builds the report-image binding from a 4-slot array. Slot 0 and slot 1 are containers, slot 2 is
 * the header include and slot 3 is the diagnostic image view. The header is the single local
 * field; its change notices set bit 0x1, and bit 0x2 marks a full invalidation. There are no
 * variables, so executeBindings clears the bits and forwards the pass to header. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also reach header.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentReportImageBindingImpl extends FragmentReportImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // toolbar_sub_header inside the container in slot 1 lands in slot 2, the slot the
        // constructor casts to header.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_sub_header"},
            new int[] {2},
            new int[] {com.galmerio.servicenavigation.R.layout.toolbar_sub_header});
        // diagnosticImage has an id but no expressions, so it is placed by this map into slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.diagnosticImage, 3);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentReportImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentReportImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field, the header binding with id 0.
        super(bindingComponent, root, 1
            , (com.galmerio.servicenavigation.customui.ReportDetailImageVew) bindings[3]
            , (com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBinding) bindings[2]
            );
        this.mDirtyFlags = -1L;
        // Registers header so that its changes reach onFieldChange.
        setContainedBinding(this.header);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on root for later bind(view) lookups, then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit; assigning it makes hasPendingBindings true
                // until the next pass.
                mDirtyFlags = 0x2L;
        }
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
        // Reached only when this binding's own flags are zero.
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
        // header observes with the same owner as this binding.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, the header, exists; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBinding Header, int fieldId) {
        // The catch-all fieldId 0 marks header dirty; other ids return false, so no rebind
        // follows.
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
            // Cleared before the child runs, so a change raised during the pass is not dropped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
    flag mapping end*/
}
