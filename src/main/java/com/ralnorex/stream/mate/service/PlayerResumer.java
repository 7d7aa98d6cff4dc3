package com.ralnorex.stream.mate.service;

import com.ralnorex.stream.mate.event.YouTubeListener;
import com.ralnorex.stream.mate.ui.player.PlayerControlView;

/** Remembers the video and second being played, and reloads it there when an error broke its playback. */
public class PlayerResumer extends YouTubeListener {

    private final PlayerControlView playerControl;
    private String videoId;
    private float currentSecond;
    private boolean wantsPlayback;
    private boolean interrupted;

    public PlayerResumer(PlayerControlView playerControl) {
        this.playerControl = playerControl;
    }

    public void resume() {
        if (interrupted && videoId != null) playerControl.loadVideo(videoId, currentSecond);
        interrupted = false;
    }

    @Override
    public void onStateChange(int state) {
        // unstarted, playing or buffering: the video is meant to be playing; ended, paused or cued: it is not
        wantsPlayback = state == -1 || state == 1 || state == 3;
        if (state == 1) interrupted = false;
    }

    @Override
    public void onError(int error) {
        if (wantsPlayback) interrupted = true;
    }

    @Override
    public void onVideoId(String videoId) {
        if (!videoId.equals(this.videoId)) currentSecond = 0;
        this.videoId = videoId;
    }

    @Override
    public void onCurrentSecond(float second) {
        currentSecond = second;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onVideoTitle(String title) {
    }
}
