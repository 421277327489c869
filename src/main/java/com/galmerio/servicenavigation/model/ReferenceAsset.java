package com.galmerio.servicenavigation.model;

import java.io.Serializable;

/**
 * A file referred to by an entry: button title, file name, anchor in an HTML file, download link
 * and the asset's last update time.
 */
public class ReferenceAsset implements Serializable {

    private String title;
    private String file;
    private String hash;
    private String link;
    private String lastUpdated;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
