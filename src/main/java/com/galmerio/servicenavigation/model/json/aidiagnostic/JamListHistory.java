/*
 * Wraps the jams key as a list of JamHistory entries; with no default, a missing key leaves it
 * null.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JamListHistory {

    @SerializedName("jams")
    private ArrayList<JamHistory> jamHistoryArrayList;

    public ArrayList<JamHistory> getJamHistoryArrayList() {
        return jamHistoryArrayList;
    }
}
