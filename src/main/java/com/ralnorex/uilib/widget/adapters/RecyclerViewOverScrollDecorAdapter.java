/*
 * Reports an edge as reached when the RecyclerView cannot scroll further on the chosen axis,
 * asking canScroll with -1 for the start and 1 for the end. A list whose content fits without
 * scrolling reports both ends at once.
 */
package com.ralnorex.uilib.widget.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Tells whether a RecyclerView sits at its absolute start/end along one axis. */
public class RecyclerViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {

    private final RecyclerView recyclerView;

    private final boolean horizontal;

    public RecyclerViewOverScrollDecorAdapter(RecyclerView recyclerView, boolean horizontal) {
        this.recyclerView = recyclerView;
        this.horizontal = horizontal;
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public boolean isInAbsoluteStart() {
        return horizontal ? !recyclerView.canScrollHorizontally(-1) : !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return horizontal ? !recyclerView.canScrollHorizontally(1) : !recyclerView.canScrollVertically(1);
    }
}
