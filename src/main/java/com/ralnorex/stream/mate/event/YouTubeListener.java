/*
 * Makes the eight listed PlayerView callbacks no-ops and leaves the rest abstract. A subclass may
 * still override any of the no-ops, as PlayerResumer does with onError, onVideoId and
 * onCurrentSecond.
 */
package com.ralnorex.stream.mate.event;

import com.ralnorex.stream.mate.ui.player.PlayerView;

/** Player listener whose subclasses implement only onReady, onStateChange and onVideoTitle. */
public abstract class YouTubeListener implements PlayerView.PlayerListener {

    @Override
    public void onPlaybackQualityChange(int playbackQuality) {
    }

    @Override
    public void onPlaybackRateChange(double playbackRate) {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onApiChange() {
    }

    @Override
    public void onVideoId(String videoId) {
    }

    @Override
    public void onCurrentSecond(float second) {
    }

    @Override
    public void onVideoDuration(float duration) {
    }

    @Override
    public void onLog(String log) {
    }
}
