/*
 * Backs a ViewPager with exactly two fixed pages. Page 0 is a play-queue layout inflated once in
 * the constructor under AppTheme, and page 1 is a bare RecyclerView built in code. Both views live
 * as long as the adapter, so instantiateItem only attaches them and destroyItem only detaches
 * them. Callers reach the two lists through getViewOne and getViewTwo to give them adapters.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnorex.stream.mate.R;

public class ViewPagerAdapterPlay extends PagerAdapter {

    private Context context;
    private View playQueue;
    private RecyclerView viewTwo;
    private RecyclerView viewOne;

    public ViewPagerAdapterPlay(Context context) {
        this.context = context;
        // Inflated with a null parent, so layout params come from the pager's container when the
        // view is added. The theme wrapper applies AppTheme whatever theme the passed context has.
        this.playQueue = LayoutInflater.
                from(new ContextThemeWrapper(context, R.style.AppTheme)).
                inflate(R.layout.view_player_queue_entry, null);
        // viewOne is the rv_play_queue list nested inside the page, not the page root.
        this.viewOne = (RecyclerView) playQueue.findViewById(R.id.rv_play_queue);
        this.viewTwo = new RecyclerView(this.context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // The view itself is returned as the page key, which isViewFromObject matches by identity.
        if (position == 0) {
            container.addView(playQueue);
            view = playQueue;
        } else if (position == 1) {
            container.addView(viewTwo);
            view = viewTwo;
        } else {
            throw new IllegalArgumentException("Unsupported position. Found: " + position);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays referenced in its field, so the same instance is re-added the next time
        // the page is instantiated.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0)
            return context.getString(R.string.play_queue);
        else if (position == 1)
            return context.getString(R.string.suggest_list);
        else
            throw new IndexOutOfBoundsException("ViewPagerAdapterPlay.class - Không được phép vượt quá 3 view!");
    }

    public RecyclerView getViewTwo() {
        return viewTwo;
    }

    public RecyclerView getViewOne() {
        return viewOne;
    }
}
