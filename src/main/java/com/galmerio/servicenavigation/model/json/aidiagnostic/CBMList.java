/*
 * Wraps the list of CBM entries that Gson reads from a response's cbm key.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CBMList {

    @SerializedName("cbm")
    private ArrayList<CBM> cbms;

    public ArrayList<CBM> getCbms() {
        return cbms;
    }
}
