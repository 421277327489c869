/*
 * Wraps one integer history read from the history key; PrintVolume uses this type for both its
 * color and monochrome counts.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class Color {

    @SerializedName("history")
    private IntHistory history;

    public IntHistory getHistory() {
        return history;
    }
}
