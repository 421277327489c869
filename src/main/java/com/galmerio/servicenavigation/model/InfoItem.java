package com.galmerio.servicenavigation.model;

import java.util.List;

/**
 * A group of the diagnosis summary list: its title and the labels under it (null when it has none).
 */
public class InfoItem {
    private String title;
    private List<String> subList;

    public InfoItem(String title, List<String> subList) {
        this.title = title;
        this.subList = subList;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getSubList() {
        return subList;
    }
}
