/*
 * Serializable holder of one content entry: its text fields, reference assets, resolutions,
 * occurrence count and favourite mark, each set through its own setter.
 */
package com.galmerio.servicenavigation.model;

import java.io.Serializable;
import java.util.List;

/**
 * One content entry (manual, video, bulletin, ...) as the lists, the search and the favourites hold
 * it. Serializable, as it travels in Bundles, the online cache and the saved favourites.
 */
public class SearchEntry implements Serializable {

    private String id;
    private String category;
    private String summary;
    private String description;
    private String code;
    private String condition;
    private String date;
    private String warning;
    private String menu;
    private String sc;
    /**
     * Stays null until setDetails is called; unlike the list in Resolution, no empty default is
     * made.
     */
    private List<ReferenceAsset> details;
    /**
     * Stays null until set. For the entry to serialize, the lists passed in must themselves be
     * serializable, as their Resolution and ReferenceAsset elements are.
     */
    private List<Resolution> resolutions;
    /**
     * A boxed Integer, so it can be null; reading it into an int unboxes it and throws
     * NullPointerException when it is null.
     */
    private Integer occurrence;
    /**
     * Starts false and is serialized with the rest of the entry.
     */
    private boolean favorite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public List<ReferenceAsset> getDetails() {
        return details;
    }

    public void setDetails(List<ReferenceAsset> details) {
        this.details = details;
    }

    public List<Resolution> getResolutions() {
        return resolutions;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show here.
     */
    public void setResolutions(List<Resolution> resolutions) {
        this.resolutions = resolutions;
    }

    public Integer getOccurrence() {
        return occurrence;
    }

    public void setOccurrence(Integer occurrence) {
        this.occurrence = occurrence;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
