package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of the jam and service call error histories: the codes asked for and the period.
 */
public class ErrorHistoryRequest {

    @SerializedName("codes")
    private ArrayList<String> codes;

    @SerializedName("period")
    private Period period;

    public void setCodes(ArrayList<String> codes) {
        this.codes = codes;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }
}
