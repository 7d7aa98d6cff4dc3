/*
 * Shows a list of genre entries in a RecyclerView, where entries whose type is "HEADER" become
 * blank spacing rows and the rest become square cards with a title and a thumbnail loaded through
 * Picasso. The caller supplies the data with setList and a click callback with
 * setOnClickItemListener. getItemViewType picks the row kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills only card rows. Both row kinds are held in a
 * TempGenresHolder.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.AbsRecyclerViewAdapter;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.stream.mate.data.genre.TempGenres;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.ui.adapter.holder.TempGenresHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TempGenresAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<TempGenres.GenresBean> list;
    private OnClickItemListener itemClickListener;


    public TempGenresAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final TempGenresHolder mHolder = (TempGenresHolder) holder;
        // Binding is skipped for header rows and also for entries with a null type; a null-type
        // entry still gets the card layout from getItemViewType, so its card is left unfilled.
        if(list.get(position).getType()!=null&& !list.get(position).getType().equals("HEADER")) {
            Developer.debugMsg(getClass().getCanonicalName(), list.get(position).getSnippet().getTitle());
            mHolder.getTitle().setText(list.get(position).getSnippet().getTitle());
            // skipMemoryCache makes Picasso load the high thumbnail without reading from or
            // writing to its memory cache; the placeholder shows while loading and the error
            // drawable on failure.
            Picasso.with(getContext()).load(list.get(position).getSnippet().getThumbnails().getHigh().getUrl()).skipMemoryCache()
                    .placeholder(R.drawable.placeholder).error(R.drawable.error).fit().into(mHolder.getThumb());
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (itemClickListener != null) {
                        // The whole list and the position as bound are passed back, so the
                        // receiver looks up the entry itself.
                        itemClickListener.onClickItem(list, position);
                    }

                }
            });

        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        if (viewType == 0) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_pager_header_spacing, parent, false);
            holder = new TempGenresHolder(v);
        } else {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_square_genres, parent, false);
            holder = new TempGenresHolder(v);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the header spacing row and 1 the card; a null type counts as a card.
        if (list.get(position).getType() != null&&list.get(position).getType().equals("HEADER")) {
            return 0;
        }
        return 1;
    }

    public void setOnClickItemListener(OnClickItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives an empty adapter, so it can be attached before data
        // arrives.
        return list == null ? 0 : list.size();
    }

    public void setList(ArrayList<TempGenres.GenresBean> list) {
        this.list = list;
    }

    public interface OnClickItemListener {
        void onClickItem(ArrayList<TempGenres.GenresBean> list, int position);
    }

    public class HearderHolder extends RecyclerViewHolder{
        public HearderHolder(View itemView) {
            super(itemView);
        }
    }
}
