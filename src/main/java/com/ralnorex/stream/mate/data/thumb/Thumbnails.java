/*
 * Gson-mapped holder for three thumbnail sizes of a video: default, medium and high. The JSON key
 * "default" is bound to defaultX through SerializedName because default is a Java keyword.
 */
package com.ralnorex.stream.mate.data.thumb;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {
    /**
     * default : {"url":"https://i.ytimg.com/vi/gN8L6iFR4Ko/default.jpg","width":120,"height":90}
     * medium : {"url":"https://i.ytimg.com/vi/gN8L6iFR4Ko/mqdefault.jpg","width":320,"height":180}
     * high : {"url":"https://i.ytimg.com/vi/gN8L6iFR4Ko/hqdefault.jpg","width":480,"height":360}
     */

    @SerializedName("default")
    private DefaultResource defaultX;
    /**
     * medium and high are matched to JSON keys by field name, and a missing key leaves the field
     * null.
     */
    private MediumResource medium;
    private HighResource high;

    public DefaultResource getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(DefaultResource defaultX) {
        this.defaultX = defaultX;
    }

    public MediumResource getMedium() {
        return medium;
    }

    public void setMedium(MediumResource medium) {
        this.medium = medium;
    }

    public HighResource getHigh() {
        return high;
    }

    public void setHigh(HighResource high) {
        this.high = high;
    }
}
