/*
 * Builds a screen with three tab pages in a swipeable pager below a toolbar, whose navigation
 * button opens the host activity's drawer and whose menu offers a feedback dialog and search. The
 * tab list is filled in onCreate, the views are inflated in onCreateView, and the pager adapter is
 * attached in onViewCreated, so the list is complete before the pager reads it. The toolbar and
 * app bar references are stored when the view is created and used later in onResume and
 * setTitlteActionbar.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralnorex.stream.mate.MainActivity;
import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.ui.adapter.TabPagerItem;
import com.ralnorex.stream.mate.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;

public class ViewPagerFragmentHistory extends Fragment {

    private ViewPagerAdapter viewPagerAdapter;
    private Context mContext;
    private Toolbar toolbar;
    private SmoothAppBarLayout smoothAppBarLayout;

    /**
     * Filled in onCreate and passed to the adapter in onViewCreated, so pages appear in the order
     * they are added.
     */
    private List<TabPagerItem> mTabs = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

        createTabPagerItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (smoothAppBarLayout != null) {
            // Resets the app bar's scroll offset to zero on each resume; the null check skips this
            // until onCreateView has stored the layout.
            smoothAppBarLayout.syncOffset(0);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Adds trending, top-other and channel tabs in that order, with titles upper-cased by the
     * default locale.
     */
    private void createTabPagerItem() {

        TopTrendingFragment topFragment = new TopTrendingFragment();
        mTabs.add(new TabPagerItem(this.getString(R.string.tab_trending).toUpperCase(), topFragment));

        Top100Fragment dailyFragment = new Top100Fragment();
        mTabs.add(new TabPagerItem(this.getString(R.string.top_other_title).toUpperCase(), dailyFragment));

        TopGenresFragment channelFragment = new TopGenresFragment();
        mTabs.add(new TabPagerItem(this.getString(R.string.top_channel_title).toUpperCase(), channelFragment));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_viewpager_tabpage, container, false);
        // Inflated with attachToRoot false, so explicit match-parent params on both axes are set
        // here.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        smoothAppBarLayout = (SmoothAppBarLayout) rootView.findViewById(R.id.smooth_app_bar_layout);

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationContentDescription(R.string.menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).eventMenuDrawer();
            }
        });

        initToolbarMenu(toolbar);
        // Runs after toolbar is assigned, because setTitlteActionbar ignores calls while toolbar
        // is null.
        setTitlteActionbar(getActivity().getResources().getString(R.string.app_name));

        return rootView;
    }

    /**
     * Every item click returns true, so it is reported as handled even for ids matched by no case.
     */
    protected void initToolbarMenu(final Toolbar toolbar) {

        toolbar.inflateMenu(R.menu.top_right_home_menu);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.action_send_feedback:

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setTitle(getString(R.string.send_feed_back));
                        builder.setMessage(getString(R.string.send_feed_back_suggest));

                        builder.setPositiveButton(getString(R.string.send_feed_back_now), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Builds an email intent of type message/rfc822 with device info
                                // as its body and lets the user pick the app in a chooser.
                                ShareCompat.IntentBuilder.from(getActivity())
                                        .setType("message/rfc822")
                                        .addEmailTo("feedback@mail.example")
                                        .setSubject(getString(R.string.send_feed_back_subject))
                                        .setText(Developer.deviceInfo(getContext()))
                                        .setChooserTitle(getString(R.string.send_feed_back_title))
                                        .startChooser();
                            }
                        });
                        // The negative button only closes the dialog.
                        builder.setNegativeButton(getString(R.string.rate_app_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        // Non-cancelable, so back presses and outside taps do not close it; only
                        // the two buttons do.
                        builder.setCancelable(false);
                        builder.show();
                        break;
                    case R.id.action_search:

                        ((MainActivity) getActivity()).goToFragmentNewAnim(FragmentSearch.newInstance(), FragmentSearch.class.toString());

                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public void setTitlteActionbar(String str) {
        if (toolbar != null) {
            toolbar.setTitle(str);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // With three tabs, at most two pages lie beside the current one, so a limit of 3 keeps
        // every page alive once it has been created.
        mViewPager.setOffscreenPageLimit(3);
        // Uses the child fragment manager so the tab fragments are nested in this fragment and
        // follow its lifecycle.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mTabs);
        mViewPager.setAdapter(viewPagerAdapter);

        TabLayout mSlidingTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        // setElevation is only available from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSlidingTabLayout.setElevation(15f);
        }

        // Links tabs and pager so a tab tap and a swipe stay in step, with labels coming from the
        // adapter.
        mSlidingTabLayout.setupWithViewPager(mViewPager);
    }

}
