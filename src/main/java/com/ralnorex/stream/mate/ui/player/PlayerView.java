/*
 * Drives a page-hosted YouTube player from Java and turns the page's callbacks back into typed
 * listener calls. initialize must run first: it enables JavaScript, registers the bridge object
 * and loads player.html; each command method then builds a javascript: URL. Bridge methods run off
 * the main thread, parse their string arguments there, and post an Event that the main thread
 * delivers to each registered listener in registration order. The listener passed to initialize
 * replaces the one from any earlier initialize, while addListener adds further ones.
 */
package com.ralnorex.stream.mate.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralnorex.stream.mate.developer.Developer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * WebView hosting the YouTube IFrame player page (assets/player.html).
 * Commands go to the page as javascript: URLs; the page reports back through {@link YouTubePlayerBridge}.
 */
public class PlayerView extends WebView {

    /**
     * Receives player events, always on the main thread; state and error arrive as numbers, with
     * state names mapped by the bridge.
     */
    public interface PlayerListener {
        void onReady();

        void onStateChange(int state);

        void onPlaybackQualityChange(int playbackQuality);

        void onPlaybackRateChange(double playbackRate);

        void onError(int error);

        void onApiChange();

        void onVideoId(String videoId);

        void onCurrentSecond(float second);

        void onVideoDuration(float duration);

        void onVideoTitle(String title);

        void onLog(String log);
    }

    // Playback quality as an int rising with the resolution: small=0, medium=1, large=2, hd720=3,
    // hd1080=4, highres=5; anything else (tiny, auto, default) is -1.
    private static final List<String> QUALITIES = Arrays.asList("small", "medium", "large", "hd720", "hd1080", "highres");

    /**
     * Delivery order follows registration order; addListener refuses duplicates.
     */
    private final List<PlayerListener> listeners = new ArrayList<>();
    /**
     * Listener from the latest initialize, kept so a later initialize can remove it.
     */
    private PlayerListener initListener;
    /**
     * Bridge callbacks arrive on a WebView background thread, so events are handed to the main
     * looper through this.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null and an already registered listener are ignored, so a listener gets each event at most
     * once.
     */
    public void addListener(PlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(PlayerListener listener) {
        // Removing the previous init listener first stops a second initialize from leaving two of
        // them; on the first call initListener is null and remove does nothing.
        listeners.remove(initListener);
        addListener(initListener = listener);
        getSettings().setJavaScriptEnabled(true);
        // From API 17 media may start without a tap, so playback started from script is not held
        // waiting for a user gesture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The page script calls this object's methods under the name YouTubePlayerBridge.
        addJavascriptInterface(new YouTubePlayerBridge(), "YouTubePlayerBridge");
        // A youtube.com base URL gives the embedded player a valid origin, which file:// does not
        loadDataWithBaseURL("https://www.youtube.com", Developer.getAssets(getResources(), "player.html"),
                "text/html", "utf-8", null);
    }

    public void loadVideo(String videoId, float startSeconds) {
        // The ID goes inside single quotes and the start time is printed with Java float
        // formatting: loadVideo("abc", 12.5f) runs loadVideo('abc', 12.5) in the page.
        loadUrl("javascript:loadVideo('" + videoId + "', " + startSeconds + ")");
    }

    public void cueVideo(String videoId, float startSeconds) {
        loadUrl("javascript:cueVideo('" + videoId + "', " + startSeconds + ")");
    }

    public void play() {
        loadUrl("javascript:playVideo()");
    }

    public void pause() {
        loadUrl("javascript:pauseVideo()");
    }

    /**
     * Whole seconds only; the int goes into the script as written.
     */
    public void seekTo(int seconds) {
        loadUrl("javascript:seekTo(" + seconds + ")");
    }

    public void changeQuality(String quality) {
        loadUrl("javascript:setPlaybackQuality('" + quality + "')");
    }

    /**
     * Calls the page's destroyPlayer; the WebView and its listener list stay as they are.
     */
    public void release() {
        loadUrl("javascript:destroyPlayer()");
    }

    /**
     * One listener callback with its already-parsed value captured, so the same event can be
     * replayed for each listener.
     */
    private abstract static class Event {
        abstract void fire(PlayerListener listener);
    }

    /**
     * Parsing happens before this, on the calling thread; only the fan-out to listeners runs on
     * the main thread.
     */
    private void post(final Event event) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : listeners) event.fire(listener);
            }
        });
    }

    /** Called by the page's JavaScript (on the WebView's bridge thread). */
    public class YouTubePlayerBridge {

        @JavascriptInterface
        public void sendReady() {
            post(new Event() {
                void fire(PlayerListener l) { l.onReady(); }
            });
        }

        /** state: a YouTube state number or its name (UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED). */
        @JavascriptInterface
        public void sendStateChange(String state) {
            final int value;
            // Names match case-insensitively; anything else must be a number, so 1 gives 1, while
            // an unknown name throws NumberFormatException and nothing is posted.
            switch (state.toUpperCase()) {
                case "UNSTARTED": value = -1; break;
                case "ENDED": value = 0; break;
                case "PLAYING": value = 1; break;
                case "PAUSED": value = 2; break;
                case "BUFFERING": value = 3; break;
                case "CUED": value = 5; break;
                default: value = Integer.parseInt(state);
            }
            post(new Event() {
                void fire(PlayerListener l) { l.onStateChange(value); }
            });
        }

        @JavascriptInterface
        public void sendPlaybackQualityChange(String quality) {
            // indexOf gives -1 for any name outside the list.
            final int value = QUALITIES.indexOf(quality);
            post(new Event() {
                void fire(PlayerListener l) { l.onPlaybackQualityChange(value); }
            });
        }

        @JavascriptInterface
        public void sendPlaybackRateChange(String rate) {
            // The rate arrives as text such as 1.5; text that does not parse throws before
            // anything is posted.
            final double value = Double.parseDouble(rate);
            post(new Event() {
                void fire(PlayerListener l) { l.onPlaybackRateChange(value); }
            });
        }

        @JavascriptInterface
        public void sendError(String error) {
            // Error codes arrive as decimal text; non-numeric text throws and no onError is
            // posted.
            final int value = Integer.parseInt(error);
            post(new Event() {
                void fire(PlayerListener l) { l.onError(value); }
            });
        }

        @JavascriptInterface
        public void sendApiChange() {
            post(new Event() {
                void fire(PlayerListener l) { l.onApiChange(); }
            });
        }

        @JavascriptInterface
        public void sendVideoCurrentTime(String seconds) {
            // Fractional seconds are kept as sent.
            final float value = Float.parseFloat(seconds);
            post(new Event() {
                void fire(PlayerListener l) { l.onCurrentSecond(value); }
            });
        }

        @JavascriptInterface
        public void sendVideoDuration(String seconds) {
            final float value = Float.parseFloat(seconds);
            post(new Event() {
                void fire(PlayerListener l) { l.onVideoDuration(value); }
            });
        }

        @JavascriptInterface
        public void sendVideoId(final String videoId) {
            post(new Event() {
                void fire(PlayerListener l) { l.onVideoId(videoId); }
            });
        }

        @JavascriptInterface
        public void sendVideoTitle(final String title) {
            post(new Event() {
                void fire(PlayerListener l) { l.onVideoTitle(title); }
            });
        }

        @JavascriptInterface
        public void sendLog(final String log) {
            post(new Event() {
                void fire(PlayerListener l) { l.onLog(log); }
            });
        }
    }
}
