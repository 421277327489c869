/*
 * One toner entry whose color is a plain string, while both the history and unit_name keys are
 * parsed as IntHistory objects of a period and data.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class Toner {

    @SerializedName("color")
    private String color;

    @SerializedName("history")
    private IntHistory history;

    @SerializedName("unit_name")
    private IntHistory unitName;

    public String getColor() {
        return color;
    }

    public IntHistory getHistory() {
        return history;
    }

    public IntHistory getUnitName() {
        return unitName;
    }
}
