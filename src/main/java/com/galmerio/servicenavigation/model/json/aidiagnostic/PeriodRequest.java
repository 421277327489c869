package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the print volume, toner and environment histories.
 */
public class PeriodRequest {

    @SerializedName("period")
    private Period period;

    public void setPeriod(Period period) {
        this.period = period;
    }
}
