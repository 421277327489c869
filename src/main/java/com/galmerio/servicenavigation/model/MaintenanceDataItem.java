/*
 * Immutable record of a name, an integer status and an isNull flag. The Gson SerializedName
 * annotations fix the JSON keys, so renaming a field does not change its JSON key.
 */
package com.galmerio.servicenavigation.model;

import com.google.gson.annotations.SerializedName;

public class MaintenanceDataItem {

    @SerializedName("name")
    private final String name;

    @SerializedName("status")
    private final int status;

    @SerializedName("isNull")
    private final boolean isNull;

    public MaintenanceDataItem(String name, int status, boolean isNull) {
        this.name = name;
        this.status = status;
        this.isNull = isNull;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public boolean isNull() {
        return isNull;
    }
}
