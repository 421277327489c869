package com.galmerio.servicenavigation.model;

/**
 * An option of the model details menu: name and description are string resource ids, icon a
 * drawable resource id.
 */
public class MFPDetailsItem {
    private int name;
    private int icon;
    private int description;

    public MFPDetailsItem(int name, int icon, int description) {
        this.name = name;
        this.icon = icon;
        this.description = description;
    }

    public int getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getDescription() {
        return description;
    }
}
