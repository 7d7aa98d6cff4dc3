/*
 * Robolectric tests cover the app's account pick and token flow, Top 100 chart loading and
 * day-based caching, and the ChartAdapter row menu. They also check DataHelper storage on both a
 * fresh and a version-1 database. The Auth shadow replaces GoogleAuthUtil.getToken so a test can
 * queue failures ahead of a real token. start, top100 and pick reach the activity, the chart
 * fragment and the account chooser. Shared state includes the static Auth.fail queue and the
 * target set through Host.pointAppAt or Host.pointAppAtStandIn. Tests that change that target set
 * it back before ending.
 */
package com.ralnorex.stream.mate;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;

import com.ralnorex.stream.mate.data.DataHelper;
import com.ralnorex.stream.mate.data.playlist.PlayList;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.ui.adapter.ChartAdapter;
import com.ralnorex.stream.mate.ui.newfragment.PlayListSynNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreRulesTest.Auth.class)
public class StoreRulesTest {
    Application app = RuntimeEnvironment.getApplication();

    /** GoogleAuthUtil failing as Google sign-in can: the next queued exception, else the stand-in's token. */
    @Implements(GoogleAuthUtil.class)
    public static class Auth {
        /**
         * Each getToken call consumes at most one entry, in FIFO order. Nothing here clears the
         * queue, so entries that are never consumed stay queued.
         */
        static final ArrayDeque<Exception> fail = new ArrayDeque<>();

        @Implementation
        protected static String getToken(Context c, String account, String scope) throws Exception {
            if (!fail.isEmpty()) throw fail.poll();
            // Shadow.directlyOn invokes the real GoogleAuthUtil.getToken and bypasses this shadow,
            // so an empty queue yields an ordinary token.
            return Shadow.directlyOn(GoogleAuthUtil.class, "getToken", ClassParameter.from(Context.class, c),
                    ClassParameter.from(String.class, account), ClassParameter.from(String.class, scope));
        }
    }

