/*
 * Implements the status row. It caches the row's views, turns the status record into the serial
 * text, the created-at text and a status image, and passes clicks on the inner container to the
 * controller together with the current record. Each setter records a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the lock, reads the
 * record once and updates only the views whose bits are set. The click path reads the fields at
 * click time, so it uses the latest controller and record, not the ones from the last bind.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmerio.servicenavigation.R;

public class LayoutImageDiagnosticStatusItemBindingImpl extends LayoutImageDiagnosticStatusItemBinding implements com.galmerio.servicenavigation.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The dividers carry no expressions, so they are located by id into slots 5 to 7; slots 0
        // to 4 hold the views with bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topDivider, 5);
        sViewsWithIds.put(R.id.bottomDivider, 6);
        sViewsWithIds.put(R.id.lastBottomDivider, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public LayoutImageDiagnosticStatusItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutImageDiagnosticStatusItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0: no observable fields are watched, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[5]
            );
        this.linearContainer.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.galmerio.servicenavigation.generated.callback.OnClickListener(this, 1);
        // This runs last so the first pass binds every view, including the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means rebind everything, and it is the only bit that attaches the click
                // listener.
                mDirtyFlags = 0x4L;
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
        // Dispatches by variable id: 2 is the controller and 5 is the status item. Any other id
        // returns false, telling the caller the value was not taken.
        boolean variableSet = true;
        if (2 == variableId) {
            setController((com.galmerio.servicenavigation.api.imagediagnostic.statuslist.ImageDiagnosticAPIListController) variable);
        }
        else if (5 == variableId) {
            setStatusItem((com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setController(@Nullable com.galmerio.servicenavigation.api.imagediagnostic.statuslist.ImageDiagnosticAPIListController Controller) {
        this.mController = Controller;
        synchronized(this) {
            // The controller is read only at click time, so its bit 0x1 triggers no view work in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with the same id that setVariable accepts for this value.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setStatusItem(@Nullable com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus StatusItem) {
        this.mStatusItem = StatusItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared together under the lock, so a setter that runs
            // during this pass schedules another pass and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galmerio.servicenavigation.api.imagediagnostic.statuslist.ImageDiagnosticAPIListController controller = mController;
        java.lang.String dateValue = null;
        java.lang.String statusValue = null;
        java.lang.String statusItemSerialValue = null;
        com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus statusItem = mStatusItem;

        // 0x6 covers the status item bit and the full rebind bit. Example: after setStatusItem
        // alone, dirtyFlags is 0x2, so 0x2 & 0x6 is nonzero and the texts and image are refreshed,
        // while 0x2 & 0x4 is zero and the listener is not attached again.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null record leaves all three values null, which clears both texts and passes
                // null to setImageResource.
                if (statusItem != null) {
                    // read statusItem.createdAt
                    dateValue = statusItem.getCreatedAt();
                    // read statusItem.serial
                    statusItemSerialValue = statusItem.getSerial();
                    // read statusItem.status
                    statusValue = statusItem.getStatus();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.linearContainer.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, statusItemSerialValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dateValue);
            // A static helper on the model picks the image from the status string.
            com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus.setImageResource(this.mboundView4, statusValue);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there are no field changes to handle.
        return false;
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // controller
        com.galmerio.servicenavigation.api.imagediagnostic.statuslist.ImageDiagnosticAPIListController controller = mController;
        // statusItem
        com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus statusItem = mStatusItem;
        // controller != null
        boolean controllerJavaLangObjectNull = false;



        // With no controller set, the click is dropped; statusItem may still be null and is passed
        // on as it is.
        controllerJavaLangObjectNull = (controller) != (null);
        if (controllerJavaLangObjectNull) {



            controller.onSelectStatusItem(statusItem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): controller
        flag 1 (0x2L): statusItem
        flag 2 (0x4L): null
        flag mapping end*/
}
