/*
 * Launches MainActivity under Robolectric against the local server and checks the first screen:
 * the application class, the history pager in the content frame, its toolbar title and three tab
 * labels, and that the trending chart fills from the network.
 */
package com.ralnorex.stream.mate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.ralnorex.stream.mate.app.App;
import com.ralnorex.stream.mate.ui.newfragment.ViewPagerFragmentHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheTopPagerWithTheTrendingChart() {
        // Must run before the activity is built, so its first requests already go to the local
        // server.
        Host.pointAppAtStandIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(home instanceof ViewPagerFragmentHistory);
        assertEquals("Stream Mate", ((Toolbar) home.getView().findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tabLayout);
        assertEquals("TRENDING", tabs.getTabAt(0).getText());
        assertEquals("TOP 100", tabs.getTabAt(1).getText());
        assertEquals("TOP GENRES", tabs.getTabAt(2).getText());

        RecyclerView trending = (RecyclerView) home.getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.lv_discovery_list);
        Host.waitFor(() -> trending.getAdapter().getItemCount() > 1);
        // More than one row means the chart answer has arrived; the final count is one leading row
        // plus 30 ranked chart rows.
        assertEquals(1 + 30, trending.getAdapter().getItemCount());
    }
}
