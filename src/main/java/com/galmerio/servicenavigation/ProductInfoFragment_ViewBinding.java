/*
 * Connects ProductInfoFragment's four view fields to the views with matching ids under a root
 * view, and later disconnects them. The constructor requires each id to resolve to a view of the
 * field's type and stores it in the fragment's package-visible field. unbind sets all four fields
 * to null and forgets the fragment, throwing IllegalStateException if it is called again.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductInfoFragment_ViewBinding implements Unbinder {
    private ProductInfoFragment target;

    public ProductInfoFragment_ViewBinding(ProductInfoFragment target, View source) {
        this.target = target;

        target.m_RecycleView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'm_RecycleView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
        target.m_offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'm_offlineMessage'", TextView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProductInfoFragment target = this.target;
        // Because target is cleared right after this check, a second unbind fails at once instead
        // of touching the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.m_RecycleView = null;
        target.mTitle = null;
        target.m_offlineMessage = null;
        target.backButton = null;
    }
}
