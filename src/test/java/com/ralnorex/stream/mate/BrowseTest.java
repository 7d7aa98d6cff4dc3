/*
 * Drives the browse screens of a running MainActivity under Robolectric against the local server.
 * It covers Explore with its genre and top rows, the genre grid, playlist details that page to
 * their end, search with suggestions and paging, the home pager's trending and genre tabs, and
 * retries after failed requests. Each test works through the UI by clicking views and menu items,
 * then uses Host.waitFor to run the main looper until network answers reach the lists. The helpers
 * find views in whichever fragment sits in the content frame, read a row's visible text, and check
 * the last playback intent sent to PlayBackService.
 */
package com.ralnorex.stream.mate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.service.PlayBackService;
import com.ralnorex.stream.mate.ui.newfragment.ExplorerFragment;
import com.ralnorex.stream.mate.ui.newfragment.FragmentSearch;
import com.ralnorex.stream.mate.ui.newfragment.GenreNewFragment;
import com.ralnorex.stream.mate.ui.newfragment.PlayListDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Config qualifiers fix the screen size and density that every layout in these tests is
 * measured against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Point the app at the local server before the activity makes its first requests.
        Host.pointAppAtStandIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void exploreShowsGenresAndTopRowsPlaysAndOpensMore() {
        explore();
        // The genre row, the top in region row and the top in the world row of Explore.
        RecyclerView genres = rv(R.id.rv_genres_list), region = rv(R.id.rv_top_region), world = rv(R.id.rv_active);
        // Only the two top rows wait on the network; the genre row has its six entries without any
        // answer, as the retry test also shows.
        Host.waitFor(() -> region.getAdapter().getItemCount() > 0 && world.getAdapter().getItemCount() > 0);
        assertEquals(6, genres.getAdapter().getItemCount());
        assertEquals("Pop", text(genres, 0));
        assertEquals(10, region.getAdapter().getItemCount());
        assertEquals(10, world.getAdapter().getItemCount());
        // The text is read before the tap so it can be compared with the title of the video that
        // gets played.
        String tapped = text(region, 1);
        tap(region, 1);
        // Tapping row 1 must start playback of the whole 10-video list at position 1, tagged with
        // the region playlist id.
        assertPlayed("PLsmTopRegion", 10, 1, tapped);
        tap(world, 0);
        assertPlayed("PLsmTopWorld", 10, 0, null);

        // Each more link opens its own screen, and back returns to Explore before the next link is
        // tried.
        click(R.id.tv_more_genres);
        assertTrue(screen() instanceof GenreNewFragment);
        back();
        click(R.id.tv_more_top_region);
        assertEquals("Top in your region", title(R.id.playlist_toolbar));
        back();
        click(R.id.tv_more_active);
        assertEquals("Top in the world", title(R.id.playlist_toolbar));
        RecyclerView list = rv(R.id.rv_playlist_video);
        // Also waits for the first holder, since text() needs a bound row at position 0.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 25 && list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(text(list, 0).startsWith("Nova Lane - Paper Planes"));
    }

    @Test
    public void genresGridOpensAGenrePlaylistWithItsPicture() {
        explore();
        click(R.id.tv_more_genres);
        RecyclerView grid = rv(R.id.rv_channel_playlist);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("Jazz", text(grid, 2));
        tap(grid, 2);
        assertTrue(screen() instanceof PlayListDetailFragment);
        assertEquals("Jazz", title(R.id.playlist_toolbar));
        // The genre's picture is shown on the playlist toolbar and must match the Jazz image
        // bundled in raw resources.
        ImageView thumb = (ImageView) screen().getView().findViewById(R.id.iv_genres_thumb_toolbar);
        Bitmap jazz = BitmapFactory.decodeResource(activity.getResources(), R.raw.genre_jazz);
        // sameAs compares pixels, so a different bitmap object with the same image still passes.
        Host.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().sameAs(jazz));
        RecyclerView list = rv(R.id.rv_playlist_video);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void playlistDetailPagesToItsEndAndPlays() {
        explore();
        click(R.id.tv_more_top_region);
        RecyclerView list = rv(R.id.rv_playlist_video);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 25);
        // Scrolling to the last row loads the next page: 25 plus 7 gives 32.
        scrollToEnd(list);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 32);
        // A second scroll after the last page must add nothing.
        scrollToEnd(list);
        assertEquals(32, list.getAdapter().getItemCount());
        // Back to the top so row 3 is bound again before its text is read.
        list.scrollToPosition(0);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        String tapped = text(list, 3);
        tap(list, 3);
        assertPlayed("PLsmTopRegion", 32, 3, tapped);
    }

    @Test
    public void searchSuggestsShowsResultsPagesAndPlays() {
        Toolbar home = (Toolbar) screen().getView().findViewById(R.id.toolbar);
        // The search action in the home toolbar's menu replaces the content frame with
        // FragmentSearch.
        home.getMenu().performIdentifierAction(R.id.action_search, 0);
        Host.waitFor(() -> screen() instanceof FragmentSearch);
        // The search view's first child holds the query field at index 0 and the suggestion list
        // at index 1.
        ViewGroup box = (ViewGroup) ((ViewGroup) screen().getView().findViewById(R.id.search_view)).getChildAt(0);
        EditText query = (EditText) box.getChildAt(0);
        ListView suggestions = (ListView) box.getChildAt(1);
        // Typing alone asks for suggestions, and the first one must be the expected phrase.
        query.setText("nova");
        Host.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        assertEquals("nova lane paper planes", suggestions.getAdapter().getItem(0));
        // performItemClick needs a laid-out child, so this waits until the list has created its
        // rows.
        Host.waitFor(() -> suggestions.getChildCount() > 0);
        shadowOf(suggestions).performItemClick(0);
        RecyclerView results = rv(R.id.lv_search_list);
        // The toolbar title is set as soon as the search starts, before any result arrives.
        assertEquals("Search result: nova lane paper planes", title(R.id.stoolbar));
        Host.waitFor(() -> results.getAdapter().getItemCount() == 1);
        Host.waitFor(() -> "No more video".equals(ShadowToast.getTextOfLatestToast())); // this search's end

        ((Toolbar) screen().getView().findViewById(R.id.stoolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        query.setText("official");
        // This time the search runs from the keyboard's search action instead of from a
        // suggestion.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Search result: official", title(R.id.stoolbar));
        Host.waitFor(() -> results.getAdapter().getItemCount() == 25);
        scrollToEnd(results);
        // The second page brings 23 more, giving 48.
        Host.waitFor(() -> results.getAdapter().getItemCount() == 48);
        results.scrollToPosition(0);
        Host.waitFor(() -> results.findViewHolderForAdapterPosition(2) != null);
        String tapped = text(results, 2);
        tap(results, 2);
        // Search results play under the playlist tag VIDEO_PLAYLIST, with all 48 loaded results as
        // the list.
        assertPlayed("VIDEO_PLAYLIST", 48, 2, tapped);
    }

    @Test
    public void topPagerTrendingChartPlaysAndGenresOpen() {
        Fragment pager = screen();
        RecyclerView trending = (RecyclerView) pager.getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.lv_discovery_list);
        // 31 rows: one row at position 0, then 30 ranked videos from position 1 on, each row
        // starting with a two-digit rank.
        Host.waitFor(() -> trending.getAdapter().getItemCount() == 31);
        Host.waitFor(() -> trending.findViewHolderForAdapterPosition(2) != null);
        assertTrue(text(trending, 1).startsWith("01"));
        assertTrue(text(trending, 2).startsWith("02"));
        String tapped = text(trending, 2);
        tap(trending, 2);
        // Adapter position 2 is the second ranked video, so the playback index is 1 in the
        // 30-video list; substring(3) drops the rank and its space before the titles are compared.
        assertPlayed("PLsmTrending", 30, 1, tapped.substring(3));
        // Rows 9 and 10 check that the rank keeps two digits both below ten and at ten.
        trending.scrollToPosition(10);
        Host.waitFor(() -> trending.findViewHolderForAdapterPosition(10) != null);
        assertTrue(text(trending, 9).startsWith("09 "));
        assertTrue(text(trending, 10).startsWith("10 "));

        TabLayout tabs = (TabLayout) pager.getView().findViewById(R.id.tabLayout);
        // Selecting the third tab makes the pager create the genres page, its third child
        // fragment.
        tabs.getTabAt(2).select();
        RecyclerView genres = (RecyclerView) pager.getChildFragmentManager().getFragments().get(2)
                .getView().findViewById(R.id.lv_discovery_list);
        Host.waitFor(() -> genres.findViewHolderForAdapterPosition(4) != null);
        // The genres tab lists nine entries, with Rock at position 4.
        assertEquals(9, genres.getAdapter().getItemCount());
        assertEquals("Rock", text(genres, 4));
        tap(genres, 4);
        assertEquals("Rock", title(R.id.playlist_toolbar));
        RecyclerView list = rv(R.id.rv_playlist_video);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void failedAnswersAreRetriedLaterOnlyWhileTheScreenIsOpenAndAddNothingTwice() {
        AtomicInteger hits = new AtomicInteger();
        // Every request gets HTTP 500, and hits counts them.
        Host.pointAppAt(q -> null, hits);
        explore();
        RecyclerView genres = rv(R.id.rv_genres_list), region = rv(R.id.rv_top_region), world = rv(R.id.rv_active);
        // Opening Explore makes exactly two requests, one for each top row.
        Host.waitFor(() -> hits.get() == 2);
        // The pause shows that no retry fires at once; the count must still be 2.
        Host.pause();
        assertEquals(2, hits.get());
        // The genre row fills without the network, so it is complete despite the failed requests.
        assertEquals(6, genres.getAdapter().getItemCount());
        Host.pointAppAtStandIn();
        // Advancing the main looper's clock by 3 seconds runs the delayed retries, which now reach
        // the working server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Host.waitFor(() -> region.getAdapter().getItemCount() == 10 && world.getAdapter().getItemCount() == 10);
        // The retry must not add the genre entries a second time: still 6.
        assertEquals(6, genres.getAdapter().getItemCount());

        Host.pointAppAt(q -> null, hits);
        // The region detail screen makes one failing request, the third hit.
        click(R.id.tv_more_top_region);
        Host.waitFor(() -> hits.get() == 3);
        // Leaving the screen before its retry is due must drop that retry: after 10 seconds of
        // looper time and a pause there are still 3 hits.
        back();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Host.pause();
        assertEquals(3, hits.get());
    }

    /**
     * Opens Explore from the navigation drawer and waits until it is the screen in the content
     * frame.
     */
    private void explore() {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(R.id.nav_explore, 0);
        Host.waitFor(() -> screen() instanceof ExplorerFragment);
    }

    private void back() {
        // Pops the current detail screen and waits for Explore again, so it is only used where
        // Explore lies underneath.
        activity.onBackPressed();
        Host.waitFor(() -> screen() instanceof ExplorerFragment);
    }

    /**
     * The fragment now in the content frame; every helper below looks up views in it, so the
     * result changes as screens are replaced.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private RecyclerView rv(int id) {
        return (RecyclerView) screen().getView().findViewById(id);
    }

    private String title(int toolbar) {
        return ((Toolbar) screen().getView().findViewById(toolbar)).getTitle().toString();
    }

    private void click(int id) {
        screen().getView().findViewById(id).performClick();
        // An always-true condition makes waitFor idle the main looper once, which runs the
        // fragment transaction the click posted.
        Host.waitFor(() -> true);
    }

    private static void tap(RecyclerView list, int position) {
        // The row must be bound before it can be clicked; waitFor throws after 15 seconds if it
        // never is.
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.waitFor(() -> true);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Jumping to the last row binds it, which makes the adapter ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.waitFor(() -> true);
    }

    /**
     * Joins the visible texts of the row at that position, in view-tree order, with single spaces.
     */
    private static String text(RecyclerView list, int position) {
        StringBuilder s = new StringBuilder();
        texts(list.findViewHolderForAdapterPosition(position).itemView, s);
        return s.toString();
    }

    private static void texts(View v, StringBuilder s) {
        // An invisible or gone view is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty text views are left out so they add no extra spaces.
        if (v instanceof TextView && ((TextView) v).length() > 0) s.append(s.length() > 0 ? " " : "").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
    }

    private static void assertPlayed(String playlist, int size, int pos, String tappedText) {
        // Takes the next service start recorded by the shadow application; each call uses one up,
        // so starts must be read in the order they were sent.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayBackService.ACTION_PLAY, i.getAction());
        assertEquals(playlist, i.getStringExtra("VIDEO_PLAYLIST"));
        ArrayList<VideoBean> videos = i.getParcelableArrayListExtra("VIDEO_LIST");
        assertEquals(size, videos.size());
        assertEquals(pos, i.getIntExtra("VIDEO_POS", -1));
        // Row text may hold more than the title, so only its start is compared; a null tappedText
        // skips this check.
        if (tappedText != null) assertTrue(tappedText, tappedText.startsWith(videos.get(pos).getVideoTitle()));
    }
}
