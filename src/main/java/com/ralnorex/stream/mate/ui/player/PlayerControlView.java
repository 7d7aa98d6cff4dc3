/*
 * Draws and drives the on-screen controls for a PlayerView: the play/pause button, seek bar, time
 * and title labels, quality label, and optional buttons that show only once a click listener is
 * set. setPlayer must come first, because it registers this view and a PlayerResumer as player
 * listeners. initialize then starts the player at once, or defers that until onNetworkAvailable is
 * called. Player callbacks for state, current second, duration, title and quality flow into the
 * widgets, while taps and seek-bar drags flow back out as play, pause, seekTo and changeQuality
 * calls. The played, canFadeControls, hideUI and isVisible flags are shared between state handling
 * and the fade animation, and a main-looper Handler hides the controls three seconds after they
 * appear during playback.
 */
package com.ralnorex.stream.mate.ui.player;

import android.animation.Animator;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.service.PlayerResumer;

/**
 * Default View implementation of the player control UI.
 * <p>
 * This implementation handles all State Changes and automatically syncs the UI state.
 */

public class PlayerControlView extends FrameLayout implements PlayerView.PlayerListener, SeekBar.OnSeekBarChangeListener, NetworkReceiver.NetworkListener, View.OnClickListener {

    /**
     * Mirrors the play/pause icon and flips in onPlayButtonPressed; fadeControls schedules the
     * auto-hide timer only while it is true.
     */
    private boolean played = false;
    /**
     * Whether the last fade targeted full opacity; toggleControlsVisibility reads it to choose the
     * opposite target.
     */
    private boolean isVisible = false;
    /**
     * Set true in states 1, 2 and 5 and false in states 3 and -1; while false, fadeControls does
     * nothing. isShowMenu exposes it.
     */
    private boolean canFadeControls = false;
    /**
     * Set by hideUI(boolean); while true, fadeControls is a no-op, so neither taps nor state
     * changes can show the controls.
     */
    private boolean hideUI = false;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; onCurrentSecond skips progress
     * updates during a drag so the thumb stays under the finger.
     */
    private boolean seekBarTouchStarted = false;
    /**
     * Target of a seek made while playing, or -1 when none is pending. onCurrentSecond holds the
     * bar still until the reported time formats the same as this target, and every state change
     * resets it.
     */
    private int newSeekBarProgress = -1;
    /**
     * Becomes true once player.initialize has run; the delegate methods log and return while it is
     * false.
     */
    private boolean initialized = false;
    /**
     * Text of the quality label last shown, compared against the hd_video string in onClick to
     * pick the next quality request.
     */
    private String videoQuality;

    @NonNull
    private final View playerControlView;
    @NonNull
    private final View black_panel, wrap_control;
    @NonNull
    private final TextView videoTitle, videoCurrentTime, videoDuration, changeQuality;
    @NonNull
    private final ProgressBar progressBar;
    @NonNull
    private final ImageView playButton, fullScreenButton, skipNext, skipPrevious, shuffMod, playQueueMod,backPlayer,saveEnergy,playerOption,launchApp;
    @NonNull
    private final ImageView closeWindow;
    @NonNull
    private final SeekBar seekBar;
    @NonNull
    private final RelativeLayout topDetail;

    private Callable onNetworkAvailableCallback;
    /**
     * Bound to the main looper so the fade-out runnable runs on the UI thread; the same handler
     * cancels it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Registered as a second player listener in setPlayer; onNetworkAvailable asks it to resume
     * once the player is initialized.
     */
    @NonNull private final PlayerResumer playbackResumer = new PlayerResumer(this);
    /**
     * Registered in initialize only when handleNetworkEvents is true, and unregistered in release.
     */
    @NonNull public final NetworkReceiver networkReceiver = new NetworkReceiver(this);

    @NonNull private PlayerView player;

