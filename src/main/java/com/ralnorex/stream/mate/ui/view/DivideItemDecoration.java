/*
 * Both callbacks ask hasTop and hasBottom, so onDraw paints a strip only into room that
 * getItemOffsets reserved. Row 0 gets a top divider only with showFirstDivider, later rows always
 * get one, and only the last item can get one below.
 */
package com.ralnorex.stream.mate.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/** Draws the theme's list divider between the rows of a vertical list, optionally above the first and below the last. */
public class DivideItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    private final boolean showFirstDivider;

    private final boolean showLastDivider;

    public DivideItemDecoration(Context context, AttributeSet attrs, boolean showFirstDivider, boolean showLastDivider) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        // getDrawable gives null when the theme has no listDivider; both callbacks then return at
        // once and the list gets no gaps.
        divider = a.getDrawable(0);
        a.recycle();
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    private int dividerHeight() {
        // A drawable without intrinsic height, such as a plain ColorDrawable, reports -1, so the
        // strip is then 1 px tall.
        return Math.max(1, divider.getIntrinsicHeight());
    }

    private boolean hasTop(int position) {
        // A view without an adapter position gives NO_POSITION (-1), which fails both clauses, so
        // it gets no divider.
        return position > 0 || (position == 0 && showFirstDivider);
    }

    private boolean hasBottom(int position, RecyclerView.State state) {
        // With 5 items in the current layout state, only position 4 can get a bottom divider.
        return showLastDivider && position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (hasTop(position)) {
            outRect.top = dividerHeight();
        }
        if (hasBottom(position, state)) {
            outRect.bottom = dividerHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = dividerHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            if (hasTop(position)) {
                // Decoration insets sit outside the margins, so the strip ends where the top
                // margin begins and exactly fills the reserved top inset; translationY keeps it
                // moving with animated rows. Child top 100, topMargin 8, height 2: bounds run from
                // y 90 to 92.
                int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                divider.setBounds(left, bottom - height, right, bottom);
                divider.draw(c);
            }
            if (hasBottom(position, state)) {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(left, top, right, top + height);
                divider.draw(c);
            }
        }
    }
}
