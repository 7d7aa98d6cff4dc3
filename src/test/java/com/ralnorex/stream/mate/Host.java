package com.ralnorex.stream.mate;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.YouTubeStandIn;

/** The host's part for tests and the start: the stand-in server, the settings that point the app at it, the main looper. */
public final class Host {

    private static YouTubeStandIn server;

    private Host() {
    }

    /** Starts the YouTube stand-in once and points the app's settings at it; returns its url. */
    public static String pointAppAtStandIn() {
        if (server == null) server = YouTubeStandIn.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE).edit()
                .putString("SETTING_API_HOST", server.url())
                .putString("SETTING_SUGGEST_HOST", server.url())
                .commit();
        System.setProperty("stubs.storage.url", server.url() + "/storage");
        return server.url();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
