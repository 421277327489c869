/*
 * Splits print volume into color and monochrome, each a Color that holds one integer history under
 * its history key.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class PrintVolume {

    @SerializedName("color")
    private Color color;

    @SerializedName("monochrome")
    private Color monochrome;

    public Color getColor() {
        return color;
    }

    public Color getMonochrome() {
        return monochrome;
    }
}
