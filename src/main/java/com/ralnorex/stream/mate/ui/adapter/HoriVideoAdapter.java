/*
 * Lists videos in rows showing a thumbnail, title and channel name, each with a popup menu. Row
 * taps are passed to the listener. The menu either sends the video to the running PlayBackService
 * as an ADDQUEUE request, or writes it to the favourites in "db.sqlite" through DataHelper.
 * Nothing is queued when the service is not running.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.AbsRecyclerViewAdapter;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.stream.mate.data.DataHelper;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.service.PlayBackService;
import com.ralnorex.stream.mate.ui.adapter.holder.HoriVideoHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HoriVideoAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<VideoBean> list;
    private OnClickItemListener onClickItemListener;
    /**
     * Built once per adapter from getContext(), which is already set because field initializers
     * run after super(context). Each queue action sets its action and VIDEO_DATA extra before
     * sending it.
     */
    private Intent serviceIntent = new Intent(getContext(), PlayBackService.class);
    private DataHelper helper;

    public HoriVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final HoriVideoHolder mHolder = (HoriVideoHolder) holder;
        final VideoBean bean = list.get(position);
        mHolder.getTitle().setText(bean.getVideoTitle());
        mHolder.getChannelTitle().setText(bean.getChannelTitle());
        // fit() scales the thumbnail to the image view's measured size.
        Picasso.with(getContext()).load(bean.getVideoThumb()).placeholder(R.drawable.placeholder).fit().into(mHolder.getImageView());

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null)
                    onClickItemListener.onClick(list, position);
            }
        });

        mHolder.getMoreOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new menu is built on every tap, anchored to this row's more-option button.
                PopupMenu menu = new PopupMenu(getContext(), mHolder.getMoreOption());
                menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.add_to_play_queue:
                                // Only queues into a service that is already running, so this call
                                // does not launch the service when it is stopped.
                                if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                    serviceIntent.setAction(PlayBackService.ADDQUEUE);
                                    // The video is read from list at the position captured at bind
                                    // time and sent as the VIDEO_DATA extra.
                                    serviceIntent.putExtra("VIDEO_DATA", list.get(position));
                                    getContext().startService(serviceIntent);
                                }
                                break;

                            case R.id.add_to_favorite:
                                // Each favourite opens its own DataHelper on "db.sqlite" and
                                // closes it once the row is added.
                                helper = new DataHelper(getContext(), "db.sqlite");
                                helper.addToFavorite(list.get(position));
                                helper.close();
                                break;
                        }
                        // true marks every menu click as handled, including ids not matched above.
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // list starts null, so setList must run before the count is asked for.
        return list.size();
    }

    @Override
    public HoriVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_hori, parent, false);
        return new HoriVideoHolder(v);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setList(ArrayList<VideoBean> list) {
        this.list = list;
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<VideoBean> list, int position);
    }
}
