/*
 * Navigation menu entry tying a Defines.FRAGMENTS target to int title and icon values, plus an
 * optional subtext string.
 */
package com.galmerio.servicenavigation.model;

import com.galmerio.servicenavigation.common.Defines;

public class NavMenuItem {
    public Defines.FRAGMENTS id;
    public String subText;
    public int title;
    public int icon;

    public NavMenuItem (Defines.FRAGMENTS id, int title, String subText, int icon) {
        this.id = id;
        this.title = title;
        this.subText = subText;
        this.icon = icon;
    }
    /**
     * Delegates to the four-argument constructor with subText null, so readers of subText must
     * handle null.
     */
    public NavMenuItem (Defines.FRAGMENTS id, int title, int icon) {
        this(id, title, null, icon);
    }
}
