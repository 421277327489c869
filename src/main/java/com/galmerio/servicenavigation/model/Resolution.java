/*
 * Serializable holder of one resolution's text fields and its reference assets. Each setter
 * replaces one field, and the reference list is the one collection callers change in place.
 */
package com.galmerio.servicenavigation.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One resolution of a Maintenance entry. The reference list starts empty; callers add to it.
 */
public class Resolution implements Serializable {

    private String number;
    private String cause;
    private String title;
    private String measures;
    private String phenomenon;
    /**
     * Starts as an empty list. There is no setter, so callers fill it through getReferenceList.
     */
    private List<ReferenceAsset> referenceList = new ArrayList<>();

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMeasures() {
        return measures;
    }

    public void setMeasures(String measures) {
        this.measures = measures;
    }

    public String getPhenomenon() {
        return phenomenon;
    }

    public void setPhenomenon(String phenomenon) {
        this.phenomenon = phenomenon;
    }

    /**
     * Returns the held list itself, so adding to it changes this resolution.
     */
    public List<ReferenceAsset> getReferenceList() {
        return referenceList;
    }
}
