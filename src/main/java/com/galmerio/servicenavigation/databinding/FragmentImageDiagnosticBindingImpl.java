/*
 * Builds the binding for fragment_image_diagnostic by mapping the inflated tree into a 7-slot
 * array and handing the slots to the parent constructor. The included header and searchLayout
 * bindings are local fields 0 and 1. Their change notices set dirty bits 0x1 and 0x2, while bit
 * 0x4 marks a full invalidation. The layout declares no variables, so executeBindings clears the
 * bits and forwards rebinding to the two nested bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each cascade to both children.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentImageDiagnosticBindingImpl extends FragmentImageDiagnosticBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 and 1 are the container views, 2, 3 and 6 are views with ids, and 4 and 5
        // hold the included layouts.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The includes sit inside the view in slot 1. toolbar_sub_header goes to slot 4 and
        // layout_search to slot 5, matching the casts in the private constructor.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_sub_header", "layout_search"},
            new int[] {4, 5},
            new int[] {com.galmerio.servicenavigation.R.layout.toolbar_sub_header,
                com.galmerio.servicenavigation.R.layout.layout_search});
        // Maps view ids to slots, so mapBindings can place views that have ids but no binding
        // expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.divider, 2);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.header_status_list, 3);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.lvImageDiagnosticStatus, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentImageDiagnosticBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills the array that the private constructor unpacks by
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentImageDiagnosticBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count; header and searchLayout take ids 0 and 1, which select the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[2]
            , (com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBinding) bindings[4]
            , (android.view.View) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.galmerio.servicenavigation.databinding.LayoutSearchBinding) bindings[5]
            );
        // -1 sets every bit until invalidateAll narrows the value.
        this.mDirtyFlags = -1L;
        // Registers the nested binding so that its changes reach this parent through
        // onFieldChange.
        setContainedBinding(this.header);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tag the layout used to mark this container for mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.searchLayout);
        // Stores this binding on root, which lets a later bind(view) call find it.
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. 0x4 is the full-invalidation bit in the mapping below,
                // so hasPendingBindings now returns true.
                mDirtyFlags = 0x4L;
        }
        header.invalidateAll();
        searchLayout.invalidateAll();
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The own flags are checked first, then each child, so a pending include counts even
            // when this binding is clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (searchLayout.hasPendingBindings()) {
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
        // Passes the same owner down so that the nested bindings observe with this screen's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        searchLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is header and field 1 is searchLayout; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBinding) object, fieldId);
            case 1 :
                return onChangeSearchLayout((com.galmerio.servicenavigation.databinding.LayoutSearchBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBinding Header, int fieldId) {
        // fieldId 0 is the catch-all property id. Only that id marks the include dirty; others
        // return false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchLayout(com.galmerio.servicenavigation.databinding.LayoutSearchBinding SearchLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The bits are cleared before the children run, so a change arriving during the pass
            // sets them again and is not lost.
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings now, header first and then searchLayout.
        executeBindingsOn(header);
        executeBindingsOn(searchLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): searchLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
