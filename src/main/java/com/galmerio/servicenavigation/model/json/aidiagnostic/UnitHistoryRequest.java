/*
 * Request body pairing a list of unit names with a Period, which Gson writes under unit_names and
 * period; both are set once, in the constructor.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnitHistoryRequest {

    @SerializedName("unit_names")
    public ArrayList<String> unitNames;

    @SerializedName("period")
    public Period period;

    public UnitHistoryRequest(ArrayList<String> unitNames, Period period) {
        this.unitNames = unitNames;
        this.period = period;
    }
}
