/*
 * Holds the URL of the high-size thumbnail; only deserialization fills it.
 */
package com.ralnorex.stream.mate.data.thumb;

public class HighResource {
    private String url;

    public String getUrl() {
        return url;
    }
}
