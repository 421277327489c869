/*
 * Implements the condition entry binding: it maps four views, keeps one bound value and writes
 * that value's name into the label. setCondition records bit 0x1 and notifies property listeners
 * with id 1, and invalidateAll records bit 0x2. executeBindings takes both bits under the lock
 * and, if either is set, reads the name and sets the text. The chart, arrow and container receive
 * no data from this binding.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmerio.servicenavigation.R;

public class LayoutReportDetailConditionItemBindingImpl extends LayoutReportDetailConditionItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The arrow and chart carry no expressions, so they are found by id into slots 2 and 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_arrow_chart, 2);
        sViewsWithIds.put(R.id.condition_chart, 3);
    }

    public LayoutReportDetailConditionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutReportDetailConditionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.galmerio.servicenavigation.customui.ReportConditionHorizontalBarChart) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The container keeps the literal tag "downArrow" instead of having its tag cleared, so
        // any code that reads the tag gets that string.
        this.conditionContainer.setTag("downArrow");
        this.tvCondition.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only id 1 is accepted; any other id returns false and leaves the state unchanged.
        if (1 == variableId) {
            setCondition((com.galmerio.servicenavigation.model.json.imagediagnostic.Condition) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCondition(@Nullable com.galmerio.servicenavigation.model.json.imagediagnostic.Condition Condition) {
        this.mCondition = Condition;
        synchronized(this) {
            // Sets bit 0x1 so the next pass refreshes the name.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galmerio.servicenavigation.model.json.imagediagnostic.Condition condition = mCondition;
        java.lang.String conditionNameValue = null;

        // 0x3 combines the condition bit and the full rebind bit. Example: right after
        // construction the flags are 0x2, so 0x2 & 0x3 is nonzero, the name is read (null if no
        // condition is set yet) and the label is cleared.
        if ((dirtyFlags & 0x3L) != 0) {



                if (condition != null) {
                    // read condition.name
                    conditionNameValue = condition.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCondition, conditionNameValue);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched (the count is 0), so there is nothing to handle.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): condition
        flag 1 (0x2L): null
        flag mapping end*/
}
