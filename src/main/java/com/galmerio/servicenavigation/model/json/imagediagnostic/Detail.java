/*
 * Gson-mapped detail entry of a report, pairing a name with navigation and image references and a
 * markup block; two boolean flags sit beside them and are read and changed only through their own
 * accessors.
 */
package com.galmerio.servicenavigation.model.json.imagediagnostic;

import com.google.gson.annotations.SerializedName;

public class Detail {

    @SerializedName("name")
    private String name;

    @SerializedName("navigation")
    private Navigation navigation;

    @SerializedName("image")
    private Image image;

    @SerializedName("markup")
    private Markup markup;

    /**
     * Defaults to false and is changed through setShowImageLink rather than through an annotated
     * key.
     */
    private boolean isShowImageLink;

    /**
     * Works like the image flag, but through setShowContentfulLink.
     */
    private boolean isShowContentfulLink;

    public String getName() {
        return name;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public Image getImage() {
        return image;
    }

    public Markup getMarkup() {
        return markup;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowImageLink() {
        return isShowImageLink;
    }

    public void setShowImageLink(boolean showImageLink) {
        isShowImageLink = showImageLink;
    }

    public boolean isShowContentfulLink() {
        return isShowContentfulLink;
    }

    public void setShowContentfulLink(boolean showContentfulLink) {
        isShowContentfulLink = showContentfulLink;
    }
}
