/*
 * Holds the URL of the default-size thumbnail; only deserialization fills it.
 */
package com.ralnorex.stream.mate.data.thumb;

public class DefaultResource {
    private String url;

    public String getUrl() {
        return url;
    }
}
