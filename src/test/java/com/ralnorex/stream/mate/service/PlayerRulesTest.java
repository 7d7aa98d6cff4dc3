/*
 * Drives PlayBackService under Robolectric for rules that need several starts or a refused window.
 * Each request goes through playVideoFromPlayList, and the started-service intent it leaves is fed
 * into one service controller. The page bridge from PlayerServiceTest fakes the player's
 * JavaScript events, and the service's answers are read as the last URL loaded into the player's
 * WebView. PlayerServiceTest.clean resets the service's static state after each test.
 */
package com.ralnorex.stream.mate.service;

import static com.ralnorex.stream.mate.service.PlayerServiceTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralnorex.stream.mate.Host;
import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.ui.player.PlayerInfoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
    Application app = RuntimeEnvironment.getApplication();
    ServiceController<PlayBackService> sc;

    /**
     * Only the first request builds and creates the service, with start id 1. Later requests
     * deliver their intent to the same instance with start id 2, as a running service receives
     * another start.
     */
    void play(String playlist, ArrayList<VideoBean> list, int pos) {
        PlayBackService.playVideoFromPlayList(app, playlist, list, pos);
        Intent i = shadowOf(app).getNextStartedService();
        if (sc == null) sc = Robolectric.buildService(PlayBackService.class, i).create().startCommand(0, 1);
        else sc.withIntent(i).startCommand(0, 2);
    }

    @After
    public void stop() {
        clean(sc);
    }

    /**
     * Fakes the player reporting the end of the video and checks the single command the service
     * answers with.
     */
    void ended(String expected) {
        page().sendStateChange("ENDED");
        assertEquals(expected, cmd());
    }

    /** The overlay window refused, as a phone does without the permission to draw over other apps. */
    @Implements(className = "android.view.WindowManagerImpl")
    public static class NoOverlay {
        /**
         * Throwing here makes every window the service adds fail the way Android does when drawing
         * over other apps is not allowed.
         */
        @Implementation
        protected void addView(View view, ViewGroup.LayoutParams params) {
            throw new WindowManager.BadTokenException("permission denied for window type 2003");
        }
    }

    @Test
    @Config(shadows = NoOverlay.class)
    public void aPlayerWindowThatCannotBeShownFailsTheStart() {
        PlayBackService.playVideoFromPlayList(app, "pl", list(), 0);
        sc = Robolectric.buildService(PlayBackService.class, shadowOf(app).getNextStartedService());
        // create must wrap the window failure in an IllegalStateException instead of running
        // without its window.
        IllegalStateException e = assertThrows(IllegalStateException.class, sc::create);
        assertTrue(e.getCause() instanceof WindowManager.BadTokenException);
    }

    @Test
    public void anEndedVideoFollowsTheRepeatMode() {
        play("pl", list(), 2);
        page().sendReady();
        // The test starts on the last of the three videos. With the repeat mode untouched, the end
        // pauses instead of wrapping to the first.
        ended("javascript:pauseVideo()");
        PlayBackService.windowPlayer.findViewById(R.id.control_play_queue).performClick();
        // After one click on repeat, the ended video is replayed in place.
        ended("javascript:playVideo()");
        PlayBackService.windowPlayer.findViewById(R.id.control_play_queue).performClick();
        // After a second click, the end moves on and wraps: from 2 to 0, then from 0 to 1.
        ended(load(0));
        ended(load(1));
        PlayBackService.windowPlayer.findViewById(R.id.control_play_queue).performClick();
        // A third click brings back the first behaviour: 1 moves on to 2, and the end of 2 pauses.
        ended(load(2));
        ended("javascript:pauseVideo()");
    }

    @Test
    public void aSecondTapWhileBufferingStillEndsIntoTheNextVideoOnly() {
        play("pl", list(), 0);
        page().sendReady();
        page().sendStateChange("BUFFERING");
        // The same request is repeated while the first is still buffering. The second ready must
        // load video 0 again, and its end must advance only one place, to video 1.
        play("pl", list(), 0);
        page().sendReady();
        assertEquals(load(0), cmd());
        ended(load(1));
    }

    RecyclerView.Adapter queue() {
        return ((PlayerInfoView) PlayBackService.windowPlayer.findViewById(R.id.view_player_bottom_info)).getListViewOne().getAdapter();
    }

    @Test
    public void aVideoAlreadyQueuedIsNotQueuedTwice() {
        Host.pointAppAtStandIn();
        play("pl", list(), 1);
        page().sendReady();
        page().sendStateChange("PLAYING");
        play("pl", list(), 2);
        assertEquals(load(2), cmd());
        // The queue holds one row beyond the three videos, and every step below must keep it at
        // four.
        assertEquals(1 + 3, queue().getItemCount());
        PlayerInfoView info = (PlayerInfoView) PlayBackService.windowPlayer.findViewById(R.id.view_player_bottom_info);
        ((TabLayout) info.getChildAt(0)).getTabAt(1).select();
        RecyclerView suggest = info.getListViewTwo();
        Host.waitFor(() -> suggest.getAdapter().getItemCount() > 0);
        // The first suggestion is bound by hand and clicked. It plays video 0, which is already
        // queued, so the count does not grow.
        RecyclerView.ViewHolder first = suggest.getAdapter().createViewHolder(suggest, suggest.getAdapter().getItemViewType(0));
        suggest.getAdapter().bindViewHolder(first, 0);
        first.itemView.performClick();
        assertEquals(load(0), cmd());
        assertEquals(1 + 3, queue().getItemCount());
        ArrayList<VideoBean> other = list();
        other.set(2, bean("20yZtAkNYWo"));
        // Another playlist with a new third video replaces the queue instead of growing it: the
        // new id loads at 0.0 and the count stays four.
        play("other", other, 2);
        assertEquals("javascript:loadVideo('20yZtAkNYWo', 0.0)", cmd());
        assertEquals(1 + 3, queue().getItemCount());
    }

    @Test
    public void theResumerReloadsOnlyAnInterruptedVideoAtItsSecond() {
        online(false);
        play("pl", list(), 1);
        // While offline the service starts without a player page, so page() stays null until the
        // connection returns.
        assertNull(page());
        online(true);
        page().sendReady();
        page().sendVideoId(IDS[1]);
        page().sendStateChange("PAUSED");
        page().sendVideoCurrentTime("30");
        // Error 5 while paused at 30 s: on reconnection, video 1 is reloaded from 0.0, not from
        // 30.
        page().sendError("5");
        online(true);
        assertEquals(load(1), cmd());
        page().sendStateChange("PLAYING");
        page().sendVideoId(IDS[2]);
        page().sendVideoCurrentTime("12.5");
        // Error 5 while playing at 12.5 s: after going offline and back, that second is kept in
        // the reload.
        page().sendError("5");
        online(false);
        online(true);
        assertEquals("javascript:loadVideo('" + IDS[2] + "', 12.5)", cmd());
        page().sendVideoId(IDS[0]);
        page().sendError("5");
        online(true);
        assertEquals(load(0), cmd());
        page().sendStateChange("PLAYING");
        page().sendVideoCurrentTime("7");
        // With no new error, a reconnection leaves the last command unchanged.
        online(true);
        assertEquals(load(0), cmd());
    }
}
