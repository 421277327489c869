/*
 * An ErrorHistory row that also keeps the string found under the navigation key, returned by
 * getCcf.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class ErrorCall extends ErrorHistory {

    @SerializedName("navigation")
    private String ccf;

    public String getCcf() {
        return ccf;
    }
}
