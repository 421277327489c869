/*
 * Holds one cached result. It stores the key it was saved under, the key words that
 * OnlineCacheController compares on lookup, and the SearchEntry list returned on a hit. The getter
 * returns the stored list itself, so callers share it with the cache.
 */
package com.galmerio.servicenavigation.content;

import com.galmerio.servicenavigation.model.SearchEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineCacheEntry implements Serializable {

    private String mKey;
    private String[] mSearchKeyWords; // only require this if key == "SearchDatabase"
    private List<SearchEntry> mSearchList = new ArrayList<>();

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String[] getSearchKeyWords() {
        return mSearchKeyWords;
    }

    public void setSearchKeyWords(String[] searchKeyWords) {
        mSearchKeyWords = searchKeyWords;
    }

    public List<SearchEntry> getSearchList() {
        return mSearchList;
    }

    public void setSearchList(List<SearchEntry> searchList) {
        mSearchList = searchList;
    }

}
