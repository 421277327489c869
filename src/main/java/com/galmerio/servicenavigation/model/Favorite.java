/*
 * Serializable container pairing a list of SearchEntry favorites with the space id and locale they
 * belong to. The list starts empty rather than null, but the setter can replace it with any list,
 * including null.
 */
package com.galmerio.servicenavigation.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Favorite   implements Serializable {

    private List<SearchEntry> favoriteList = new ArrayList<>();
    private String mfpSpaceID;
    private String mLocale;

    public String getMFPSpaceId() {
        return mfpSpaceID;
    }

    public void setMFPSpaceId(String spaceID) {
        this.mfpSpaceID = spaceID;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setLocale(String locale) {
        this.mLocale = locale;
    }

    public List<SearchEntry> getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(List<SearchEntry> favoriteList) {
        this.favoriteList = favoriteList;
    }
}
