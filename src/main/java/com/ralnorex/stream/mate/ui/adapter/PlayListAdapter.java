/*
 * Shows playlists as rows with a title and the medium thumbnail from each item's snippet. Row taps
 * are forwarded, with the whole list and the tapped position, to an optional listener.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.AbsRecyclerViewAdapter;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.stream.mate.data.playlist.PlaylistItem;
import com.ralnorex.stream.mate.data.playlist.PlaylistSnippet;
import com.ralnorex.stream.mate.ui.adapter.holder.PlayListHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlayListAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<PlaylistItem> list;
    private OnClickItemListener listener;

    public PlayListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        PlayListHolder mholder = (PlayListHolder) holder;
        // Only the snippet is read; its title and medium thumbnail URL fill the row.
        final PlaylistSnippet snippetBean = list.get(position).getSnippet();
        mholder.getTitle().setText(snippetBean.getTitle());
        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnClickItemListener supplies a listener. The position
                // passed is the one captured at bind time.
                if (listener != null)
                    listener.onClick(list, position);
            }
        });
        // The thumbnail is decoded at 320 by 320 and center-cropped, with a placeholder shown
        // while it loads.
        Picasso.with(getContext())
                .load(snippetBean.getThumbnails().getMedium().getUrl())
                .placeholder(R.drawable.placeholder)
                .resize(320, 320)
                .centerCrop()
                .into(mholder.getThumb());
    }

    @Override
    public PlayListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_playlist, parent, false);
        return new PlayListHolder(v);
    }

    @Override
    public int getItemCount() {
        // list starts null, so setList must be called before the RecyclerView asks for the count.
        return list.size();
    }

    public void setList(ArrayList<PlaylistItem> list) {
        this.list = list;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<PlaylistItem> list, int position);
    }
}
