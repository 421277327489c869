/*
 * Pairs the temperature and humidity float histories read from a response; each is wrapped in a
 * FloatHistoryData, so the values sit one level deeper, under history.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class Environment {

    @SerializedName("temperature")
    private FloatHistoryData temperature;

    @SerializedName("humidity")
    private FloatHistoryData humidity;

    public FloatHistoryData getTemperature() {
        return temperature;
    }

    public FloatHistoryData getHumidity() {
        return humidity;
    }
}
