/*
 * Holds the URL of the medium-size thumbnail; only deserialization fills it.
 */
package com.ralnorex.stream.mate.data.thumb;

public class MediumResource {
    private String url;

    public String getUrl() {
        return url;
    }
}
