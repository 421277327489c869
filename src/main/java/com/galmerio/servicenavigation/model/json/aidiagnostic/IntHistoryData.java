/*
 * Wraps one IntHistory under a history key, with a getter as its only member.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class IntHistoryData {

    @SerializedName("history")
    private IntHistory history;

    public IntHistory getHistory() {
        return history;
    }
}
