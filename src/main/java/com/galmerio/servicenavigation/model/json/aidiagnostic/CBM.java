/*
 * Gson model that pairs two float histories, read from the average and current keys, with the
 * cassette number they belong to.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class CBM {

    @SerializedName("average")
    private FloatHistoryData average;

    @SerializedName("current")
    private FloatHistoryData current;

    /**
     * A primitive int, so a missing cassette_number key reads as 0 rather than null.
     */
    @SerializedName("cassette_number")
    private int cassetteNumber;

    public FloatHistoryData getAverage() {
        return average;
    }

    public FloatHistoryData getCurrent() {
        return current;
    }

    public int getCassetteNumber() {
        return cassetteNumber;
    }
}
