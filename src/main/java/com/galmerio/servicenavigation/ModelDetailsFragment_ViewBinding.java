/*
 * Connects six view fields of a ModelDetailsFragment to the views with matching ids inside a given
 * root view, and sets them back to null on unbind. Each findRequiredViewAsType call fails when the
 * id is missing or the view has another type, naming the field in its message, so the layout must
 * hold all six views.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ModelDetailsFragment_ViewBinding implements Unbinder
{
    private ModelDetailsFragment target;

    public ModelDetailsFragment_ViewBinding(ModelDetailsFragment target, View source)
    {
        this.target = target;

        target.m_RecycleView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'm_RecycleView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
        target.m_offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'm_offlineMessage'", TextView.class);
        target.m_modelImage = Utils.findRequiredViewAsType(source, R.id.modelImage, "field 'm_modelImage'", ImageView.class);
        target.m_modelList = Utils.findRequiredViewAsType(source, R.id.modelList, "field 'm_modelList'", TextView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backButton'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        ModelDetailsFragment target = this.target;
        // Clearing target before the fields makes unbind one-shot; a repeat call throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.m_RecycleView = null;
        target.mTitle = null;
        target.m_offlineMessage = null;
        target.m_modelImage = null;
        target.m_modelList = null;
        target.backButton = null;
    }
}
