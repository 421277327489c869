package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

/**
 * A maintenance kit or cassette item: its code name and its status.
 */
public class Maintenance {

    @SerializedName("name")
    private String name;

    @SerializedName("status")
    private String status;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
