/*
 * Pages over the given tab list without copying it, so the list's size and order set the pages and
 * titles.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<TabPagerItem> mTabs;

    public ViewPagerAdapter(FragmentManager fm, List<TabPagerItem> tabs) {
        super(fm);
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when none exists yet for that position, so
        // each tab's fragment is normally handed over once.
        return mTabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }
}
