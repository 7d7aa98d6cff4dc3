/*
 * Sets only the top inset, to space pixels, for rows whose adapter position is above 0, so the
 * first row and a view with no position (-1) get no gap, and nothing is drawn into the gaps.
 */
package com.ralnorex.stream.mate.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves a vertical gap of the given pixels between rows. */
public class VerticalLineDecorator extends RecyclerView.ItemDecoration {

    private final int space;

    public VerticalLineDecorator(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
