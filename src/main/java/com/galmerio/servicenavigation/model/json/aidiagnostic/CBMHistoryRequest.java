/*
 * Request body naming which cassettes and which Period to fetch history for; Gson writes the list
 * under cassette_numbers and the period under period.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CBMHistoryRequest {

    @SerializedName("cassette_numbers")
    private ArrayList<Integer> cassetteNumber;

    @SerializedName("period")
    private Period period;

    /**
     * Returns the same list reference that setCassette stored, so changes to it show in the
     * request.
     */
    public ArrayList<Integer> getCodes() {
        return cassetteNumber;
    }

    public void setCassette(ArrayList<Integer> cassetteNumber) {
        this.cassetteNumber = cassetteNumber;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }
}
