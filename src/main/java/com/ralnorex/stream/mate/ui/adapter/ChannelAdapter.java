/*
 * Binds channel entries to square thumbnail tiles with a title, each tile sized to about a third
 * of the screen width. Taps go to the listener set through setOnClickItemListener. Only when such
 * a listener exists is the tap also sent as an analytics event labelled with the channel name.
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
import com.ralnorex.stream.mate.data.Channel;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.ui.adapter.holder.ChannelHolder;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChannelAdapter extends AbsRecyclerViewAdapter {

    private OnClickItemListener onClickItemListener;
    private ArrayList<Channel.ChannelBean> list;
    /**
     * Field initializers run after super(context), so getContext() is already set here. The tile
     * side is a third of the screen width minus twice the card corner radius: with 1080 px and a 4
     * px radius, that is 360 - 8 = 352.
     */
    private int w = Developer.getWidthScreen(getContext()) / 3 - getContext().getResources().
            getDimensionPixelSize(R.dimen.cardview_default_radius) * 2;
    /**
     * One params object is shared by the gradient background of every bound tile, giving each the
     * square w by w size.
     */
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);

    public ChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ChannelHolder mholder = (ChannelHolder) holder;
        final Channel.ChannelBean bean = list.get(position);
        // A null name leaves whatever text the recycled view already showed.
        if(bean.getName() != null)
            mholder.getTitle().setText(bean.getName());
        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onClick(list, position);
                    App.tracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Channel")
                            .setLabel(bean.getName())
                            .build());
                }
            }
        });

        mholder.itemView.findViewById(R.id.gradient_background).setLayoutParams(params);
        // Thumbnails skip Picasso's memory cache when loading and are decoded at 240 by 240,
        // cropped to fill.
        Picasso.with(getContext())
                .load(bean.getThumb())
                .skipMemoryCache()
                .placeholder(R.drawable.placeholder_square)
                .resize(240, 240)
                .centerCrop()
                .into(mholder.getThumb());
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_channel, parent, false);
        return new ChannelHolder(v);
    }

    public void setList(ArrayList<Channel.ChannelBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // list starts null, so setList must be called before the RecyclerView asks for the count.
        return list.size();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Channel.ChannelBean> list, int position);
    }
}
