/*
 * Pairs a name with a media string; both are set only by the constructor and exposed through
 * getters.
 */
package com.galmerio.servicenavigation.model;

public class AppUserGuideEntry {
    private String name;
    private String media;

    public String getName() {
        return name;
    }

    public String getMedia() {
        return media;
    }

    public AppUserGuideEntry(String name, String media) {
        this.name = name;
        this.media = media;
    }
}
