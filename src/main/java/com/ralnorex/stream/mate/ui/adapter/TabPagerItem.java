/*
 * Pairs a tab's title with the Fragment that tab shows; both are set once in the constructor and
 * are only read afterwards.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.support.v4.app.Fragment;

public class TabPagerItem {

    private final CharSequence mTitle;

    private final Fragment mFragment;

    public TabPagerItem(CharSequence title, Fragment fragment) {
        mTitle = title;
        mFragment = fragment;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
