/*
 * Wraps one BroadcastReceiver registered at runtime for four system broadcasts and turns each into
 * a call on a single listener. Callers set the listener, then call startListen, and later call
 * stopListen on the same context, as FullScreenPlayerActivity does across onCreate and onDestroy.
 * Broadcasts that arrive while no listener is set are dropped.
 */
package com.ralnorex.stream.mate.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Listens for the home / recent-apps keys and the screen turning off, on and being unlocked. */
public class HardwareReceiver {

    public interface HardwareActionListener {
        void onHomePressed();

        void onHomeLongPressed();

        void onScreenOff();

        void onScreenOn();

        void onUnlockScreen();
    }

    private final Context context;
    private final IntentFilter filter = new IntentFilter();
    private HardwareActionListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener is read on every broadcast, so it can be set or replaced after
            // startListen.
            if (listener == null) return;
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // This broadcast also fires for other system dialogs, so only the reasons homekey
                // and recentapps trigger a call; any other reason is ignored.
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) listener.onHomePressed();
                else if ("recentapps".equals(reason)) listener.onHomeLongPressed();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUnlockScreen();
            }
        }
    };

    public HardwareReceiver(Context context) {
        this.context = context;
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered in code, which is why this
        // class registers at runtime.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
    }

    public void setHomeActionListener(HardwareActionListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        context.registerReceiver(receiver, filter);
    }

    public void stopListen() {
        try {
            // Swallowing this exception lets stopListen run before startListen or run twice
            // without crashing.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // was not registered
        }
    }
}
