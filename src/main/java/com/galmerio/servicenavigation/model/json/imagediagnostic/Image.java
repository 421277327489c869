/*
 * Gson-mapped pair of identifiers read from the "spaceID" and "entryID" keys; both are read-only
 * here and stay null when their key is absent.
 */
package com.galmerio.servicenavigation.model.json.imagediagnostic;

import com.google.gson.annotations.SerializedName;

public class Image {

    @SerializedName("spaceID")
    private String spaceId;

    @SerializedName("entryID")
    private String entryId;

    public Image() {
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getEntryId() {
        return entryId;
    }
}
