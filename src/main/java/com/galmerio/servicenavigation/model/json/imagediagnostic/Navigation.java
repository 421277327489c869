/*
 * Gson-mapped pair of space and content identifiers read from "spaceID" and "contentID";
 * read-only, and null when a key is absent.
 */
package com.galmerio.servicenavigation.model.json.imagediagnostic;

import com.google.gson.annotations.SerializedName;

public class Navigation {

    @SerializedName("spaceID")
    private String spaceId;

    @SerializedName("contentID")
    private String contentId;

    public Navigation() {
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getContentId() {
        return contentId;
    }

}
