/*
 * Holds the views of a horizontal video row: a rounded thumbnail, the video and channel titles,
 * and a more-options icon. The constructor passes the holder to ButterKnife, which fills the four
 * annotated fields from the row's ids. The getters only return those fields, so they give null
 * until binding has run.
 */
package com.ralnorex.stream.mate.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.stream.mate.ui.view.RoundedImageView;

public class HoriVideoHolder extends RecyclerViewHolder {
    @BindView(R.id.iv_video_horizon_thumb)
    protected RoundedImageView imageView;
    @BindView(R.id.tv_video_horizon_title)
    protected TextView title;
    @BindView(R.id.tv_video_horizon_channel)
    protected TextView channelTitle;

    @BindView(R.id.iv_more_option)
    protected ImageView moreOption;

    /**
     * Init Components From Custom Layout
     *
     * @param itemView Row view
     */
    public HoriVideoHolder(View itemView) {
        super(itemView);
        // Every one of the four ids must exist in the row with a matching view class, or this call
        // throws while the holder is being built.
        ButterKnife.bind(this, itemView);
    }

    public RoundedImageView getImageView() {
        return imageView;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getChannelTitle() {
        return channelTitle;
    }

    public ImageView getMoreOption() {
        return moreOption;
    }
}
