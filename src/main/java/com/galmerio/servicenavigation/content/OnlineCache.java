/*
 * Groups the cached results for one Contentful space and one locale. OnlineCacheController finds a
 * group by matching both values, ignoring case, and appends OnlineCacheEntry items to its list. It
 * drops the oldest entry when the list already holds 15.
 */
package com.galmerio.servicenavigation.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineCache implements Serializable {

    private String mfpSpaceID;
    private String mLocale;
    private List<OnlineCacheEntry> mOnlineCacheList = new ArrayList<>(); // at most 15 entries

    public String getMFPSpaceId() {
        return mfpSpaceID;
    }

    public void setMFPSpaceId(String mfpSpaceID) {
        this.mfpSpaceID = mfpSpaceID;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }

    public List<OnlineCacheEntry> getOnlineCacheList() {
        return mOnlineCacheList;
    }

    public void setOnlineCacheList(List<OnlineCacheEntry> onlineCacheList) {
        mOnlineCacheList = onlineCacheList;
    }

}
