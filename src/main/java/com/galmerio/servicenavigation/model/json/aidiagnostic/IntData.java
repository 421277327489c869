package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

/**
 * One point of an integer history; the value arrives as a string.
 */
public class IntData {

    @SerializedName("value")
    private String value;

    @SerializedName("date")
    private String date;

    public String getValue() {
        return value;
    }

    public String getDate() {
        return date;
    }
}
