/*
 * Builds the report-detail binding from a 16-slot array filled by mapBindings and registers the
 * four included layouts as local fields. A long holds the dirty bits: 0x1 modelName, 0x2 header,
 * 0x4 serialNumber, 0x8 date and 0x20 full invalidation. setVariable routes variable id 4 to
 * setReportItem, which stores the report in mReportItem. executeBindings clears the bits and runs
 * the nested bindings in a fixed order. invalidateAll, hasPendingBindings and setLifecycleOwner
 * cascade to the same four children.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentReportDetailBindingImpl extends FragmentReportDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots: 0 to 2 are containers, 3 to 6 are includes, and 7 to 15 are views found
        // by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The header include sits inside the container in slot 1 and lands in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_sub_header"},
            new int[] {3},
            new int[] {com.galmerio.servicenavigation.R.layout.toolbar_sub_header});
        // Three copies of layout_image_summary_field inside the container in slot 2 land in slots
        // 4, 5 and 6. The constructor reads slot 4 as modelName, 5 as serialNumber and 6 as date,
        // so slots and fields must stay paired.
        sIncludes.setIncludes(2, 
            new String[] {"layout_image_summary_field", "layout_image_summary_field", "layout_image_summary_field"},
            new int[] {4, 5, 6},
            new int[] {com.galmerio.servicenavigation.R.layout.layout_image_summary_field,
                com.galmerio.servicenavigation.R.layout.layout_image_summary_field,
                com.galmerio.servicenavigation.R.layout.layout_image_summary_field});
        // Maps ids to slots 7 to 15 for views that take no binding expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.rv_report, 7);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.diagnosticResult, 8);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.tv_detail, 9);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.lv_detail, 10);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.lShowMore, 11);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.tvShowMore, 12);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.ivShowMore, 13);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.tv_condition, 14);
        sViewsWithIds.put(com.galmerio.servicenavigation.R.id.lv_condition, 15);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public FragmentReportDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentReportDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 local fields. The arguments follow the parent's parameter order, not slot order; for
        // example date comes first but reads bindings[6].
        super(bindingComponent, root, 4
            , (com.galmerio.servicenavigation.databinding.LayoutImageSummaryFieldBinding) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBinding) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.galmerio.servicenavigation.databinding.LayoutImageSummaryFieldBinding) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (com.galmerio.servicenavigation.databinding.LayoutImageSummaryFieldBinding) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            );
        this.mDirtyFlags = -1L;
        // Each summary include and the header are registered so that their changes reach
        // onFieldChange.
        setContainedBinding(this.date);
        setContainedBinding(this.header);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.modelName);
        setContainedBinding(this.serialNumber);
        setRootTag(root);
        // Sets the full-invalidation bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is bit 5; bit 4 has no entry in the flag mapping below.
                mDirtyFlags = 0x20L;
        }
        // The four children are invalidated outside the lock, each scheduling its own rebind.
        header.invalidateAll();
        modelName.invalidateAll();
        serialNumber.invalidateAll();
        date.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked only after this binding's own flags are clean; the first dirty child ends the
        // search.
        if (header.hasPendingBindings()) {
            return true;
        }
        if (modelName.hasPendingBindings()) {
            return true;
        }
        if (serialNumber.hasPendingBindings()) {
            return true;
        }
        if (date.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id of the reportItem variable. Any other id returns false, which tells the
        // caller that this layout does not declare it.
        if (4 == variableId) {
            setReportItem((com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticReport) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReportItem(@Nullable com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticReport ReportItem) {
        // Assigns the field.
        this.mReportItem = ReportItem;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed to all four nested bindings so that they observe with the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        modelName.setLifecycleOwner(lifecycleOwner);
        serialNumber.setLifecycleOwner(lifecycleOwner);
        date.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local fields 0 to 3 are modelName, header, serialNumber and date, matching dirty bits
        // 0x1, 0x2, 0x4 and 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeModelName((com.galmerio.servicenavigation.databinding.LayoutImageSummaryFieldBinding) object, fieldId);
            case 1 :
                return onChangeHeader((com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBinding) object, fieldId);
            case 2 :
                return onChangeSerialNumber((com.galmerio.servicenavigation.databinding.LayoutImageSummaryFieldBinding) object, fieldId);
            case 3 :
                return onChangeDate((com.galmerio.servicenavigation.databinding.LayoutImageSummaryFieldBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelName(com.galmerio.servicenavigation.databinding.LayoutImageSummaryFieldBinding ModelName, int fieldId) {
        // Only the catch-all fieldId 0 marks modelName dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSerialNumber(com.galmerio.servicenavigation.databinding.LayoutImageSummaryFieldBinding SerialNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDate(com.galmerio.servicenavigation.databinding.LayoutImageSummaryFieldBinding Date, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the children run, so a change raised during the pass sets a bit
            // again.
            mDirtyFlags = 0;
        }
        // Runs the children in a fixed order: header, modelName, serialNumber, date.
        executeBindingsOn(header);
        executeBindingsOn(modelName);
        executeBindingsOn(serialNumber);
        executeBindingsOn(date);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): modelName
        flag 1 (0x2L): header
        flag 2 (0x4L): serialNumber
        flag 3 (0x8L): date
        flag 5 (0x20L): null
    flag mapping end*/
}
