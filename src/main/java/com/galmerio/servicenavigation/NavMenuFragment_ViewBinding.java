/*
 * Assigns the menu list view of a NavMenuFragment from the view with id menu_list in a given root
 * view, and sets it back to null on unbind; a second unbind throws IllegalStateException.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NavMenuFragment_ViewBinding implements Unbinder
{
    private NavMenuFragment target;

    public NavMenuFragment_ViewBinding(NavMenuFragment target, View source)
    {
        this.target = target;

        target.mMenuListView = Utils.findRequiredViewAsType(source, R.id.menu_list, "field 'mMenuListView'", ListView.class);
    }

    @Override
    public void unbind()
    {
        NavMenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMenuListView = null;
    }
}
