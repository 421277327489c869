/*
 * Wraps one FloatHistory under a history key, the shape that Environment and CBM use for their
 * values.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class FloatHistoryData {

    @SerializedName("history")
    private FloatHistory history;

    public FloatHistory getHistory() {
        return history;
    }
}
