/*
 * Read-only record of one data point: a delay count, an average delay and a date held as a long,
 * all fixed at construction.
 */
package com.galmerio.servicenavigation.model;

public class FeedDataItem {
    private int delayCount;
    private int averageDelay;
    private long date;

    public FeedDataItem(int delayCount, int averageDelay, long date) {
        this.delayCount = delayCount;
        this.averageDelay = averageDelay;
        this.date = date;
    }

    public int getDelayCount() {
        return delayCount;
    }

    public int getAverageDelay() {
        return averageDelay;
    }

    public long getDate() {
        return date;
    }
}
