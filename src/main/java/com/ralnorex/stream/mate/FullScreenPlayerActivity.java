/*
 * Moves the one player view that PlayBackService owns out of its floating-window layout and into
 * this activity, shown full screen, and starts playback. While it is open, a HardwareReceiver
 * reports system events. Back, Home and Recents move the player back into the window layout, send
 * the matching action to the service and finish the activity. Screen off, on and unlock are only
 * passed on to the service, and the player stays here. Other code can read the static fields to
 * find the latest instance and whether it is visible.
 */
package com.ralnorex.stream.mate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ralnorex.stream.mate.service.HardwareReceiver;
import com.ralnorex.stream.mate.service.PlayBackService;

/** Shows the floating window's player full screen; hands it back to the window when left. */
public class FullScreenPlayerActivity extends AppCompatActivity implements HardwareReceiver.HardwareActionListener {

    /**
     * Set to the newest instance in onCreate; no code in this class clears it.
     */
    public static FullScreenPlayerActivity fullScreenAct;
    /**
     * True only between onStart and onStop.
     */
    public static boolean active;

    private HardwareReceiver hardwareReceiver;
    // The player's params inside the window layout (kept across a re-created activity)
    private static ViewGroup.LayoutParams windowPlayerParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreenAct = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout player = PlayBackService.getWrapPlayer();
        // Params are saved only when the player really comes from the window layout, so leave()
        // re-adds it with the window's params and not the full-screen ones set below.
        if (player.getParent() == PlayBackService.getWrapWindowPlayer()) windowPlayerParams = player.getLayoutParams();
        ((ViewGroup) player.getParent()).removeView(player);
        // The player is detached first because a view that still has a parent cannot be added to
        // another one.
        setContentView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden while full screen; onDestroy shows it again.
        PlayBackService.playerControl.showTopControl(false);
        PlayBackService.getPlayer().play();
        hardwareReceiver = new HardwareReceiver(this);
        hardwareReceiver.setHomeActionListener(this);
        // Registered on this activity's context until onDestroy calls stopListen.
        hardwareReceiver.startListen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onDestroy() {
        hardwareReceiver.stopListen();
        // The service's control may already be null here, so it is checked before use.
        if (PlayBackService.playerControl != null) PlayBackService.playerControl.showTopControl(true);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        leave(PlayBackService.FULL_BACKPRESS);
    }

    // Puts the player back between the window's action bar and bottom info view, tells the service, and finishes
    private void leave(String action) {
        RelativeLayout player = PlayBackService.getWrapPlayer();
        ((ViewGroup) player.getParent()).removeView(player);
        PlayBackService.getWrapWindowPlayer().addView(player, 1, windowPlayerParams);
        // The player is back in the window before the service hears of it.
        forward(action);
        finish();
    }

    private void forward(String action) {
        // The action string alone tells the service which event occurred; no extras are sent.
        startService(new Intent(this, PlayBackService.class).setAction(action));
    }

    @Override
    public void onHomePressed() {
        leave(PlayBackService.FULL_SCREENHOMEPRESS);
    }

    @Override
    public void onHomeLongPressed() {
        leave(PlayBackService.FULL_SCREENRECENTPRESS);
    }

    @Override
    public void onScreenOff() {
        // Screen changes do not close full-screen mode; they are only forwarded.
        forward(PlayBackService.FULL_SCREENOFF);
    }

    @Override
    public void onScreenOn() {
        forward(PlayBackService.FULL_SCREENON);
    }

    @Override
    public void onUnlockScreen() {
        forward(PlayBackService.FULL_SCREENUNLOCK);
    }
}
