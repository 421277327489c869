/*
 * Base row for error counts, extended by Jam and ErrorCall: a code with its last-month and total
 * counts.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class ErrorHistory {

    @SerializedName("code")
    private String code;

    /**
     * The counts are kept as strings, not numbers, and field names differ from their keys, so
     * getLast30Days reads last_month_count.
     */
    @SerializedName("last_month_count")
    private String last30Days;

    @SerializedName("total_count")
    private String cumulative;

    public String getCode() {
        return code;
    }

    public String getLast30Days() {
        return last30Days;
    }

    public String getCumulative() {
        return cumulative;
    }
}
