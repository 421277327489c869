/*
 * Holds the toners list of Toner entries; it starts empty, and setTonerList replaces the list
 * reference rather than copying items into it.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Supply {

    @SerializedName("toners")
    private List<Toner> tonerList = new ArrayList<>();

    public List<Toner> getTonerList() {
        return tonerList;
    }

    public void setTonerList(List<Toner> tonerList) {
        this.tonerList = tonerList;
    }
}
