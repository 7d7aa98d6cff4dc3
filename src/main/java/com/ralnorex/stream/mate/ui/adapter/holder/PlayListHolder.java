/*
 * Holds the thumbnail image and name text of one playlist row, filled by ButterKnife from the ids
 * on the two annotated fields when the holder is constructed.
 */
package com.ralnorex.stream.mate.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;

public class PlayListHolder extends RecyclerViewHolder {
    @BindView(R.id.iv_playlist_thumb)
    protected ImageView thumb;
    @BindView(R.id.tv_playlist_name)
    protected TextView title;

    public PlayListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }
}
