/*
 * Holds the title and square thumbnail of one genre cell, found with plain findViewById instead of
 * ButterKnife. Because findViewById returns null for an absent id, a layout missing either view
 * leaves that field null without any error at construction. The fields are public and have
 * setters, so callers may swap in other views; doing so changes only what the getters return, not
 * the row's layout.
 */
package com.ralnorex.stream.mate.ui.adapter.holder;

import android.view.View;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.uilib.view.ForegroundImageViewSquare;
import com.ralnorex.uilib.view.ForegroundTextView;

public class TempGenresHolder extends RecyclerViewHolder {
    public ForegroundTextView title;
    public ForegroundImageViewSquare thumb;

    public TempGenresHolder(View itemView) {
        super(itemView);

        // Components
        thumb = itemView.findViewById(R.id.square_genres_thumb);
        // The generic findViewById result is cast to the field type on assignment, so a view of
        // another class under this id throws ClassCastException here.
        title = itemView.findViewById(R.id.square_genres_title);
    }

    public ForegroundTextView getTitle() {
        return title;
    }

    /**
     * Replacing the field does not move or add the view in itemView; the old view stays on screen.
     */
    public void setTitle(ForegroundTextView title) {
        this.title = title;
    }

    public ForegroundImageViewSquare getThumb() {
        return thumb;
    }

    public void setThumb(ForegroundImageViewSquare thumb) {
        this.thumb = thumb;
    }
}
