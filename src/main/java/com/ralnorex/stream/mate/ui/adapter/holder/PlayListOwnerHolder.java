/*
 * Holds the views of a playlist row that shows a thumbnail, a track count, a title, a description
 * and a check mark. ButterKnife fills all five annotated fields from the row during construction,
 * and the getters return them as they are, so the caller sets text, images and the check state
 * itself.
 */
package com.ralnorex.stream.mate.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;

public class PlayListOwnerHolder extends RecyclerViewHolder {

    @BindView(R.id.view_row_playlist_thumbnail)
    protected ImageView thumb;

    @BindView(R.id.view_row_playlist_number_of_track)
    protected TextView numberTrack;

    @BindView(R.id.view_row_playlist_title)
    protected TextView title;

    @BindView(R.id.view_row_playlist_description)
    protected TextView description;

    /**
     * The check icon is bound like the other views, so it must exist in the layout even when a row
     * shows no check.
     */
    @BindView(R.id.view_row_playlist_check)
    protected ImageView check;

    public PlayListOwnerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getNumberTrack() {
        return numberTrack;
    }

    public TextView getDescription() {
        return description;
    }

    public ImageView getCheck() {
        return check;
    }
}
