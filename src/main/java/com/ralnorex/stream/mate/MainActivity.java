/*
 * Hosts a navigation drawer and one content frame that holds the current fragment. Drawer choices
 * swap in a top-level screen and discard the back stack. Fragments can push deeper screens onto
 * the back stack with goToFragment or goToFragmentNewAnim, and can open or close the drawer with
 * eventMenuDrawer. On a fresh start the home screen is opened; after the activity is re-created,
 * the fragment manager restores what was showing.
 */
package com.ralnorex.stream.mate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.ralnorex.stream.mate.ui.newfragment.ExplorerFragment;
import com.ralnorex.stream.mate.ui.newfragment.PersonalNewFragment;
import com.ralnorex.stream.mate.ui.newfragment.ViewPagerFragmentHistory;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer closes first, so it slides away while the new screen loads.
                drawerLayout.closeDrawer(GravityCompat.START);
                // An id not listed here changes nothing but still returns true.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        openScreen(new ViewPagerFragmentHistory());
                        break;
                    case R.id.nav_explore:
                        openScreen(ExplorerFragment.newInstance());
                        break;
                    case R.id.nav_personal:
                        openScreen(PersonalNewFragment.newInstance());
                        break;
                }
                // Returning true marks the tapped item as selected in the NavigationView.
                return true;
            }
        });
        // On re-creation the restored fragment is kept; opening the home screen again would
        // replace it with a fresh one and lose its state.
        if (savedInstanceState == null) {
            openScreen(new ViewPagerFragmentHistory());
        }
    }

    /* A top-level screen of the drawer: it replaces the content and clears the back stack. */
    private void openScreen(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops every back stack entry, so Back from a drawer screen leaves the activity instead of
        // going back to screens pushed earlier.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * The tag names both the fragment and its back stack entry, so the fragment can be found by
     * tag or popped by that name.
     */
    public void goToFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void goToFragmentNewAnim(Fragment fragment, String tag) {
        // The four animations cover enter, exit, pop-enter and pop-exit, so pressing Back fades as
        // well.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.content_frame, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Toggles the start-side drawer.
     */
    public void eventMenuDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /* Stand-in: no ad network is part of this app. */
    public void showAds() {
    }

    /* Stand-in: no ad network is part of this app. */
    public void showAdsImmediatly() {
    }
}
