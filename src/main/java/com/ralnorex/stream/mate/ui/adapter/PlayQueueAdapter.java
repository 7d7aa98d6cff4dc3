/*
 * Feeds a RecyclerView whose first row is a header with the current video's title, detail text and
 * collapsible description, followed by one row per queued video. Header strings given to the
 * setters are cached in fields and, once the header holder exists and has copied its views into
 * the adapter, also pushed straight into those views. Content rows highlight the selected index.
 * Clicking a row reports the whole list and the index to the registered listener, then moves the
 * highlight in place. The collapse flag lives on the adapter, not on the holder.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.AbsMutilAdapter;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.ui.adapter.holder.VideoHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlayQueueAdapter extends AbsMutilAdapter {

    /**
     * Header strings kept so onBindHeaderItemViewHolder can fill a newly bound header; each stays
     * null until its setter gets a non-null value.
     */
    private String video_title;

    private String video_detail;

    private String video_descript;

    /**
     * Header views copied in by the VideoInfo constructor; they stay null until the header holder
     * is created, so the setters check them before use.
     */
    private TextView playVideoTitle;

    private TextView playVideoDetail;

    private TextView playVideoDescript;

    private ImageView playVideoShare;

    private ImageView playVideoCollapse;

    private ArrayList<Object> list;

    /**
     * Item view currently painted with the highlight colour, remembered so a click can restore its
     * ripple background before highlighting the new row.
     */
    private View selectedView;

    private OnClickItemListener listener;

    private View.OnClickListener shareListener;

    /**
     * Index into list of the highlighted row; as an int field it starts at 0, so the first queued
     * video is highlighted until setSelectedPosition or a click changes it.
     */
    private int selectedPosition;

    /**
     * True while the description is hidden; toggled by the header's collapse icon.
     */
    private boolean isCollapse = true;

    public PlayQueueAdapter(Context context) {
        super(context);
    }

    /**
     * There is no footer row, so onCreateFooterItemViewHolder is never asked for a holder.
     */
    @Override
    protected int getFooterItemCount() {
        return 0;
    }

    /**
     * Exactly one header row, the video details, sits above the queue.
     */
    @Override
    protected int getHeaderItemCount() {
        return 1;
    }

    /**
     * setList must be called before the RecyclerView asks for a count, since list is read here
     * without a null check.
     */
    @Override
    protected int getContentItemCount() {
        return list.size();
    }

    @Override
    protected RecyclerViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_video_detail, parent, false);
        return new VideoInfo(v);
    }

    @Override
    protected RecyclerViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_video, parent, false);
        return new VideoHolder(v);
    }

    @Override
    protected RecyclerViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {
        return null;
    }

    /**
     * Binds one queued video; position indexes list directly and is also captured by the click
     * listener below.
     */
    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder, final int position) {
        // Holder
        final VideoHolder mHolder = (VideoHolder) contentViewHolder;

        // data
        VideoBean bean = (VideoBean) list.get(position);

        // A null bean field leaves the matching text view as it was.
        if (bean != null) {
            if (bean.getVideoTitle() != null) {
                mHolder.getTitle().setText(bean.getVideoTitle());
            }

            if (bean.getChannelTitle() != null) {
                mHolder.getDescript().setText(bean.getChannelTitle());
            }

            if (bean.getPublishedAt() != null) {
                // The publish date becomes display text through Developer.convertDate, using the
                // app's resources.
                mHolder.getCount().setText(Developer.convertDate(bean.getPublishedAt(), getContext().getResources()));
            }

            // Any exception thrown while starting the Picasso load is caught and ignored, so
            // binding carries on without a thumbnail request.
            try {
                Picasso.with(getContext())
                        .load(bean.getVideoThumb())
                        .placeholder(R.drawable.placeholder)
                        .fit()
                        .into(mHolder.getThumb());
            } catch (Exception e) {
            }

            // hide stuff
            mHolder.getMoreOption().setVisibility(View.GONE);
            mHolder.getFavorite().setVisibility(View.GONE);

            // Both branches set the background because recycled item views keep whatever
            // background they had last; binding the selected row also re-records it as
            // selectedView.
            if (selectedPosition == position) {
                selectedView = mHolder.itemView;
                mHolder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
            } else {
                mHolder.itemView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ripple_cell_background));
            }

            // Context.getColor exists only from API 23 (M); older devices use the
            // Resources.getColor overload with the same colour ids.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mHolder.getTitle().setTextColor(getContext().getColor(R.color.colorControlHighlight));
                mHolder.getDescript().setTextColor(getContext().getColor(R.color.colorControlGrey));
                mHolder.getCount().setTextColor(getContext().getColor(R.color.colorControlGrey));
            } else {
                mHolder.getTitle().setTextColor(getContext().getResources().getColor(R.color.colorControlHighlight));
                mHolder.getDescript().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
                mHolder.getCount().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
            }

            // The handler notifies the listener first, then repaints only the old and new rows
            // directly, without notifying the adapter.
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(list, position);
                    }

                    // selectedView is null until some selected row has been bound or clicked.
                    if (selectedView != null) {
                        selectedView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ripple_cell_background));
                    }

                    selectedView = mHolder.itemView;
                    selectedView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));

                    // Recorded so that rebinding this index later reapplies the highlight.
                    selectedPosition = position;
                }
            });
        }
    }

    /**
     * Fills the header from the cached strings; a string never set shows as empty text, because
     * TextView treats null as empty.
     */
    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        ((VideoInfo) headerViewHolder).getVideoTitle().setText(video_title);
        ((VideoInfo) headerViewHolder).getVideoDetail().setText(video_detail);
        ((VideoInfo) headerViewHolder).getVideoDescript().setText(video_descript);

        // The share listener is attached only once one has been supplied; the setter also attaches
        // it directly if the header already exists.
        if (shareListener != null)
            ((VideoInfo) headerViewHolder).getShare().setOnClickListener(shareListener);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {
        // do nothing
    }

    /**
     * Set title of yt video
     *
     * @param videoTitle
     */
    public void setVideoTitle(String videoTitle) {
        // A null title is ignored; otherwise the live header view, if any, is updated at once and
        // the value is cached for the next header bind.
        if (videoTitle != null) {
            if (playVideoTitle != null) {
                playVideoTitle.setText(videoTitle);
            }

            video_title = videoTitle;
        }
    }

    /**
     * Inject share button listener
     *
     * @param listener
     */
    public void setShareListener(View.OnClickListener listener) {
        // A null listener is ignored, so this method cannot clear a listener once one is set.
        if (listener != null) {
            if (playVideoShare != null) {
                playVideoShare.setOnClickListener(listener);
            }

            shareListener = listener;
        }
    }

    /**
     * Set yt video's descript
     *
     * @param videoDescript
     */
    public void setVideoDescript(String videoDescript) {
        // Same pattern as setVideoTitle: null is ignored, the live view is updated if present, and
        // the value is cached.
        if (videoDescript != null) {
            if (playVideoDescript != null) {
                playVideoDescript.setText(videoDescript);
            }

            video_descript = videoDescript;
        }
    }

    /**
     * Set yt video's detail
     *
     * @param videoDetail
     */
    public void setVideoDetail(String videoDetail) {
        // Same pattern as setVideoTitle, applied to the detail line.
        if (videoDetail != null) {
            if (playVideoDetail != null) {
                playVideoDetail.setText(videoDetail);
            }

            video_detail = videoDetail;
        }
    }

    /**
     * Set selected position
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        // A full refresh, so the previously selected row and the new one both rebind with the
        // right background.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * Stored by reference, not copied, so the list passed to item-click callbacks is this same
     * object.
     */
    public void setList(ArrayList<Object> list) {
        this.list = list;
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Object> items, int position);
    }

    /**
     * A non-static inner holder, so it can publish its views to the adapter fields and share the
     * adapter's isCollapse flag.
     */
    public class VideoInfo extends RecyclerViewHolder {

        @BindView(R.id.view_video_details_title)
        protected TextView videoTitle;

        @BindView(R.id.view_video_details_views)
        protected TextView videoDetail;

        @BindView(R.id.view_video_details_description)
        protected TextView videoDescript;

        @BindView(R.id.view_video_details_share)
        protected ImageView share;

        @BindView(R.id.view_video_details_collapse_expand_icon)
        protected ImageView collapse;

        public VideoInfo(View itemView) {
            super(itemView);
            // Views must be bound before they are copied into the adapter fields below.
            ButterKnife.bind(this, itemView);

            // assign
            playVideoTitle = videoTitle;
            playVideoDetail = videoDetail;
            playVideoDescript = videoDescript;
            playVideoShare = share;
            playVideoCollapse = collapse;

            // setup
            collapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows or hides the description and swaps the arrow icon; flipping the flag
                    // makes the next click do the opposite.
                    if (isCollapse) {
                        videoDescript.setVisibility(View.VISIBLE);

                        collapse.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expand_less_white_24dp));

                        isCollapse = false;
                    } else {
                        videoDescript.setVisibility(View.GONE);

                        collapse.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expand_more_white_24dp));

                        isCollapse = true;
                    }

                    // Refreshes every row, which also rebinds the header from the cached strings.
                    notifyDataSetChanged();
                }
            });
        }

        public TextView getVideoTitle() {
            return videoTitle;
        }

        public TextView getVideoDetail() {
            return videoDetail;
        }

        public TextView getVideoDescript() {
            return videoDescript;
        }

        public ImageView getShare() {
            return share;
        }

    }
}