    MainActivity start() {
        Host.pointAppAtStandIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void pick(MainActivity a, RecyclerView sync) {
        // Clicking the last sync row starts an activity for result.
        // getNextStartedActivityForResult pops that intent, and answering it with RESULT_OK and
        // KEY_ACCOUNT_NAME makes the app request a token for that account. Each pick therefore
        // consumes one started intent and one getToken call.
        MyVideosTest.row(sync, sync.getAdapter().getItemCount() - 1).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@mail.example"));
    }

    @Test
    public void noTokenKeepsTheUserOnMyVideosAndARecoveredTokenSyncs() {
        MainActivity a = start();
        RecyclerView sync = MyVideosTest.list(MyVideosTest.openMyVideos(a), R.id.rv_sync_list);
        MyVideosTest.row(sync, 1).performClick();
        // Cancelling the chooser with no data must leave the user on the screen with the "must
        // pick" toast.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("You must pick an account", ShadowToast.getTextOfLatestToast());

        Intent recover = new Intent("recover");
        // The three queued failures are consumed one per pick. The first pick meets a plain
        // GoogleAuthException, and the second meets the Play Services error, which must show a
        // dialog. The third meets UserRecoverableAuthException, whose intent the app must start as
        // is.
        Auth.fail.add(new GoogleAuthException("BadAuthentication"));
        Auth.fail.add(new GooglePlayServicesAvailabilityException(2, "old", recover));
        Auth.fail.add(new UserRecoverableAuthException("NeedPermission", recover));
        pick(a, sync);
        pick(a, sync);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        pick(a, sync);
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertSame(recover, asked);
        // No fragment is pushed while the token is unresolved. After the recovery result, getToken
        // finds the queue empty and gets a real token, and PlayListSynNewFragment becomes the one
        // back-stack entry.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent());
        Host.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PlayListSynNewFragment);
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void top100UsesTodaysCopyOnlyAndRetriesAfterNoNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection, so the chart fragment shows its
        // error view and loads nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        Fragment t100 = top100(start());
        RecyclerView chart = MyVideosTest.list(t100, R.id.lv_discovery_list);
        View error = t100.getView().findViewById(R.id.ly_internet_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(0, chart.getAdapter().getItemCount());
        shadowOf(cm).setActiveNetworkInfo(online);
        t100.getView().findViewById(R.id.retry_connect).performClick();
        assertEquals(View.GONE, error.getVisibility());
        // After retry, 13 chart entries load. The day is saved as yyyyMMdd under
        // SETTING_PRES/day_load, and a copy larger than 1000 bytes is written to external storage.
        Host.waitFor(() -> chart.getAdapter().getItemCount() == 13);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
                app.getSharedPreferences("SETTING_PRES", 0).getString("day_load", null));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "streamtube/top_en.json").length() > 1000);

        // With stubs.storage.url cleared, a new activity must still show 13 entries from today's
        // saved copy. Once day_load is set to an old date, the saved copy is not used and the list
        // ends empty after loading. finally re-points Host so later tests are unaffected.
        System.clearProperty("stubs.storage.url");
        try {
            RecyclerView cached = MyVideosTest.list(top100(Robolectric.buildActivity(MainActivity.class).setup().get()), R.id.lv_discovery_list);
            Host.waitFor(() -> cached.getAdapter().getItemCount() == 13);
            app.getSharedPreferences("SETTING_PRES", 0).edit().putString("day_load", "20170101").commit();
            Fragment nextDay = top100(Robolectric.buildActivity(MainActivity.class).setup().get());
            Host.waitFor(() -> nextDay.getView().findViewById(R.id.loading_view).getVisibility() == View.GONE);
            assertEquals(0, MyVideosTest.list(nextDay, R.id.lv_discovery_list).getAdapter().getItemCount());
        } finally {
            Host.pointAppAtStandIn();
        }
    }

    static Fragment top100(MainActivity a) {
        // The always-true wait lets pending work run before the fragment lookup. The second child
        // fragment of the fragment in content_frame is returned.
        Host.waitFor(() -> true);
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().getFragments().get(1);
    }

    @Test
    public void chartAdapterResolvesAnEntryBySearchBeforeFavouritingOrPlayingIt() {
        MainActivity a = start();
        String thumb = Host.pointAppAtStandIn() + "/vi/E7siac-Nt-c/default.jpg";
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        a.addContentView(rv, new ViewGroup.LayoutParams(-1, -1));
        ArrayList<Object> entries = new ArrayList<>();
        for (String[] e : new String[][]{{"Paper Route", "Kilo Vance"}, {"Wildfire Road", "Marlow & The Tides"}}) {
            // Both entries have a null video id, so the adapter has to resolve each one by search
            // before acting on it. stt 1 and 2 give the displayed positions "01" and "02".
            VideoBean v = new VideoBean(null, e[0], e[1], thumb, "", "00:00", "", 0);
            v.setStt(entries.size() + 1);
            entries.add(v);
        }
        ChartAdapter adapter = new ChartAdapter(a);
        adapter.setList(entries);
        rv.setAdapter(adapter);
        View row = MyVideosTest.row(rv, 1);
        assertEquals("02", MyVideosTest.text(row, R.id.chart_position));
        assertEquals("Marlow & The Tides", MyVideosTest.text(row, R.id.chart_video_author));
        DataHelper db = new DataHelper(a, "db.sqlite");
        // With Host pointed at a handler that returns null for every query, the search fails, a
        // "Network Error" toast appears and nothing is stored. After re-pointing, the second entry
        // resolves to mbqL4KcnaUc and is saved.
        Host.pointAppAt(q -> null, new AtomicInteger());
        MyVideosTest.menu(row, R.id.chart_option, R.id.add_to_favorite);
        Host.waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, db.getFavoriteVideoId().size());
        Host.pointAppAtStandIn();
        MyVideosTest.menu(row, R.id.chart_option, R.id.add_to_favorite);
        Host.waitFor(() -> db.getFavoriteVideoId().size() == 1);
        assertEquals("mbqL4KcnaUc", db.getFavoriteVideoId().get(0));
        MyVideosTest.serviceRuns(app);
        MyVideosTest.menu(row, R.id.chart_option, R.id.add_to_play_queue);
        Host.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals("mbqL4KcnaUc", MyVideosTest.played(shadowOf(app).getNextStartedService()).getVideoId());
        Host.pointAppAt(q -> null, new AtomicInteger());
        // Clearing toasts keeps the earlier "Network Error" from satisfying the next wait.
        ShadowToast.reset();
        MyVideosTest.menu(MyVideosTest.row(rv, 0), R.id.chart_option, R.id.add_to_play_queue);
        Host.waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        // The service started earlier was already popped by getNextStartedService, so any service
        // started by this failed attempt would show up here.
        assertNull(shadowOf(app).peekNextStartedService());
    }

    static VideoBean video(String id) {
        // Every field is derived from the id, so video("a") has title "Ta" and thumb "tha". Two
        // calls with the same id describe the same video.
        return new VideoBean(id, "T" + id, "d", "th" + id, "ch", "00:00", "2017-01-01T00:00:00Z", 7);
    }

    static ArrayList<String> ids(ArrayList<VideoBean> l) {
        ArrayList<String> r = new ArrayList<>();
        for (VideoBean v : l) r.add(v.getVideoId());
        return r;
    }

    @Test
    public void favouritesComeBackInTheOrderTheyWereAdded() {
        DataHelper db = new DataHelper(app, "order.sqlite");
        // The ids are added out of alphabetical order, so the assertion proves the results follow
        // insertion order and not id order.
        for (String id : new String[]{"zz9", "aa1", "mm5"}) db.addToFavorite(video(id));
        assertEquals("[zz9, aa1, mm5]", ids(db.getFavoriteVideo()).toString());
    }

    static void createV1(Application app, String name) {
        // The parent directory is created first, because SQLite cannot create a database file in a
        // missing directory.
        app.getDatabasePath(name).getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
        // The schema has the three version-1 tables and one favourite, "old". setVersion(1) lets
        // DataHelper open the file as an existing version-1 database, so its favourites start at
        // 1.
        db.execSQL("CREATE TABLE 'Playlist'(pid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, pname TEXT NOT NULL)");
        db.execSQL("CREATE TABLE 'Videolist'(vid TEXT NOT NULL UNIQUE, title TEXT NOT NULL, descript TEXT, thumb TEXT NOT NULL DEFAULT 'placeholder.png', channel_title TEXT, duration TEXT, view_count INTEGER, publish_at TEXT)");
        db.execSQL("CREATE TABLE 'Favorite'(fid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, vid TEXT UNIQUE)");
        db.execSQL("INSERT INTO Videolist(vid,title,thumb) VALUES('old','Old one','t')");
        db.execSQL("INSERT INTO Favorite(vid) VALUES('old')");
        db.setVersion(1);
        db.close();
    }

    @Test
    public void storeKeepsPlaylistsFavouritesAndSyncedListsApartOnNewAndUpgradedDatabases() {
        createV1(app, "v1.sqlite");
        for (String name : new String[]{"new.sqlite", "v1.sqlite"}) {
            DataHelper db = new DataHelper(app, name);
            // before is 0 for the new file and 1 for the upgraded one, and every favourite count
            // below is relative to it.
            int before = db.getFavoriteVideo().size();
            db.createPlaylist(new PlayList(0, 0, "code", "Mine", "", "", "", "", "thumb"));
            PlayList mine = db.getPlayLists().get(0);
            assertEquals("Mine", mine.getTitle());
            assertEquals("code", mine.getPlaylistId());
            int pid = (int) mine.getId();
            db.addToPlaylist(video("a"), pid);
            db.addToPlaylist(video("b"), pid);
            // c is added twice but counted once, so favourites grow by 2 (b and c). a exists only
            // in the playlist and must not appear among the favourites.
            db.addToFavorite(video("b"));
            db.addToFavorite(video("c"));
            db.addToFavorite(video("c"));
            assertEquals(2, db.getPlayLists().get(0).getCount());
            assertEquals("[a, b]", ids(db.getPlayListVideo(pid)).toString());
            ArrayList<String> fav = ids(db.getFavoriteVideo());
            assertEquals(before + 2, fav.size());
            assertTrue(fav.contains("b") && fav.contains("c") && !fav.contains("a"));
            db.deleteVideoFromPlayList(video("a"), String.valueOf(pid));
            assertEquals("[b]", ids(db.getPlayListVideo(pid)).toString());
            assertEquals(1, db.getPlayLists().get(0).getCount());
            db.deleteVideo(video("c"));
            assertEquals(before + 1, db.getFavoriteVideo().size());
            // Deleting b from favourites leaves the playlist still holding b, so favourites and
            // playlist entries are stored independently.
            db.deleteVideo(video("b"));
            assertEquals(before, db.getFavoriteVideo().size());
            assertEquals("[b]", ids(db.getPlayListVideo(pid)).toString());
            // Deleting the playlist also empties its video list, so a lookup by the old pid
            // returns nothing.
            db.deletePlayList(pid);
            assertEquals(0, db.getPlayLists().size());
            assertEquals(0, db.getPlayListVideo(pid).size());

            PlayList yt = new PlayList(0, 9, "PLx", "Synced", "", "", "about", "", "th");
            // The first add returns a positive value and a repeat of the same playlist returns 0.
            // The stored count of 9 comes from the second constructor argument.
            assertTrue(db.addYoutubePlaylist(yt) > 0);
            assertEquals(0, db.addYoutubePlaylist(yt));
            ArrayList<PlayList> synced = db.getAllPlayList();
            assertEquals(1, synced.size());
            assertEquals("PLx", synced.get(0).getPlaylistId());
            assertEquals("Synced", synced.get(0).getTitle());
            assertEquals("about", synced.get(0).getDescription());
            assertEquals(9, synced.get(0).getCount());
            db.removeYoutubePlaylist(yt);
            assertEquals(0, db.getAllPlayList().size());
            db.close();
        }
    }
}
