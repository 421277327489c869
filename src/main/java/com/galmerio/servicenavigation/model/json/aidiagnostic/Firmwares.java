/*
 * Wraps the list of Firmware entries read from the firmware key; with no default, a missing key
 * leaves it null.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Firmwares {
    @SerializedName("firmware")
    private ArrayList<Firmware> firmwares;

    public ArrayList<Firmware> getFirmwares() {
        return firmwares;
    }
}
