package com.galmerio.servicenavigation.model;

import com.google.gson.annotations.SerializedName;

/**
 * A label and its value (firmware name and version, enhancement name and status); carried between
 * screens as Gson JSON.
 */
public class DeviceInfoItem {

    @SerializedName("label")
    private String label;

    @SerializedName("value")
    private String value;

    public DeviceInfoItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
