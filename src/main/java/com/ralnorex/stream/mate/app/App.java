/*
 * Stores the Application in a static field during onCreate for App.get() and tracker(); the
 * analytics tracker is built on first use and then reused.
 */
package com.ralnorex.stream.mate.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class App extends Application {

    private static App instance;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App get() {
        return instance;
    }

    public static Tracker tracker() {
        return instance.getTracker();
    }

    /**
     * Synchronized so that two threads calling at the same time create only one tracker.
     */
    private synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-0000000-0");
        }
        return tracker;
    }
}
