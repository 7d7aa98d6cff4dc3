/*
 * Holds the five views of one chart row, which are position, title, author, thumbnail and option
 * button, so an adapter can fill them without searching the row each time. The constructor hands
 * the holder to ButterKnife, which fills every annotated field from the layout id named on it. The
 * getters simply return those fields, so they yield null before binding or after the matching
 * unbind.
 */
package com.ralnorex.stream.mate.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.uilib.view.ForegroundImageView;

public class ChartViewHolder extends RecyclerViewHolder {
    @BindView(R.id.chart_position)
    protected AppCompatTextView position;

    @BindView(R.id.chart_video_title)
    protected AppCompatTextView title;

    @BindView(R.id.chart_video_author)
    protected AppCompatTextView author;

    @BindView(R.id.chart_thumb)
    protected ForegroundImageView thumb;

    @BindView(R.id.chart_option)
    protected ForegroundImageView option;

    /**
     * Init Components From Custom Layout
     *
     * @param itemView Row view
     */
    public ChartViewHolder(View itemView) {
        super(itemView);
        // Binding runs right after the base constructor. A row layout lacking any of the five ids,
        // or holding one with a different view class, makes this throw while the holder is being
        // created rather than later in the adapter.
        ButterKnife.bind(this, itemView);
    }

    public AppCompatTextView getChartPosition() {
        return position;
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getAuthor() {
        return author;
    }

    public ForegroundImageView getThumb() {
        return thumb;
    }

    public ForegroundImageView getOption() {
        return option;
    }
}
