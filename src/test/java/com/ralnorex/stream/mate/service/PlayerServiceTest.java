/*
 * Tests PlayBackService's floating player under Robolectric. Each test starts the service on video
 * 1 of a three-video playlist. It then drives the service through clicks on the window's views,
 * intents sent to the service, system broadcasts, and player events faked through the page's
 * JavaScript bridge. Finally it checks the command the service sent to the page. cmd() runs the
 * main looper before reading the last URL loaded into the player, so a check comes after each step
 * that posts work. The static helpers are shared with PlayerRulesTest.
 */
package com.ralnorex.stream.mate.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ralnorex.stream.mate.FullScreenPlayerActivity;
import com.ralnorex.stream.mate.Host;
import com.ralnorex.stream.mate.MainActivity;
import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.data.DataHelper;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.ui.player.PlayerInfoView;
import com.ralnorex.stream.mate.ui.player.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    /**
     * These are the playlist's video ids; load(i) builds the command expected for IDS[i] started
     * at 0.0.
     */
    static final String[] IDS = {"UlfipAweSCg", "USHXZml4vV4", "1vSr2ezrvPw"};
    Application app;
    ServiceController<PlayBackService> sc;

    static ArrayList<VideoBean> list() {
        ArrayList<VideoBean> l = new ArrayList<>();
        for (String id : IDS) l.add(bean(id));
        return l;
    }

    static VideoBean bean(String id) {
        // Only the id and the id-based texts vary, so tests tell videos apart by the title "Title
        // <id>".
        return new VideoBean(id, "Title " + id, "About " + id, "", "Chan", "3:00", "2017-01-01T08:00:00.000Z", 5);
    }

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        play(1);
    }

    void play(int pos) {
        PlayBackService.playVideoFromPlayList(app, "pl", list(), pos);
        // The static call only starts the service. The intent it started is taken back and run
        // through a fresh controller, create and then startCommand, as the system would do.
        sc = Robolectric.buildService(PlayBackService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @After
    public void stop() {
        clean(sc);
    }

    static void clean(ServiceController<PlayBackService> sc) {
        // destroy is called only while playerControl is set. The static fields are cleared because
        // they outlive the service object and would carry over into the next test.
        if (PlayBackService.playerControl != null) sc.destroy();
        PlayBackService.instance = null;
        PlayBackService.isSaveEnergy = PlayBackService.isFullScreen = false;
    }

    void send(String action) {
        sc.withIntent(new Intent(app, PlayBackService.class).setAction(action)).startCommand(0, 2);
    }

    static PlayerView.YouTubePlayerBridge page() {
        // This is the object the service registered on its WebView under the name
        // YouTubePlayerBridge; calling its methods imitates events from the player page.
        return (PlayerView.YouTubePlayerBridge) shadowOf(PlayBackService.mPlayer).getJavascriptInterface("YouTubePlayerBridge");
    }

    static String cmd() {
        // Posted tasks run first, so commands the service posts to the main thread reach the
        // WebView before the URL is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(PlayBackService.mPlayer).getLastLoadedUrl();
    }

    static String load(int i) {
        return "javascript:loadVideo('" + IDS[i] + "', 0.0)";
    }

    View v(int id) {
        return PlayBackService.windowPlayer.findViewById(id);
    }

    void click(int id) {
        v(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    PlayerInfoView info() {
        return (PlayerInfoView) v(R.id.view_player_bottom_info);
    }

    View item(RecyclerView list, int pos) {
        View root = PlayBackService.windowPlayer.getRootView();
        // findViewHolderForAdapterPosition only finds laid-out rows, so the whole window is first
        // measured and laid out at 480 by 1600.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    boolean max() {
        // Maximised means the controls are shown and the cover that takes taps on the small window
        // is gone.
        return v(R.id.player_control_view).getVisibility() == View.VISIBLE && v(R.id.cover_video_view).getVisibility() == View.GONE;
    }

    int color(int id) {
        return app.getResources().getColor(id);
    }

    @Test
    public void playsTheChosenVideoOnceReadyAndTheQueueSelectsIt() {
        assertEquals(View.GONE, PlayBackService.trashView.getVisibility());
        // Nothing is loaded before the page reports ready.
        assertNotEquals(load(1), cmd());
        page().sendReady();
        assertEquals(load(1), cmd());
        RecyclerView queue = info().getListViewOne();
        assertEquals(1 + 3, queue.getAdapter().getItemCount());
        // Row 0 of the queue is a details row, so video i sits at row i + 1. The playing video 1
        // is row 2, with the highlight background.
        assertEquals(color(R.color.item_ripple), ((ColorDrawable) item(queue, 2).getBackground()).getColor());
        assertEquals("Title " + IDS[2], ((TextView) item(queue, 3).findViewById(R.id.tv_video_title)).getText());
        item(queue, 3).performClick();
        assertEquals(load(2), cmd());
        assertEquals(color(R.color.item_ripple), ((ColorDrawable) item(queue, 3).getBackground()).getColor());
    }

    @Test
    public void nextAndPreviousWrapAndAnEndedVideoMovesOn() {
        page().sendReady();
        // From video 1, previous gives 0 and then wraps to 2. Next from 2 wraps to 0, and the end
        // of 0 moves on to 1.
        click(R.id.control_skip_previous);
        assertEquals(load(0), cmd());
        click(R.id.control_skip_previous);
        assertEquals(load(2), cmd());
        click(R.id.control_skip_next);
        assertEquals(load(0), cmd());
        page().sendStateChange("ENDED");
        assertEquals(load(1), cmd());
    }

    PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(color(color), PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void repeatCyclesShuffleTogglesAndBothAreKeptForTheNextStart() {
        ImageView repeat = (ImageView) v(R.id.control_play_queue), shuffle = (ImageView) v(R.id.control_play_mod);
        assertEquals(tint(R.color.c_floral_white), repeat.getColorFilter());
        // These are the tints after each of four clicks on repeat. Three settings cycle, so the
        // fourth click gives the same tint as the first.
        int[] tints = {R.color.colorPrimary, R.color.colorPrimary, R.color.c_floral_white, R.color.colorPrimary};
        for (int t : tints) {
            click(R.id.control_play_queue);
            assertEquals(tint(t), repeat.getColorFilter());
        }
        click(R.id.control_play_mod);
        assertEquals(tint(R.color.colorPrimary), shuffle.getColorFilter());
        // Deleting the collapsed window stops the service. After destroy, a new start on video 0
        // must show the kept repeat tint.
        click(R.id.view_player_collapsed_delete);
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        sc.destroy();
        play(0);
        assertEquals(tint(R.color.colorPrimary), ((ImageView) v(R.id.control_play_queue)).getColorFilter());
        page().sendReady();
        page().sendStateChange("ENDED");
        // The kept mode is the one reached by the fourth click, which replays the ended video.
        assertEquals("javascript:playVideo()", cmd());
        click(R.id.control_play_mod);
        // Shuffle was clicked before the restart, so this click gives a tint other than the
        // primary one: the state carried over and toggled.
        assertEquals(tint(R.color.c_antique_white), ((ImageView) v(R.id.control_play_mod)).getColorFilter());
    }

    @Test
    public void addQueueAddsOnceThenSaysItIsQueued() {
        Intent add = new Intent(app, PlayBackService.class).setAction(PlayBackService.ADDQUEUE).putExtra("VIDEO_DATA", bean("20yZtAkNYWo"));
        // An ADDQUEUE intent with the bean under VIDEO_DATA appends it at row 4. The same intent
        // again adds nothing and shows the already-queued toast.
        sc.withIntent(add).startCommand(0, 2);
        RecyclerView queue = info().getListViewOne();
        assertEquals(1 + 4, queue.getAdapter().getItemCount());
        assertEquals("Title 20yZtAkNYWo", ((TextView) item(queue, 4).findViewById(R.id.tv_video_title)).getText());
        sc.withIntent(add).startCommand(0, 3);
        assertEquals(1 + 4, queue.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.had_been_added_play_queue), ShadowToast.getTextOfLatestToast());
    }

    void touch(int action, float y) {
        // A touch at x 20 and the given y on the cover of the small window, with all event times
        // set to 0.
        v(R.id.cover_video_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, y, 0));
    }

    @Test
    public void windowZoomsCollapsesSavesEnergyAndIsDraggedToTheTrash() {
        assertFalse(max());
        // A tap before the page is ready does not maximise and only shows the wait toast.
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_UP, 0);
        assertFalse(max());
        assertEquals(app.getString(R.string.please_wait_player), ShadowToast.getTextOfLatestToast());
        page().sendReady();
        page().sendStateChange("PLAYING");
        // cmd() is called only to run the looper, so the ready and playing events get handled.
        cmd();
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_UP, 0);
        assertTrue(max());
        send(PlayBackService.ACTION_COLLAPSE);
        assertFalse(max());
        send(PlayBackService.ACTION_ZOOM);
        assertTrue(max());
        // Energy saving hides the info panel, and collapsing the window shows it again.
        click(R.id.iv_save_energy_mode);
        assertEquals(View.GONE, info().getVisibility());
        send(PlayBackService.ACTION_COLLAPSE);
        assertEquals(View.VISIBLE, info().getVisibility());
        assertFalse(shadowOf(sc.get()).isStoppedBySelf());
        touch(MotionEvent.ACTION_DOWN, 0);
        // A drag 5000 pixels down ends on the trash, which stops the service.
        touch(MotionEvent.ACTION_MOVE, 5000);
        touch(MotionEvent.ACTION_UP, 5000);
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
    }

    @Test
    public void closeButtonsNotificationAndCloseActionStopTheService() {
        page().sendReady();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The remote views of notification 101 are inflated to reach its title and close button.
        // The close click starts the service with ACTION_CLOSE.
        View note = shadowOf(nm).getNotification(101).contentView.apply(app, null);
        assertEquals("Title " + IDS[1], ((TextView) note.findViewById(R.id.player_notification_title)).getText());
        note.findViewById(R.id.player_notification_close).performClick();
        Intent fromNote = shadowOf(app).getNextStartedService();
        assertEquals(PlayBackService.ACTION_CLOSE, fromNote.getAction());
        // Three ways to close are checked, each on a fresh service: the notification's intent, the
        // full player's close button, and the collapsed window's delete button.
        for (int way = 0; way < 3; way++) {
            if (way == 0) sc.withIntent(fromNote).startCommand(0, 2);
            if (way == 1) click(R.id.iv_close_on_full_player);
            if (way == 2) click(R.id.view_player_collapsed_delete);
            assertTrue(shadowOf(sc.get()).isStoppedBySelf());
            sc.destroy();
            play(1);
        }
    }

    @Test
    public void suggestionsShareAndFavourite() {
        Host.pointAppAtStandIn();
        page().sendReady();
        ((TabLayout) info().getChildAt(0)).getTabAt(1).select();
        RecyclerView suggest = info().getListViewTwo();
        Host.waitFor(() -> suggest.getAdapter().getItemCount() > 0);
        RecyclerView queue = info().getListViewOne();
        // Suggestions are clicked in order until the queue grows past four. Queued ones only play,
        // so the first new one is appended at row 4.
        for (int p = 0; queue.getAdapter().getItemCount() == 4; p++) item(suggest, p).performClick();
        // The id is cut out of the last loadVideo command by removing everything up to the opening
        // quote and from the closing quote on.
        String id = cmd().replaceAll(".*\\('|'.*", "");
        assertFalse(list().contains(bean(id)));
        assertEquals(color(R.color.item_ripple), ((ColorDrawable) item(queue, 4).getBackground()).getColor());
        // Row 0's share button opens a chooser whose wrapped intent carries the youtu.be link of
        // the playing video.
        item(queue, 0).findViewById(R.id.view_video_details_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("http://youtu.be/" + id));
        click(R.id.iv_player_option);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the favourite item, after which the id must
        // be among the favourites in db.sqlite.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.add_play_video_to_favorite));
        assertTrue(new DataHelper(app, "db.sqlite").getFavoriteVideoId().contains(id));
    }

    @Test
    public void fullScreenAndBackAndLaunchApp() {
        page().sendReady();
        View window = PlayBackService.windowPlayer;
        click(R.id.control_fullscreen_button);
        // Full screen takes the window off the screen and starts FullScreenPlayerActivity, whose
        // decor view then holds the player.
        assertFalse(window.isAttachedToWindow());
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenPlayerActivity.class.getName(), full.getComponent().getClassName());
        FullScreenPlayerActivity act = Robolectric.buildActivity(FullScreenPlayerActivity.class, full).setup().get();
        assertSame(act.getWindow().getDecorView(), PlayBackService.getWrapPlayer().getRootView());
        act.onBackPressed();
        // Back makes the activity start the service again. Delivering that intent finishes the
        // activity and puts the player back in the floating window.
        sc.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(act.isFinishing());
        assertTrue(window.isAttachedToWindow());
        assertSame(PlayBackService.getWrapWindowPlayer(), PlayBackService.getWrapPlayer().getParent());
        click(R.id.iv_launch_app);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(R.id.control_fullscreen_button);
        assertFalse(window.isAttachedToWindow());
        sc.destroy();
        // Destroying the service clears the static player reference.
        assertNull(PlayBackService.mPlayer);
    }

    static void online(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network in the chosen state becomes the active one, and the change is broadcast
        // and handled on the main looper.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void screenNetworkAndQualityEvents() {
        page().sendReady();
        page().sendVideoId(IDS[1]);
        page().sendStateChange("PLAYING");
        page().sendVideoCurrentTime("42.0");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen off pauses and unlocking plays. Further on, the home key collapses the zoomed
        // window.
        assertEquals("javascript:pauseVideo()", cmd());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals("javascript:playVideo()", cmd());
        send(PlayBackService.ACTION_ZOOM);
        assertTrue(max());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(getMainLooper()).idle();
        assertFalse(max());
        online(false);
        page().sendError("5");
        // Error 5 while offline sends nothing new, so the last command is still the earlier
        // playVideo(). Reconnecting reloads video 1 at the last reported second, 42.0.
        assertEquals("javascript:playVideo()", cmd());
        online(true);
        assertEquals("javascript:loadVideo('" + IDS[1] + "', 42.0)", cmd());
        TextView quality = (TextView) v(R.id.control_play_quality);
        page().sendPlaybackQualityChange("medium");
        cmd();
        // The label offers the other quality. At medium it reads HD and a click asks for hd720; at
        // hd720 it reads SD and a click asks for small.
        assertEquals("HD", quality.getText());
        quality.performClick();
        assertEquals("javascript:setPlaybackQuality('hd720')", cmd());
        page().sendPlaybackQualityChange("hd720");
        cmd();
        assertEquals("SD", quality.getText());
        quality.performClick();
        assertEquals("javascript:setPlaybackQuality('small')", cmd());
    }
}
