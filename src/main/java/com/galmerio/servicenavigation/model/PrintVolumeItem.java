/*
 * Per-date pair of monochrome and color counts; the date is fixed, while the two counts have
 * setters so they can change after construction.
 */
package com.galmerio.servicenavigation.model;

public class PrintVolumeItem {
    /**
     * Package-private fields, so other classes in this package can read and write them directly,
     * bypassing the accessors.
     */
    String date;
    int monochrome;
    int color;

    public PrintVolumeItem(String date, int monochrome, int color) {
        this.date = date;
        this.monochrome = monochrome;
        this.color = color;
    }

    public String getDate() {
        return date;
    }

    public int getMonochrome() { return monochrome; }

    public int getColor() { return color; }

    public void setMonochrome(int monochrome) { this.monochrome = monochrome; }

    public void setColor(int color) { this.color = color; }
}