    public PlayerControlView(Context context){
        this(context,null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this FrameLayout and caches its child views. The control wrapper
     * starts GONE, so nothing shows until a fade-in. Only the black panel, play button, seek bar
     * and quality label are wired here; the other buttons have no listeners until their setters
     * run.
     */
    public PlayerControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        playerControlView = inflate(getContext(), R.layout.view_player_control, this);
        black_panel = playerControlView.findViewById(R.id.black_pannel);
        wrap_control = playerControlView.findViewById(R.id.wrap_control);
        videoTitle = (TextView) playerControlView.findViewById(R.id.play_video_title);
        videoCurrentTime = (TextView) playerControlView.findViewById(R.id.control_play_current_time);
        videoDuration = (TextView) playerControlView.findViewById(R.id.control_play_duration);
        progressBar = (ProgressBar) playerControlView.findViewById(R.id.control_play_progress);
        playButton = (ImageView) playerControlView.findViewById(R.id.control_play_button);
        changeQuality = (TextView)playerControlView.findViewById(R.id.control_play_quality);
        fullScreenButton = (ImageView) playerControlView.findViewById(R.id.control_fullscreen_button);
        skipNext = (ImageView)playerControlView.findViewById(R.id.control_skip_next);
        skipPrevious = (ImageView)playerControlView.findViewById(R.id.control_skip_previous);
        shuffMod = (ImageView)playerControlView.findViewById(R.id.control_play_mod);
        playQueueMod = (ImageView)playerControlView.findViewById(R.id.control_play_queue);
        seekBar = (SeekBar) playerControlView.findViewById(R.id.control_seek_bar);
        backPlayer = (ImageView)playerControlView.findViewById(R.id.iv_back_large_player);
        closeWindow = (ImageView)playerControlView.findViewById(R.id.iv_close_on_full_player);
        saveEnergy = (ImageView)playerControlView.findViewById(R.id.iv_save_energy_mode);
        launchApp = (ImageView)playerControlView.findViewById(R.id.iv_launch_app);
        playerOption = (ImageView)playerControlView.findViewById(R.id.iv_player_option);
        topDetail = (RelativeLayout)playerControlView.findViewById(R.id.drop_shadow_on_top);

        wrap_control.setVisibility(View.GONE);
        black_panel.setOnClickListener(this);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        changeQuality.setOnClickListener(this);


    }

    /**
     * setPlayer must have run first, since both branches call player.initialize. When offline, the
     * call is kept in onNetworkAvailableCallback and runs the next time onNetworkAvailable is
     * called.
     */
    public void initialize(@Nullable PlayerView.PlayerListener youTubeListener, boolean handleNetworkEvents) {
        if (handleNetworkEvents) {
            getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        if (!Developer.isOnline(getContext())) {
            onNetworkAvailableCallback = new Callable() {
                @Override
                public void call() {
                    Developer.debugMsg("YouTubePlayerView", "Network available. Initializing player.");
                    player.initialize(youTubeListener);
                    initialized = true;
                    // Clearing the callback makes the deferred initialization run once; later
                    // onNetworkAvailable calls go to the resumer instead.
                    onNetworkAvailableCallback = null;
                }
            };
        } else {
            player.initialize(youTubeListener);
            initialized = true;
        }
    }

    @Override
    public void onClick(View view) {
        // setChangeQualityListener replaces this listener on the quality label, after which the
        // quality case here no longer runs.
        switch (view.getId()) {
            case R.id.black_pannel:
                toggleControlsVisibility();
                break;
            case R.id.control_play_button:
                onPlayButtonPressed();
                break;
            case R.id.control_play_quality:
                // When the label shows the HD string, hd720 is requested. Any other label,
                // including a null videoQuality before the first quality report, requests small.
                // The label itself changes only when onPlaybackQualityChange reports back.
                if(getResources().getString(R.string.hd_video).equals(videoQuality)) {
                    if (player != null)
                        player.changeQuality("hd720");
                }
                else {
                    if (player != null)
                        player.changeQuality("small");
                }
                break;
        }
    }

    /**
     * Sets the {@link PlayerView}. It's necessary to bridge
     * the playback behavior of the player view and the custom UI.
     *
     * @param player the player instance. This parameter must not be null.
     * @throws NullPointerException If parameter player is null.
     */
    public void setPlayer(@NonNull PlayerView player) {
        this.player = player;
        if (player == null) {
            throw new NullPointerException("Please initial player variable!");
        }
        player.addListener(this);
        player.addListener(playbackResumer);
    }

    /**
     * Fades the controls out. It is posted three seconds after they appear while playing, and
     * removed whenever they are shown while paused or are faded out.
     */
    private final Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            fadeControls(0f);
        }
    };

