/*
 * Shows genres in tiles half the screen wide, each with a title and a thumbnail loaded from a
 * bundled raw resource. The constructor works out one shared layout size. onCreateViewHolder
 * applies that size, with margins, to each new item view. Taps go to the listener and, when one is
 * set, to analytics.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.app.App;
import com.ralnorex.stream.mate.base.AbsRecyclerViewAdapter;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.stream.mate.data.genre.Genres;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.ui.adapter.holder.GenresHolder;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GenresAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<Genres.GenresBean> list;
    private OnClickItemListener listener;

    /**
     * Half the screen width, set in the constructor. onCreateViewHolder applies the custom size
     * only when it is non-zero.
     */
    private int itemWidth = 0;
    private RelativeLayout.LayoutParams params;
    private ViewGroup.MarginLayoutParams marginLayoutParams;
    private int margin;

    public GenresAdapter(Context context) {
        super(context);
        itemWidth = Developer.getWidthScreen(getContext()) / 2;
        margin = getContext().getResources().getDimensionPixelSize(R.dimen.item_content_margin);
        // Width leaves the margin on both sides, and height is two thirds of the half width. For a
        // 1080 px screen and a 16 px margin, itemWidth is 540, giving 508 by 360.
        params = new RelativeLayout.LayoutParams(itemWidth - (margin * 2), (itemWidth * 2) / 3);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final GenresHolder genresHolder = (GenresHolder) holder;
        final Genres.GenresBean bean = list.get(position);
        // A null title leaves the recycled view's old text in place.
        if (bean.getGenreTitle() != null)
            genresHolder.getTitle().setText(bean.getGenreTitle());

        // thumbnails are bundled as raw resources named by the genre's thumb value
        Picasso.with(getContext())
                .load(getContext().getResources()
                        .getIdentifier(bean.getThumb(), "raw", getContext().getPackageName()))
                .placeholder(R.drawable.error)
                .error(R.drawable.error)
                .fit()
                .into(genresHolder.getThumb());

        genresHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent only when a listener is set, labelled with the genre
                // title.
                if (listener != null) {
                    listener.onClick(list, position);
                    App.tracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Genres")
                            .setLabel(bean.getGenreTitle())
                            .build());
                }
            }
        });
    }

    @Override
    public GenresHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_genres, parent, false);
        if (itemWidth != 0) {
            // RelativeLayout.LayoutParams is a MarginLayoutParams, so this is the same shared
            // object. Setting margins on it changes the layout of every item view that uses it.
            marginLayoutParams = params;
            marginLayoutParams.setMargins(margin, margin, margin, margin);
            itemView.setLayoutParams(params);
            itemView.setLayoutParams(marginLayoutParams);
        }
        return new GenresHolder(itemView);
    }

    public void setList(ArrayList<Genres.GenresBean> list) {
        this.list = list;
    }

    public void setOnclickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // list starts null, so setList must come before the count is asked for.
        return list.size();
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Genres.GenresBean> list, int position);
    }
}
