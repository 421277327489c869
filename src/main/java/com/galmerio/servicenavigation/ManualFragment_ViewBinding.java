/*
 * Connects four view fields of a ManualFragment to the views with matching ids inside a given root
 * view, and clears them again on unbind. findRequiredViewAsType fails when a view is missing or of
 * another type, naming the field in its message.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ManualFragment_ViewBinding implements Unbinder
{
    private ManualFragment target;

    public ManualFragment_ViewBinding(ManualFragment target, View source)
    {
        this.target = target;

        target.m_RecycleView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'm_RecycleView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
        target.m_offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'm_offlineMessage'", TextView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backButton'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        ManualFragment target = this.target;
        // Clearing target on the first call makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.m_RecycleView = null;
        target.mTitle = null;
        target.m_offlineMessage = null;
        target.backButton = null;
    }
}
