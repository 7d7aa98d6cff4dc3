/*
 * Exercises the personal side of the app under Robolectric: favourites added from a video's menu,
 * playlists synced from a picked account, the stored top 100 chart, feedback by mail, reading an
 * older database, and the adapters and playlist-pick dialog behind those screens. Tests act on the
 * running MainActivity through menus, rows and the navigation drawer. They read results from the
 * lists on screen, from the service intents the shadow application records, or from the DataHelper
 * database. Playback intents are checked through queued and played, and the last test serves paged
 * playlist answers that it computes from each request's query.
 */
package com.ralnorex.stream.mate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnorex.stream.mate.data.Channel;
import com.ralnorex.stream.mate.data.DataHelper;
import com.ralnorex.stream.mate.data.playlist.PlayList;
import com.ralnorex.stream.mate.data.playlist.PlaylistItem;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.service.PlayBackService;
import com.ralnorex.stream.mate.ui.adapter.ChannelAdapter;
import com.ralnorex.stream.mate.ui.adapter.PlayListAdapter;
import com.ralnorex.stream.mate.ui.newfragment.*;
import com.ralnorex.stream.mate.ui.player.PlayerInfoView;
import com.ralnorex.stream.mate.ui.widget.PickPlaylistDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    /**
     * Rebuilt by start before each test; the paging test replaces it with an activity it can
     * recreate.
     */
    MainActivity act;
    Application app;

    @Before
    public void start() {
        // Points the app at the local server first, so the activity's first requests reach it.
        Host.pointAppAtStandIn();
        app = RuntimeEnvironment.getApplication();
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idles the main looper before reading the content frame, so a pending fragment transaction
     * has been applied.
     */
    Fragment top() {
        Host.waitFor(() -> true);
        return act.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static RecyclerView list(Fragment f, int id) {
        return (RecyclerView) f.getView().findViewById(id);
    }

    static View row(RecyclerView r, int i) {
        Host.waitFor(() -> r.findViewHolderForAdapterPosition(i) != null);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Clicks a row's overflow button, then calls the latest popup menu's item listener directly
     * with the chosen item.
     */
    static void menu(View row, int more, int item) {
        row.findViewById(more).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
    }

    /**
     * Makes the activity manager report PlayBackService as running; the favourites test shows that
     * queueing sends nothing until then.
     */
    static void serviceRuns(Application app) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, PlayBackService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    static Fragment openMyVideos(MainActivity act) {
        ((NavigationView) act.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_personal, 0);
        Host.waitFor(() -> true);
        return act.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the intent is an add-to-queue request and returns the single video it carries.
     */
    static VideoBean queued(Intent i) {
        assertEquals(PlayBackService.ADDQUEUE, i.getAction());
        return i.getParcelableExtra("VIDEO_DATA");
    }

    /**
     * Checks a play request and returns the video at its requested position; a missing position
     * gives -1, so the lookup fails.
     */
    static VideoBean played(Intent i) {
        assertEquals(PlayBackService.ACTION_PLAY, i.getAction());
        ArrayList<VideoBean> l = i.getParcelableArrayListExtra("VIDEO_LIST");
        return l.get(i.getIntExtra("VIDEO_POS", -1));
    }

    @Test
    public void favouritesFromAVideoMenuAreListedPlayedQueuedAndDeleted() {
        // Row 0 of the trending list is not a video, so rows 1 and 2 are the first two videos.
        RecyclerView trending = list(top().getChildFragmentManager().getFragments().get(0), R.id.lv_discovery_list);
        Host.waitFor(() -> trending.getAdapter().getItemCount() > 1);
        String title = text(row(trending, 1), R.id.tv_video_title), second = text(row(trending, 2), R.id.tv_video_title);
        menu(row(trending, 1), R.id.iv_more_video_option, R.id.add_to_favorite);
        menu(row(trending, 2), R.id.iv_more_video_option, R.id.add_to_play_queue);
        // With the service not running, queueing sends no intent at all.
        assertNull(shadowOf(app).getNextStartedService());
        serviceRuns(app);
        menu(row(trending, 2), R.id.iv_more_video_option, R.id.add_to_play_queue);
        Intent add = shadowOf(app).getNextStartedService();
        assertEquals(second, queued(add).getVideoTitle());

        RecyclerView sync = list(openMyVideos(act), R.id.rv_sync_list);
        // Row 0 of My Videos is favourites, and its track count must show the one favourite just
        // added.
        assertEquals("1", text(row(sync, 0), R.id.view_row_playlist_number_of_track));
        row(sync, 0).performClick();
        RecyclerView favs = list(top(), R.id.rv_favorite_list);
        assertEquals(1, favs.getAdapter().getItemCount());
        row(favs, 0).performClick();
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(title, played(play).getVideoTitle());
        // Builds the service from the play intent, then feeds it the stored queue intent as a
        // second start, so the queued video joins the playing list.
        PlayBackService svc = Robolectric.buildService(PlayBackService.class, play).create().startCommand(0, 1).get();
        svc.onStartCommand(add, 0, 2);
        RecyclerView queue = ((PlayerInfoView) PlayBackService.windowPlayer.findViewById(R.id.view_player_bottom_info)).getListViewOne();
        // Measuring and laying out the player's list by hand makes it create holders, so the row
        // at position 2 can be read.
        queue.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        queue.layout(0, 0, 480, 2000);
        // The queued second video is expected at position 2 of the player's list.
        assertEquals(second, text(queue.findViewHolderForAdapterPosition(2).itemView, R.id.tv_video_title));

        // The add_to_play item of the favourites menu sends an add-to-queue intent for that
        // favourite.
        menu(row(favs, 0), R.id.iv_more_video_option, R.id.add_to_play);
        assertEquals(title, queued(shadowOf(app).getNextStartedService()).getVideoTitle());
        menu(row(favs, 0), R.id.iv_more_video_option, R.id.delete_from_favorite);
        // Deleting removes the row from the favourites list at once.
        assertEquals(0, favs.getAdapter().getItemCount());
    }

    @Test
    public void syncsPlaylistsOfThePickedAccountAndPlaysTheirVideos() {
        RecyclerView sync = list(openMyVideos(act), R.id.rv_sync_list);
        // Before any account is synced, My Videos has two rows: favourites and the row that starts
        // syncing.
        assertEquals(2, sync.getAdapter().getItemCount());
        row(sync, 1).performClick();
        // Row 1 starts an account pick for a result, and the answer is fed back as if an account
        // had been picked.
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@mail.example"));
        Host.waitFor(() -> top() instanceof PlayListSynNewFragment);
        assertEquals(act.getString(R.string.choice_playlist), ShadowToast.getTextOfLatestToast());
        RecyclerView owned = list(top(), R.id.rv_playlist_video);
        Host.waitFor(() -> owned.getAdapter().getItemCount() == 3);
        assertEquals("Chill evenings", text(row(owned, 0), R.id.view_row_playlist_title));
        // Row 0 is picked, and row 1 is picked then unpicked, so only the first becomes a synced
        // playlist.
        row(owned, 0).performClick();
        row(owned, 1).performClick();
        row(owned, 1).performClick();
        act.onBackPressed();
        Host.waitFor(() -> top() instanceof PersonalNewFragment);
        // Back on My Videos, the picked playlist adds one row, at position 1.
        assertEquals(3, sync.getAdapter().getItemCount());
        assertEquals("Chill evenings", text(row(sync, 1), R.id.view_row_playlist_title));
        row(sync, 1).performClick();
        Host.waitFor(() -> top() instanceof UserPlayListNewFragment);
        RecyclerView videos = list(top(), R.id.rv_playlist_video);
        // The synced playlist holds 9 videos, loaded from the server.
        Host.waitFor(() -> videos.getAdapter().getItemCount() == 9);
        String title = text(row(videos, 1), R.id.tv_video_title);
        row(videos, 1).performClick();
        Intent play = shadowOf(app).getNextStartedService();
        // Playback is tagged with the synced playlist's id.
        assertEquals("PLsmMineChill", play.getStringExtra("VIDEO_PLAYLIST"));
        assertEquals(title, played(play).getVideoTitle());
    }

    @Test
    public void top100TabShowsTheStoredChartAndPlaysFromIt() {
        Fragment home = top();
        ((ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // The top 100 page is the pager's second child fragment.
        RecyclerView chart = list(home.getChildFragmentManager().getFragments().get(1), R.id.lv_discovery_list);
        // 13 rows: one leading row and 12 ranked videos, which is also the size of the list handed
        // to playback.
        Host.waitFor(() -> chart.getAdapter().getItemCount() == 13);
        // Ranks have two digits and start with 01 at row 1.
        assertEquals("01", text(row(chart, 1), R.id.chart_position));
        assertEquals("Kilo Vance - Paper Route (Official Video)", text(row(chart, 1), R.id.tv_video_title));
        assertEquals("03", text(row(chart, 3), R.id.chart_position));
        String third = text(row(chart, 3), R.id.tv_video_title);
        row(chart, 3).performClick();
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(12, play.getParcelableArrayListExtra("VIDEO_LIST").size());
        assertEquals(third, played(play).getVideoTitle());
    }

    @Test
    public void sendFeedbackOpensAnEmailChooserWithTheDeviceInfo() {
        ((Toolbar) top().getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send_feedback, 0);
        // The feedback menu item shows a confirmation dialog first; only its positive button goes
        // on to the mail chooser.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        // The send intent is wrapped in a chooser, so it is unwrapped from EXTRA_INTENT to be
        // checked.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(act.getString(R.string.send_feed_back_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body carries device details, including the Android version line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android: "));
    }

    @Test
    public void myVideosOpensAFirstReleaseDatabaseWithItsFavourites() {
        // StoreRulesTest.createV1 writes the database file before My Videos opens, so the screen
        // must read the favourites already in that file.
        StoreRulesTest.createV1(app, "db.sqlite");
        RecyclerView sync = list(openMyVideos(act), R.id.rv_sync_list);
        assertEquals("1", text(row(sync, 0), R.id.view_row_playlist_number_of_track));
        row(sync, 0).performClick();
        assertEquals("Old one", text(row(list(top(), R.id.rv_favorite_list), 0), R.id.tv_video_title));
    }

    @Test
    public void componentsNoScreenHostsWorkWhenHosted() {
        // A bare list added on top of the activity hosts each adapter in turn, outside any app
        // screen.
        RecyclerView rv = new RecyclerView(act);
        rv.setLayoutManager(new LinearLayoutManager(act));
        act.addContentView(rv, new ViewGroup.LayoutParams(-1, -1));
        AtomicInteger clicked = new AtomicInteger(-1);
        // Thumbnails point at the local server so the image loads can succeed.
        String thumb = Host.pointAppAtStandIn() + "/vi/E7siac-Nt-c/mqdefault.jpg";

        ChannelAdapter channels = new ChannelAdapter(act);
        // Gson accepts this relaxed JSON, with unquoted names and single quotes.
        channels.setList(new Gson().fromJson("[{name:'Kilo Vance',thumb:'" + thumb + "'},{name:'DJ Palomar',thumb:'" + thumb + "'}]",
                new TypeToken<ArrayList<Channel.ChannelBean>>() {}.getType()));
        // The listener gets the clicked position, which is recorded so the click can be checked.
        channels.setOnClickItemListener((l, p) -> clicked.set(p));
        rv.setAdapter(channels);
        assertEquals("DJ Palomar", text(row(rv, 1), R.id.tv_channel_title));
        row(rv, 1).performClick();
        assertEquals(1, clicked.get());

        PlayListAdapter playlists = new PlayListAdapter(act);
        playlists.setList(new Gson().fromJson("[{snippet:{title:'Road trip',thumbnails:{medium:{url:'" + thumb + "'}}}}]",
                new TypeToken<ArrayList<PlaylistItem>>() {}.getType()));
        // Adding 10 tells a playlist click apart from the earlier channel click.
        playlists.setOnClickItemListener((l, p) -> clicked.set(10 + p));
        rv.setAdapter(playlists);
        assertEquals("Road trip", text(row(rv, 0), R.id.tv_playlist_name));
        row(rv, 0).performClick();
        assertEquals(10, clicked.get());

        DataHelper db = new DataHelper(act, "db.sqlite");
        ArrayList<PlayList> picks = new ArrayList<>();
        // Two candidate playlists, PLa and PLb, none of them stored yet.
        picks.add(new PlayList(0, 3, "PLa", "First", "", "", "", "", "t"));
        picks.add(new PlayList(0, 4, "PLb", "Second", "", "", "", "", "t"));
        ArrayList<ArrayList<PlayList>> closed = new ArrayList<>();
        PickPlaylistDialog dialog = PickPlaylistDialog.create(act).setPlayLists(picks).setHelper(db)
                .setTitle("Pick").setOnCloseListener(closed::add);
        dialog.show();
        RecyclerView menu = (RecyclerView) dialog.findViewById(R.id.rv_dialog_menu);
        // The dialog's list is laid out by hand so its rows exist.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 800);
        assertEquals("Pick", ((TextView) dialog.findViewById(R.id.dialog_builder_title)).getText().toString());
        assertEquals("Second", text(row(menu, 1), R.id.dialog_sync_playlist_title));
        // Picks row 0, and picks then unpicks row 1, so closing must store only PLa.
        row(menu, 0).performClick();
        row(menu, 1).performClick();
        row(menu, 1).performClick();
        dialog.findViewById(R.id.close_dialog_builder).performClick();
        assertFalse(dialog.isShowing());
        // The same list instance is passed back, not a copy.
        assertSame(picks, closed.get(0));
        assertEquals(1, db.getAllPlayList().size());
        assertEquals("PLa", db.getAllPlayList().get(0).getPlaylistId());

        // A dialog made for another activity must be a new instance, and it marks rows by what the
        // database already stores.
        PickPlaylistDialog again = PickPlaylistDialog.create(Robolectric.buildActivity(MainActivity.class).setup().get())
                .setPlayLists(picks).setHelper(db);
        assertNotSame(dialog, again);
        again.show();
        RecyclerView rows = (RecyclerView) again.findViewById(R.id.rv_dialog_menu);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // The stored PLa shows its check, while PLb, never stored, has it gone.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.dialog_sync_playlist_check).getVisibility());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.dialog_sync_playlist_check).getVisibility());
    }

    /**
     * Builds a playlist page with items PL from through to minus one, titled List i, and a
     * nextPageToken only when next is not null; playlists(0, 10, "p10") gives ten items and token
     * p10.
     */
    static String playlists(int from, int to, String next) {
        StringBuilder items = new StringBuilder();
        for (int i = from; i < to; i++) {
            items.append(i > from ? "," : "").append("{\"id\":\"PL").append(i).append("\",\"snippet\":{\"title\":\"List ").append(i)
                    .append("\",\"description\":\"\",\"thumbnails\":{\"medium\":{\"url\":\"t\"}}}}");
        }
        return "{" + (next == null ? "" : "\"nextPageToken\":\"" + next + "\",") + "\"items\":[" + items + "]}";
    }

    @Test
    public void theAccountsPlaylistsArePagedToTheirEndOnceAndLoadAgainWhenTheScreenIsRecreated() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        act = screen.get();
        AtomicInteger hits = new AtomicInteger();
        // Pages by token: no token gives items 0 to 9 with p10, p10 gives 10 to 19 with p20, and
        // p20 gives 20 to 24 with no token. A full load is therefore three requests and 25 items.
        Host.pointAppAt(q -> q.contains("pageToken=p20") ? playlists(20, 25, null)
                : q.contains("pageToken=p10") ? playlists(10, 20, "p20") : playlists(0, 10, "p10"), hits);
        // StoreRulesTest.pick goes through the account pick from the sync list, which leads to the
        // account's playlist screen.
        StoreRulesTest.pick(act, list(openMyVideos(act), R.id.rv_sync_list));
        for (int round = 1; round <= 2; round++) {
            Host.waitFor(() -> top() instanceof PlayListSynNewFragment);
            RecyclerView owned = list(top(), R.id.rv_playlist_video);
            Host.waitFor(() -> owned.getAdapter().getItemCount() == 10);
            // Four scrolls to the end, more than the two pages still to load, so the extra scrolls
            // must not ask again once the last page has arrived.
            for (int end = 0; end < 4; end++) {
                owned.scrollToPosition(owned.getAdapter().getItemCount() - 1);
                // A short step of looper time and then a real pause let a posted load start and
                // its answer arrive.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Host.pause();
            }
            assertEquals(25, owned.getAdapter().getItemCount());
            // Exactly three requests per round: no page asked twice and nothing asked past the
            // end.
            assertEquals(3 * round, hits.get());
            if (round == 1) {
                // Recreating the activity rebuilds the screen, which must load from the first page
                // again, so hits reach 6 in round 2.
                screen.recreate();
                act = screen.get();
            }
        }
        // Back from the playlist screen must land on My Videos.
        act.onBackPressed();
        Host.waitFor(() -> top() instanceof PersonalNewFragment);
    }
}
