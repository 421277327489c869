/*
 * Pairs a jam code with its integer history over a period, as Gson reads them from the code and
 * history keys.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class JamHistory {
    @SerializedName("code")
    private String code;

    @SerializedName("history")
    private IntHistory history;

    public String getCode() {
        return code;
    }

    public IntHistory getHistory() {
        return history;
    }
}
