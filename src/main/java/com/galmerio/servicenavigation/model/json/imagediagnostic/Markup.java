/*
 * Holds the "coordinate" value as a raw JsonElement, so any JSON shape parses and the caller
 * interprets it.
 */
package com.galmerio.servicenavigation.model.json.imagediagnostic;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class Markup {

    @SerializedName("coordinate")
    private JsonElement coordinateString;

    public JsonElement getCoordinateString() {
        return coordinateString;
    }

}
