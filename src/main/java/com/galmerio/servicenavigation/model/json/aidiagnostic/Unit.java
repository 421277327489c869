/*
 * One unit's color string and its float history over a period, read from the color and history
 * keys.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class Unit {

    @SerializedName("color")
    private String color;

    @SerializedName("history")
    private FloatHistory history;

    public String getColor() {
        return color;
    }

    public FloatHistory getHistory() {
        return history;
    }
}
