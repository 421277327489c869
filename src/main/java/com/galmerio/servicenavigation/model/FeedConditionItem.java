/*
 * Groups a list of FeedDataItem records under one code string; the constructor stores the given
 * list reference as is and the getter returns that same list.
 */
package com.galmerio.servicenavigation.model;

import java.util.ArrayList;

public class FeedConditionItem {
    private String code;
    private ArrayList<FeedDataItem> dataItems;

    public FeedConditionItem(String code, ArrayList<FeedDataItem> dataItems) {
        this.code = code;
        this.dataItems = dataItems;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<FeedDataItem> getDataItems() {
        return dataItems;
    }
}
