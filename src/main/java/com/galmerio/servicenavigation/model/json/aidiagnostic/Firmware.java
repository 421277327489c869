/*
 * One firmware entry: the target system it applies to and its version string, read from the
 * target_system and version keys.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class Firmware {
    @SerializedName("target_system")
    private String targetSystem;

    @SerializedName("version")
    private String version;

    public String getTargetSystem() {
        return targetSystem;
    }

    public String getVersion() {
        return version;
    }
}
