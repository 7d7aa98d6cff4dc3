/*
 * Holds the title text and rounded thumbnail of one genre row. ButterKnife fills both fields in
 * the constructor from the ids on their annotations, and the getters hand those views to whoever
 * fills the row.
 */
package com.ralnorex.stream.mate.ui.adapter.holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.stream.mate.ui.view.RoundedImageView;
import com.ralnorex.uilib.view.ForegroundTextView;

public class GenresHolder extends RecyclerViewHolder {
    @BindView(R.id.tv_genres_title)
    protected ForegroundTextView title;
    @BindView(R.id.iv_genres_thumb)
    protected RoundedImageView thumb;


    public GenresHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ForegroundTextView getTitle() {
        return title;
    }

    public RoundedImageView getThumb() {
        return thumb;
    }
}
