package com.ralnorex.stream.mate.ui.player;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.ui.adapter.ViewPagerAdapterPlay;

/** Bottom of the player window: tabs over the play queue (page 0) and the suggestion list (page 1). */
public class PlayerInfoView extends LinearLayout {

    private final ViewPager viewPager;
    private final ViewPagerAdapterPlay adapter;

    public PlayerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // TabLayout needs an AppCompat theme, which a service's context does not have
        TabLayout tabLayout = new TabLayout(new ContextThemeWrapper(context, R.style.AppTheme));
        tabLayout.setTabTextColors(0xB3FFFFFF, 0xFFFFFFFF); // on the player's dark background
        viewPager = new ViewPager(context);
        adapter = new ViewPagerAdapterPlay(context);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public RecyclerView getListViewOne() {
        return adapter.getViewOne();
    }

    public RecyclerView getListViewTwo() {
        return adapter.getViewTwo();
    }

    public void setOnPageChangedListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }
}
