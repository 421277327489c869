/*
 * Connects the views of an inflated layout to the fields of a ServiceNaviFragment and releases
 * them later. The constructor looks up each view by id in the source view, checks its type and
 * assigns it to the matching field; unbind sets all seven fields to null and drops the target
 * reference.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServiceNaviFragment_ViewBinding implements Unbinder {
    private ServiceNaviFragment target;

    @UiThread
    public ServiceNaviFragment_ViewBinding(ServiceNaviFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // another type.
        target.mInitialSwitch = Utils.findRequiredViewAsType(source, R.id.initialScreenSwitch, "field 'mInitialSwitch'", Switch.class);
        target.m_RecycleView = Utils.findRequiredViewAsType(source, R.id.models_list, "field 'm_RecycleView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
        target.mRefreshIcon = Utils.findRequiredViewAsType(source, R.id.headerRightIcon, "field 'mRefreshIcon'", ImageView.class);
        target.mClearButton = Utils.findRequiredViewAsType(source, R.id.clearButton, "field 'mClearButton'", ImageView.class);
        target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", EditText.class);
        target.mHelpButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'mHelpButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        ServiceNaviFragment target = this.target;
        // Clearing target first makes any second unbind throw instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInitialSwitch = null;
        target.m_RecycleView = null;
        target.mTitle = null;
        target.mRefreshIcon = null;
        target.mClearButton = null;
        target.mSearchBar = null;
        target.mHelpButton = null;
    }
}
