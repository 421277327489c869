/*
 * An ErrorHistory row for a jam that also keeps the cbm_cassette string and the navigation string,
 * returned by getCbm and getJam.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class Jam extends ErrorHistory {

    @SerializedName("cbm_cassette")
    private String cbm;

    @SerializedName("navigation")
    private String jam;

    public String getCbm() {
        return cbm;
    }

    public String getJam() {
        return jam;
    }
}
