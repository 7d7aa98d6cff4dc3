/*
 * Holds the seven views of a video row: position label, thumbnail, playlist-add icon, more-options
 * button, title, description and count. ButterKnife fills every annotated field from the row in
 * the constructor. The getters return those fields unchanged, so an adapter reads and sets each
 * view directly, and every one of them is null until binding runs.
 */
package com.ralnorex.stream.mate.ui.adapter.holder;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.uilib.view.ForegroundImageView;

public class VideoHolder extends RecyclerViewHolder {
    /**
     * This row reuses the chart_position id, so the video row layout must contain a TextView under
     * that same id or binding fails.
     */
    @BindView(R.id.chart_position)
    protected TextView pos;
    @BindView(R.id.iv_video_thumb)
    protected ForegroundImageView thumb;
    @BindView(R.id.iv_add_to_playlist)
    protected AppCompatImageView favorite;
    @BindView(R.id.iv_more_video_option)
    protected ForegroundImageView moreOption;

    @BindView(R.id.tv_video_title)
    protected TextView title;
    @BindView(R.id.tv_video_descript)
    protected TextView descript;
    @BindView(R.id.tv_video_count)
    protected TextView count;

    /**
     * Init Components From Custom Layout
     *
     * @param itemView Row view
     */
    public VideoHolder(View itemView) {
        super(itemView);
        // All seven ids are required; any one that is missing or has a different view class makes
        // this call throw while the holder is created.
        ButterKnife.bind(this, itemView);
    }

    public ForegroundImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDescript() {
        return descript;
    }

    public TextView getPos() {
        return pos;
    }

    public TextView getCount() {
        return count;
    }

    public AppCompatImageView getFavorite() {
        return favorite;
    }

    public ForegroundImageView getMoreOption() {
        return moreOption;
    }
}
