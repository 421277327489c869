/*
 * Immutable pair of a date string and that day's jam count, set only in the constructor.
 */
package com.galmerio.servicenavigation.model;

/**
 * Jam count of one day.
 */
public class JamDataItem {
    private String date;
    private int value;

    public JamDataItem(String date, int value) {
        this.date = date;
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public int getValue() {
        return value;
    }
}
