// Stand-in for Google Analytics (play-services-analytics), which no registry serves and which is
// not rebuilt here: a hit is written to the log and sent nowhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", trackingId + " " + hit);
    }
}
