/*
 * Home menu entry tying a Defines.FRAGMENTS target to int title and icon values, all public and
 * mutable.
 */
package com.galmerio.servicenavigation.model;

import com.galmerio.servicenavigation.common.Defines;

public class HomeMenuItem {
    public Defines.FRAGMENTS id;
    public int title;
    public int icon;
    public HomeMenuItem (Defines.FRAGMENTS id, int title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