    private void startFadeOutViewTimer() {
        handler.postDelayed(fadeOutRunnable, 3000L);
    }

    /**
     * Flips the UI state first, then sends the matching command: from paused, played becomes true
     * and play is called; from playing, pause is called. The icon changes before any state
     * callback confirms it.
     */
    private void onPlayButtonPressed() {
        updateViewPlaybackState(!played);
        if (played) //play
            player.play();
        else //pause
            player.pause();
    }

    /**
     * Keeps played and the button icon in step: true shows the pause icon, false the play icon.
     */
    private void updateViewPlaybackState(boolean play) {
        played = play;
        int p;
        if (play)  //playing
            p = R.drawable.ic_pause_circle_outline_72dp;
        else  //paused
            p = R.drawable.ic_play_circle_outline_72dp;

        playButton.setImageResource(p);
    }

    /**
     * Any value other than large selects the SD label. The string is stored in videoQuality as
     * well as shown, so onClick can compare it later.
     */
    private void updateQualityState(String s){
        int qualityLabel;
        if(s.equals("large"))
            qualityLabel = R.string.hd_video;
        else qualityLabel = R.string.sd_video;
        videoQuality = getResources().getString(qualityLabel);
        changeQuality.setText(getResources().getString(qualityLabel));
    }

    public void setChangeQualityListener(OnClickListener onChangeQualityListener){
        changeQuality.setOnClickListener(onChangeQualityListener);
    }

    /**
     * With isVisible false the target is 1 (show), otherwise 0 (hide); nothing happens while
     * fading is disabled or the UI is hidden.
     */
    public void toggleControlsVisibility() {
        float finalAlpha = isVisible ? 0f : 1f;
        fadeControls(finalAlpha);
    }

