/*
 * Lists playlists, each with a checkmark. Tapping a row toggles the playlist's own selected flag
 * and adds it to, or removes it from, the DataHelper given through setHelper. Binding a row near
 * the end of the list asks the OnLoadMoreListener for more data. The isLoading flag blocks repeat
 * requests until notifyDataChanged is called.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.AbsRecyclerViewAdapter;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.stream.mate.data.DataHelper;
import com.ralnorex.stream.mate.data.playlist.PlayList;
import com.ralnorex.stream.mate.ui.adapter.holder.PlayListOwnerHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlaylistOwnerAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<PlayList> list;
    private Intent serviceIntent;
    private DataHelper helper;
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;

    OnLoadMoreListener loadMoreListener;
    boolean isLoading = false, isMoreDataAvailable = true;

    public PlaylistOwnerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.row_sync_owner_action, parent, false);
        return new PlayListOwnerHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // Fires on the last five positions. With 20 items, binding any of positions 15 to 19 calls
        // onLoadMore once. isLoading then stays true until notifyDataChanged runs, and
        // setMoreDataAvailable(false) stops any further requests.
        if (position >= getItemCount() - 5 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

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

        // Thumbnails skip Picasso's memory cache and are centre-cropped to 320x180.
        Picasso.with(getContext())
                .load(playList.getThumbnail())
                .skipMemoryCache()
                .placeholder(R.drawable.placeholder)
                .resize(320, 180)
                .centerCrop()
                .into(mholder.getThumb());

        // Default
        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected flag is stored on the PlayList itself. helper must be set before
                // the first tap, because it is used here without a null check.
                if (playList.isSelected()) {
                    playList.setSelected(false);
                    mholder.getCheck().setVisibility(View.GONE);
                    helper.removeYoutubePlaylist(playList);
                } else {
                    playList.setSelected(true);
                    mholder.getCheck().setVisibility(View.VISIBLE);
                    helper.addYoutubePlaylist(playList);
                }
            }
        });

        // Set on every bind, because a recycled row keeps the check visibility of the playlist it
        // showed before.
        if (playList.isSelected()) {
            mholder.getCheck().setVisibility(View.VISIBLE);
        } else {
            mholder.getCheck().setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // list must be set through setList before the adapter is attached, since its size is read
        // without a null check.
        return list.size();
    }

    public void setList(ArrayList<PlayList> list) {
        this.list = list;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Clearing isLoading here is the only thing that re-arms the load-more trigger in
     * onBindViewHolder.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public DataHelper getHelper() {
        return helper;
    }

    public void setHelper(DataHelper helper) {
        this.helper = helper;
    }

    public interface OnClickMenuListener {
        void onItemClickListener(MenuItem menuItem, int position);
    }

    public interface OnClickListener {
        void onLoadMore();
    }
}
