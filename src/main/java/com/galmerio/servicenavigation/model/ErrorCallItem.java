/*
 * Immutable pair of a date string and that day's service call error count, set once in the
 * constructor.
 */
package com.galmerio.servicenavigation.model;

/**
 * Service call error count of one day.
 */
public class ErrorCallItem {
    private String date;
    private int value;

    public ErrorCallItem(String date, int value) {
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
