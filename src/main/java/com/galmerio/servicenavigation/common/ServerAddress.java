package com.galmerio.servicenavigation.common;

import java.net.URI;

/**
 * The one setting for the servers that the code names by address. When the system property
 * "servicenav.server" holds an address (e.g. http://127.0.0.1:8089), every server URL goes there,
 * its host becoming the first path segment; unset, each URL stays the code's own.
 */
public final class ServerAddress {

    public static final String PROPERTY = "servicenav.server";

    private ServerAddress() {
    }

    public static String of(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null || !url.contains("://")) {
            return url;
        }
        URI uri = URI.create(url);
        String rest = url.substring(url.indexOf(uri.getRawAuthority()) + uri.getRawAuthority().length());
        return base.replaceAll("/+$", "") + "/" + uri.getHost() + (rest.isEmpty() ? "/" : rest);
    }
}
