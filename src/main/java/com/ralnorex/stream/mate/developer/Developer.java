/*
 * Static helpers used across the app: builders for YouTube Data API and suggestion URLs, asset
 * reading, network and service checks, time and date text for display, and screen measurements.
 * The URL builders take their host and key from the app's private preferences on every call, so a
 * changed setting applies to the next URL built. The class keeps no state of its own between
 * calls.
 */
package com.ralnorex.stream.mate.developer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;

import com.ralnorex.stream.mate.app.App;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Developer {

    /**
     * Name of the private preferences file that holds the overridable hosts and the key.
     */
    private static final String SETTING_PRES = "SETTING_PRES";

    // YouTube's ISO dates (UTC), and the local "now" stamp VideoBean gives chart entries
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss.SSS"};

    /**
     * Needs App.get() to return the running application; the preferences object is looked up again
     * on each call rather than cached here.
     */
    private static SharedPreferences setting() {
        return App.get().getSharedPreferences(SETTING_PRES, Context.MODE_PRIVATE);
    }

    /**
     * Falls back to the public Google APIs host when SETTING_API_HOST was never stored.
     */
    private static String apiHost() {
        return setting().getString("SETTING_API_HOST", "https://www.googleapis.com");
    }

    private static String apiKey() {
        return setting().getString("SETTING_API_KEY", "");
    }

    /**
     * Optional page parameter: null gives an empty string, so the first page is asked for, while a
     * token such as abc becomes &pageToken=abc, appended without encoding.
     */
    private static String pageToken(String pageToken) {
        return pageToken == null ? "" : "&pageToken=" + pageToken;
    }

    /**
     * First-page form: the same URL as the four-argument overload with no page token.
     */
    public static String getVideos(String playlistId, String regionCode, int max) {
        return getVideos(playlistId, regionCode, max, null);
    }

    /**
     * Joins host, path and query; playlistId and regionCode go in unencoded, so callers pass plain
     * ID and code values.
     */
    public static String getVideos(String playlistId, String regionCode, int max, String pageToken) {
        return apiHost() + "/youtube/v3/playlistItems?part=snippet&playlistId=" + playlistId
                + "&maxResults=" + max + "&regionCode=" + regionCode + pageToken(pageToken)
                + "&key=" + apiKey();
    }

    /**
     * Only the free-text query is percent-encoded by Uri.encode; results are limited to videos and
     * no region code is sent.
     */
    public static String getSearchVideos(String query, String pageToken, int max) {
        return apiHost() + "/youtube/v3/search?part=snippet&type=video&q=" + Uri.encode(query)
                + "&maxResults=" + max + pageToken(pageToken) + "&key=" + apiKey();
    }

    /**
     * Related-videos search for one video ID; it takes no page token, so only the first page can
     * be asked for.
     */
    public static String getSuggestVideos(String videoId, String regionCode, int max) {
        return apiHost() + "/youtube/v3/search?part=snippet&type=video&relatedToVideoId=" + videoId
                + "&regionCode=" + regionCode + "&maxResults=" + max + "&key=" + apiKey();
    }

    /**
     * Lists the signed-in account's own playlists through mine=true; paging works as in the other
     * builders.
     */
    public static String getPlaylistsOwner(int max, String pageToken) {
        return apiHost() + "/youtube/v3/playlists?part=snippet&mine=true&maxResults=" + max
                + pageToken(pageToken);
    }

    /**
     * The suggestion host can be overridden through SETTING_SUGGEST_HOST; only the query is
     * encoded and the other parameters are fixed.
     */
    public static String getSuggestUrl(String query) {
        return setting().getString("SETTING_SUGGEST_HOST", "https://suggestqueries.google.com")
                + "/complete/search?client=&output=toolbar&ds=yt&hl=en&q=" + Uri.encode(query);
    }

    /**
     * Reads the whole asset into a UTF-8 string in 4 KB chunks; any failure, such as a missing
     * file, returns null instead of throwing.
     */
    public static String getAssets(Resources resources, String fileName) {
        try {
            InputStream in = resources.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Scans every running service the ActivityManager reports and matches on the fully qualified
     * class name, so a class of the same simple name in another package does not match.
     */
    public static boolean isRunningService(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Truncates to whole seconds and prints minutes:seconds with no hour field: 125.7 gives 2:05
     * and 3725 gives 62:05.
     */
    public static String formatTime(float seconds) {
        int total = (int) seconds;
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }

    /**
     * Tries each pattern in order and keeps the first that parses; the two Z patterns read the
     * time as UTC, the last as device-local time. An input with seconds but no milliseconds fails
     * the first pattern and is read by the second. Text no pattern parses is returned unchanged;
     * otherwise it becomes a relative phrase with minute resolution.
     */
    public static String convertDate(String publishedAt, Resources resources) {
        Date date = null;
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            if (pattern.endsWith("'Z'")) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                date = format.parse(publishedAt);
                break;
            } catch (Exception ignored) {
            }
        }
        if (date == null) {
            return publishedAt;
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Text block that opens with a separator line, then device maker and model, Android release
     * and API level, and versionName (versionCode); the version stays empty if the package lookup
     * fails.
     */
    public static String deviceInfo(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (Exception ignored) {
        }
        return "\n\n----------\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nApp version: " + version + "\n";
    }

    // The window sizes are pixel values: this keeps them in the pixel unit of the display.
    public static float px2dp(Context context, float px) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Height of a 16:9 frame for the given width, with integer division truncating: 1080 gives
     * 607.
     */
    public static int sixteenToNine(int width) {
        return width * 9 / 16;
    }

    public static int getWidthScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightScreen(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Looks up the platform's navigation_bar_height dimension by name; 0 is returned when no such
     * resource exists.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void debugMsg(String tag, String msg) {
        Log.d(tag, msg);
    }
}