    /**
     * isVisible records the target before the animation runs, so a second tap mid-animation
     * reverses it. Showing while played starts the three-second auto-hide; showing while paused,
     * or hiding, cancels any pending auto-hide.
     */
    private void fadeControls(final float finalAlpha) {
        if (canFadeControls && !hideUI) {
            isVisible = finalAlpha != 0f;
            if (finalAlpha == 1f && played) {
                startFadeOutViewTimer();
            } else {
                handler.removeCallbacks(fadeOutRunnable);
            }

            // Visibility brackets the 300 ms alpha animation. The wrapper becomes VISIBLE as a
            // fade-in starts, so it can be seen while its alpha rises. It becomes GONE only after
            // a fade-out ends, so it then takes no space and receives no touches.
            wrap_control.animate()
                    .alpha(finalAlpha)
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            if (finalAlpha == 1f) {
                                wrap_control.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (finalAlpha == 0f) {
                                wrap_control.setVisibility(View.GONE);
                            } 
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    })
                    .start();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Fires for both user drags and setProgress calls from onCurrentSecond, so the
        // current-time label follows either.
        videoCurrentTime.setText(Developer.formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBarTouchStarted = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only a seek made while playing is remembered, so that onCurrentSecond waits for playback
        // to reach it instead of snapping the thumb back to the old time. The seek itself is sent
        // in both cases.
        if (played) {
            newSeekBarProgress = seekBar.getProgress();
        }
        player.seekTo(seekBar.getProgress());
        seekBarTouchStarted = false;
    }

    // PlayerListener callbacks
    @Override
    public void onStateChange(int state) {
        // Any state change drops a pending seek target, so the bar goes back to following reported
        // time.
        newSeekBarProgress = -1;

        if (state == 1 ||
                state == 2  ||
                state == 5) {
            black_panel.setBackgroundColor(ContextCompat.getColor(player.getContext(), android.R.color.transparent));
            progressBar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);

            // In the three states handled here, each optional button is shown only if it has a
            // listener, which restores the buttons that state 3 hid.
            if(skipPrevious.hasOnClickListeners()) skipPrevious.setVisibility(View.VISIBLE);
            else skipPrevious.setVisibility(View.GONE);
            if(playQueueMod.hasOnClickListeners()) playQueueMod.setVisibility(View.VISIBLE);
            else playQueueMod.setVisibility(View.GONE);
            if(shuffMod.hasOnClickListeners()) shuffMod.setVisibility(View.VISIBLE);
            else shuffMod.setVisibility(View.GONE);
            if(saveEnergy.hasOnClickListeners()) saveEnergy.setVisibility(View.VISIBLE);
            else saveEnergy.setVisibility(View.GONE);
            if(skipNext.hasOnClickListeners()) skipNext.setVisibility(View.VISIBLE);
            else skipNext.setVisibility(View.GONE);
            if(fullScreenButton.hasOnClickListeners()) fullScreenButton.setVisibility(View.VISIBLE);
            else fullScreenButton.setVisibility(View.GONE);

            // Fading is enabled only from here, so the controls cannot auto-hide before the first
            // of these states arrives.
            canFadeControls = true;

            // only state 1 counts as playing
            boolean isPlaying = state == 1;
            updateViewPlaybackState(isPlaying);
            if (isPlaying) {
                startFadeOutViewTimer();
            } else {
                handler.removeCallbacks(fadeOutRunnable);
            }
        } else {
            // fadeControls(1f) runs before canFadeControls is cleared below. If fading was
            // enabled, this forces the controls visible; called after the flag is cleared, it
            // would do nothing.
            updateViewPlaybackState(false);
            fadeControls(1f);

            // buffering: show the progress indicator instead of the controls
            if (state == 3) {
                playButton.setVisibility(View.INVISIBLE);
                skipPrevious.setVisibility(View.GONE);
                skipNext.setVisibility(View.GONE);
                playQueueMod.setVisibility(View.GONE);
                shuffMod.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                canFadeControls = false;
            }

            // A black background and a visible play button replace the progress indicator, with
            // fading disabled so the controls stay on screen.
            if (state == -1) {
                black_panel.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.black));
                canFadeControls = false;
                progressBar.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onLog(String log) {
        Developer.debugMsg("VideoControlView", "Video Play Log" + log);
    }

    @Override
    public void onPlaybackQualityChange(int playbackQuality) {
        // Values below 2 pass large and show the HD label; 2 or above pass hd1080, which
        // updateQualityState maps to the SD label. For example, 1 shows HD and 3 shows SD.
        if(playbackQuality < 2)
            updateQualityState("large");
        if(playbackQuality >= 2)
            updateQualityState("hd1080");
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

    @Override public void onCurrentSecond(float second) {
        // Updates the bar only when no drag is active and either no seek is pending (target -1 or
        // 0) or the reported second formats the same as the target. After a seek to 90 while
        // playing, reports that format differently are ignored; once one matches, the target is
        // cleared and the bar follows again.
        if (!seekBarTouchStarted && (newSeekBarProgress <= 0 ||
                Developer.formatTime(second).equals(Developer.formatTime(newSeekBarProgress)))) {
            newSeekBarProgress = -1;
            // Truncates to whole seconds, matching the max set from the duration.
            seekBar.setProgress((int) second);
        }
    }

    @Override
    public void onVideoDuration(float duration) {
        videoDuration.setText(Developer.formatTime(duration));
        // The bar's range is the duration truncated to whole seconds; for example, 215.7 gives a
        // max of 215.
        seekBar.setMax((int) duration);
    }

    @Override
    public void onVideoTitle(String title) {
        videoTitle.setText(title);
    }

    public void showTitle(boolean showTitle){
        videoTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the bar for the next video. The text fields are cleared through post, so they change
     * on a later UI-thread pass rather than at once.
     */
    void onNewVideo() {
        seekBar.setProgress(0);
        seekBar.setMax(0);
        videoDuration.post(new Runnable() {
            @Override
            public void run() {
                videoDuration.setText("");
            }
        });
        videoTitle.post(new Runnable() {
            @Override
            public void run() {
                videoTitle.setText("");
            }
        });
    }

    @Override
    public void onNetworkUnavailable() {

    }

    @Override
    public void onNetworkAvailable() {
        Developer.debugMsg("YouTubePlayerView", "Network available.");
        if (!initialized && onNetworkAvailableCallback != null) {
            onNetworkAvailableCallback.call();
            return;
        }

        // Once initialized, a regained connection is handed to the resumer.
        playbackResumer.resume();
    }

    // Delegate methods
    public void loadVideo(String videoId, float startSecond) {
        // Each delegate only forwards to the player after initialization; before that, the call is
        // logged and dropped, not queued.
        if (!initialized) {
            Developer.debugMsg("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.loadVideo(videoId, startSecond);
        // onNewVideo runs after the request and clears the old title, duration and bar position.
        onNewVideo();
    }

    public void cueVideo(String videoId, float startSeconds) {
        if (!initialized) {
            Developer.debugMsg("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.cueVideo(videoId, startSeconds);
        onNewVideo();
    }

    public void release() {
        // Wrapped because unregisterReceiver throws when the receiver was never registered, as
        // when initialize ran without network events.
        try {
            getContext().unregisterReceiver(networkReceiver);
        } catch (Exception ignore) {
        }
        // release and then destroy run only for an initialized player.
        if (!initialized) {
            Developer.debugMsg("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.release();
        player.destroy();
    }

    public void seekTo(int timeMillis) {
        if (!initialized) {
            Developer.debugMsg("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.seekTo(timeMillis);
    }

    public void playVideo() {
        if (!initialized) {
            Developer.debugMsg("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.play();
    }

    public void pauseVideo() {
        if (!initialized) {
            Developer.debugMsg("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.pause();
    }

    public void setSkipNextListener(OnClickListener onSkipNextListener){
        // Passing null clears the listener and hides the button. The skip setters differ here from
        // the later setters, which ignore null and keep any earlier listener.
        skipNext.setOnClickListener(onSkipNextListener);
        if(skipNext.hasOnClickListeners())
            skipNext.setVisibility(View.VISIBLE);
        else skipNext.setVisibility(View.GONE);
    }

    public void setSkipPreviousListener(OnClickListener onSkipPreviousListener){
        skipPrevious.setOnClickListener(onSkipPreviousListener);
        if(skipPrevious.hasOnClickListeners())
            skipPrevious.setVisibility(View.VISIBLE);
        else skipPrevious.setVisibility(View.GONE);
    }

    public void setBackLargePlayerListener(OnClickListener onBackLargePlayerListener){
        // A null argument leaves any earlier listener in place, so the button stays visible if one
        // was set before.
        if(onBackLargePlayerListener != null)
            backPlayer.setOnClickListener(onBackLargePlayerListener);
        if(backPlayer.hasOnClickListeners())
            backPlayer.setVisibility(View.VISIBLE);
        else backPlayer.setVisibility(View.GONE);
    }

    public void setSaveEnergyListener(OnClickListener onSaveEnergyListener){
        if(onSaveEnergyListener != null)
            saveEnergy.setOnClickListener(onSaveEnergyListener);
        if(saveEnergy.hasOnClickListeners())
            saveEnergy.setVisibility(View.VISIBLE);
        else saveEnergy.setVisibility(View.GONE);
    }

    public void setPlayShuffListener(OnClickListener onPlayShuffListener){
        if(onPlayShuffListener != null)
            shuffMod.setOnClickListener(onPlayShuffListener);
        if(shuffMod.hasOnClickListeners())
            shuffMod.setVisibility(View.VISIBLE);
        else shuffMod.setVisibility(View.GONE);
    }

    public void setPlayQueueListener(OnClickListener onPlayQueueListener){
        if(onPlayQueueListener != null)
            playQueueMod.setOnClickListener(onPlayQueueListener);
        if(playQueueMod.hasOnClickListeners())
            playQueueMod.setVisibility(View.VISIBLE);
        else playQueueMod.setVisibility(View.GONE);
    }

    public void changeShuffIcon(int shuffIcon){
        shuffMod.setImageDrawable(getResources().getDrawable(shuffIcon));
    }

    public void changeFullScreenIcon(int fullScreenIcon){
        fullScreenButton.setImageDrawable(getResources().getDrawable(fullScreenIcon));
    }

    public void changeQueueIcon(int queueIcon){
        playQueueMod.setImageDrawable(getResources().getDrawable(queueIcon));
    }

    /**
     * Tints with a color resource id resolved through ContextCompat, not a raw color value.
     */
    public void changeShuffMod(int shuffMode){
        shuffMod.setColorFilter(ContextCompat.getColor(getContext(),shuffMode));
    }

    public void changeQueueMod(int queueMode){
        playQueueMod.setColorFilter(ContextCompat.getColor(getContext(),queueMode));
    }


    public void setFullScreenListener(OnClickListener onFullScreenListener){
        // Unlike the other setters, a listener leaves the button INVISIBLE; states 1, 2 and 5 in
        // onStateChange later show it because it then has a listener. Null hides it but keeps any
        // earlier listener.
        if(onFullScreenListener != null){
            fullScreenButton.setOnClickListener(onFullScreenListener);
            fullScreenButton.setVisibility(View.INVISIBLE);
        }else fullScreenButton.setVisibility(View.GONE);
    }

    public void setCloseWindowListener(OnClickListener onCloseWindowListener){
        if(onCloseWindowListener != null)
            closeWindow.setOnClickListener(onCloseWindowListener);
        if(closeWindow.hasOnClickListeners())
            closeWindow.setVisibility(View.VISIBLE);
        else closeWindow.setVisibility(View.GONE);
    }

    public void setLaunchAppListener(OnClickListener onLaunchAppListener){
        if(onLaunchAppListener != null)
            launchApp.setOnClickListener(onLaunchAppListener);
        if(launchApp.hasOnClickListeners())
            launchApp.setVisibility(View.VISIBLE);
        else launchApp.setVisibility(View.GONE);
    }

    public void setPlayerOptionListener(OnClickListener onPlayerOptionListener){
        if(onPlayerOptionListener != null)
            playerOption.setOnClickListener(onPlayerOptionListener);
        if(playerOption.hasOnClickListeners())
            playerOption.setVisibility(View.VISIBLE);
        else playerOption.setVisibility(View.GONE);
    }

    /**
     * Sets visibility directly, without animation, and blocks fadeControls while hidden. isVisible
     * is not changed, so the first toggle after unhiding picks its target from the old value.
     */
    void hideUI(boolean hide) {
        if(hide)
            wrap_control.setVisibility(View.INVISIBLE);
        else wrap_control.setVisibility(View.VISIBLE);
        hideUI = hide;
    }

    /**
     * Acts only when the top bar's visibility actually changes, so repeated calls leave the title
     * and icon alone. The title shows only while the top bar is hidden, and the full-screen icon
     * swaps to match.
     */
    public void showTopControl(boolean show){
        if(show){
            if(topDetail.getVisibility() == View.GONE) {
                topDetail.setVisibility(View.VISIBLE);
                videoTitle.setVisibility(View.GONE);
                changeFullScreenIcon(R.drawable.ic_fullscreen_24dp);
            }
        }else {
            if(topDetail.getVisibility() == View.VISIBLE){
                topDetail.setVisibility(View.GONE);
                videoTitle.setVisibility(View.VISIBLE);
                changeFullScreenIcon(R.drawable.ic_fullscreen_exit_24dp);
            }
        }
    }

    /**
     * Reports whether fading is enabled, which follows the last player state rather than whether
     * the controls are on screen.
     */
    public boolean isShowMenu(){
        return canFadeControls;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
