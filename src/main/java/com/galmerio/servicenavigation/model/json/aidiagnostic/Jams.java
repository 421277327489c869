/*
 * Wraps the jams key as a list of Jam rows; the list starts empty, so a missing key gives no rows.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Jams {

    @SerializedName("jams")
    private List<Jam> jamList = new ArrayList<>();

    public List<Jam> getJamList() {
        return jamList;
    }
}
