/*
 * Drives a three-part list: a favourites header row, one row per playlist, and a sync footer row.
 * Each time the header is bound, it reads the favourite videos from a DataHelper to show their
 * count and a thumbnail. Content rows show playlists and report clicks along with the whole list
 * and the index. The footer hands the stored access token to the sync listener. All click handling
 * goes to listeners set after construction, and the adapter keeps no selection state.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.ralnorex.stream.mate.data.DataHelper;
import com.ralnorex.stream.mate.data.playlist.PlayList;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.ui.adapter.holder.PlayListOwnerHolder;
import com.ralnorex.uilib.widget.UnderLineTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SyncListAdapter extends AbsMutilAdapter {

    private ArrayList<PlayList> list;

    private DataHelper dbHelper;

    private LayoutInflater inflater;

    private OnHeaderClickListener headerListener;

    private OnClickItemListener itemClickListener;

    private SharedPreferences shared;

    private OnSynItemListener onSynItemListener;

    public SyncListAdapter(Context context) {
        super(context);

        // Opens its own DataHelper on the database file named here; the header queries it on every
        // bind.
        dbHelper = new DataHelper(context, "db.sqlite");

        inflater = LayoutInflater.from(context);

        // Private preferences file from which the footer reads the access token.
        shared = getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
    }

    public OnSynItemListener getOnSynItemListener() {
        return onSynItemListener;
    }

    public void setOnSynItemListener(OnSynItemListener onSynItemListener) {
        this.onSynItemListener = onSynItemListener;
    }

    /**
     * Playlist rows use the same holder and layout as PlaylistOwnerAdapter, but here they only
     * report clicks and keep the checkmark hidden.
     */
    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holder
        final PlayListOwnerHolder mholder = (PlayListOwnerHolder) holder;

        // Data
        final PlayList playList = list.get(position);
        mholder.getTitle().setText(playList.getTitle());

        if (playList.getDescription() != null && !playList.getDescription().isEmpty()) {
            mholder.getDescription().setText(playList.getDescription());
            mholder.getDescription().setVisibility(View.VISIBLE);
        } else {
            mholder.getDescription().setVisibility(View.GONE);
        }

        Picasso.with(getContext())
                .load(playList.getThumbnail())
                .skipMemoryCache()
                .placeholder(R.drawable.placeholder)
                .resize(320, 180)
                .centerCrop()
                .into(mholder.getThumb());

        // The captured position indexes list, and the callback receives the list itself, so the
        // receiver can read that entry.
        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onClickItem(list, position);
            }
        });

        // Always hidden, so a PlayList's selected flag has no visible effect in this list.
        mholder.getCheck().setVisibility(View.GONE);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        ((FavoriteViewHolder) headerViewHolder).title.setText(getContext().getResources().getString(R.string.favorite_video_title));

        // Hide more option
        ((FavoriteViewHolder) headerViewHolder).moreOption.setVisibility(View.GONE);

        // Thumb
        ((FavoriteViewHolder) headerViewHolder).thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Number of track
        ArrayList<VideoBean> fav = dbHelper.getFavoriteVideo();

        // With favourites present, the count is shown and the thumbnail comes from the last entry
        // returned; three favourites, for example, show "3" and the third entry's thumbnail. The
        // heart icon serves as both placeholder and error image. With no favourites, the count is
        // blanked and the icon is set directly.
        if (fav.size() > 0) {
            ((FavoriteViewHolder) headerViewHolder).numTrack.setText(fav.size() + "");

            // Use the last favorite's thumbnail
            Picasso.with(getContext())
                    .load(fav.get(fav.size() - 1).getVideoThumb())
                    .error(R.drawable.ic_favorite_white_24dp)
                    .placeholder(R.drawable.ic_favorite_white_24dp)
                    .centerCrop()
                    .resize(380, 240)
                    .skipMemoryCache()
                    .into(((FavoriteViewHolder) headerViewHolder).thumb);
        } else {
            ((FavoriteViewHolder) headerViewHolder).numTrack.setText("");
            ((FavoriteViewHolder) headerViewHolder).thumb.setImageResource(R.drawable.ic_favorite_white_24dp);
        }

        // Action
        headerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerListener != null)
                    headerListener.onClickItem();
            }
        });
    }

    /**
     * The footer binds no data, only its click action.
     */
    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {
        // action
        footerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the token saved under SETTING_APP_ACCESS_TOKEN, or null if none is stored;
                // onSynItemListener must be set first, because it is called without a null check.
                onSynItemListener.onClickSyn(shared.getString("SETTING_APP_ACCESS_TOKEN", null));
            }
        });
    }

    @Override
    protected RecyclerViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.row_sync_owner_action, parent, false);
        return new PlayListOwnerHolder(v);
    }

    @Override
    protected RecyclerViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        View v = inflater.inflate(R.layout.row_favorite_list, parent, false);
        return new FavoriteViewHolder(v);
    }

    @Override
    protected RecyclerViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {
        // SyncViewHolder looks up no child views; the footer needs only its item view, for the
        // click.
        View v = inflater.inflate(R.layout.row_sync_action, parent, false);
        return new SyncViewHolder(v);
    }

    @Override
    protected int getHeaderItemCount() {
        return 1;
    }

    @Override
    protected int getFooterItemCount() {
        return 1;
    }

    @Override
    protected int getContentItemCount() {
        // Unlike the fixed header and footer counts, the content count treats a null list as zero
        // rows, so the header and footer can show before setList is called.
        return list == null ? 0 : list.size();
    }

    public void setOnClickItemListener(OnClickItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHeaderListener(OnHeaderClickListener headerListener) {
        this.headerListener = headerListener;
    }

    public ArrayList<PlayList> getList() {
        return list;
    }

    public void setList(ArrayList<PlayList> list) {
        this.list = list;
    }

    public interface OnClickItemListener {
        void onClickItem(ArrayList<PlayList> list, int position);
    }

    public interface OnHeaderClickListener {
        void onClickItem();
    }

    public interface OnSynItemListener {
        void onClickSyn(String token);
    }

    public class SyncViewHolder extends RecyclerViewHolder {

        public SyncViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fields are public so the adapter can reach them directly while binding; ButterKnife fills
     * them in the constructor.
     */
    public class FavoriteViewHolder extends RecyclerViewHolder {

        @BindView(R.id.view_row_playlist_thumbnail)
        public ImageView thumb;

        @BindView(R.id.view_row_playlist_number_of_track)
        public UnderLineTextView numTrack;

        @BindView(R.id.view_row_playlist_title)
        public TextView title;

        @BindView(R.id.view_row_playlist_more)
        public ImageView moreOption;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
