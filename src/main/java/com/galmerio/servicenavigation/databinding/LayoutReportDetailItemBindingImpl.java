/*
 * Binds a Detail to a list row. setDetail stores it and sets flag 0x1, and invalidateAll sets 0x2.
 * Each pass of executeBindings takes and clears the flags under the lock, then writes
 * detail.getName() into detailName when either bit is set. mDirtyFlags is the only state shared
 * between the setter and the pass; the two icons are held but never written here.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmerio.servicenavigation.R;

public class LayoutReportDetailItemBindingImpl extends LayoutReportDetailItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The name text is bound by an expression and found by its binding tag at slot 1. The two
        // link icons have no expressions and are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivContentful, 2);
        sViewsWithIds.put(R.id.ivImage, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutReportDetailItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, 1 the name text, 2 and 3 the icons from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutReportDetailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the tag that mapBindings matched this view by, leaving the view's tag null.
        this.detailName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Field initializers run after super() returns, so this replaces the all-ones
                // start value with 0x2, and the first pass writes the name even before any
                // setDetail.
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
        // Only variable id 3 is taken, the same id that notifyPropertyChanged reports; any other
        // id returns false and stores nothing.
        if (3 == variableId) {
            setDetail((com.galmerio.servicenavigation.model.json.imagediagnostic.Detail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetail(@Nullable com.galmerio.servicenavigation.model.json.imagediagnostic.Detail Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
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
            mDirtyFlags = 0;
        }
        com.galmerio.servicenavigation.model.json.imagediagnostic.Detail detail = mDetail;
        java.lang.String detailNameValue = null;

        // 0x3 covers both bits: after invalidateAll 0x2 & 0x3 = 0x2, and after setDetail it is
        // 0x1, so either one leads to the read and the write below.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null detail leaves detailNameValue null, and that null is still written to the
                // text.
                if (detail != null) {
                    // read detail.name
                    detailNameValue = detail.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailName, detailNameValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detail
        flag 1 (0x2L): null
        flag mapping end*/
}
