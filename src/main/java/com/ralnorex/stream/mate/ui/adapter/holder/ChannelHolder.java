package com.ralnorex.stream.mate.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.stream.mate.ui.view.SquareImageView;

/**
 * Row holder with a square thumbnail and a title. Both fields are filled by ButterKnife from the
 * row view passed in.
 */
public class ChannelHolder extends RecyclerViewHolder {
    @BindView(R.id.tv_channel_thumb)
    protected SquareImageView thumb;
    @BindView(R.id.tv_channel_title)
    protected AppCompatTextView title;

    /**
     * Init Components From Custom Layout
     *
     * @param itemView Row view
     */
    public ChannelHolder(View itemView) {
        super(itemView);
        // The fields stay null until this call. A missing or wrongly typed view id makes the bind
        // throw here rather than on first use.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Get Thumb View: 1X1 Scale
     *
     * @return SquareImageView:
     */
    public SquareImageView getThumb() {
        return thumb;
    }

    /**
     * Get Title View
     *
     * @return TextView
     */
    public AppCompatTextView getTitle() {
        return title;
    }
}
