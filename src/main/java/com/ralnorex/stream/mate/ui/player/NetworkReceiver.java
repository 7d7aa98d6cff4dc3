/*
 * Ignores the intent's action and extras: every broadcast runs a fresh Developer.isOnline check
 * and makes exactly one of the two listener calls, with no memory of the last result, so two
 * broadcasts while online give two onNetworkAvailable calls.
 */
package com.ralnorex.stream.mate.ui.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnorex.stream.mate.developer.Developer;

/** Tells its listener whether the device is online whenever connectivity changes. */
public class NetworkReceiver extends BroadcastReceiver {

    public interface NetworkListener {
        void onNetworkAvailable();

        void onNetworkUnavailable();
    }

    private final NetworkListener networkListener;

    public NetworkReceiver(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Developer.isOnline(context)) networkListener.onNetworkAvailable();
        else networkListener.onNetworkUnavailable();
    }
}
