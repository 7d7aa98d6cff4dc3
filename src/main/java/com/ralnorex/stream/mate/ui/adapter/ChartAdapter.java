/*
 * Shows a ranked chart of videos, each row with a coloured rank number, a thumbnail and a popup
 * menu. setList stores the rows and also copies every VideoBean into listVideoBean, the list
 * handed to the playback service. Both menu actions look up the row's title through a search
 * parsed by LoadJson. In onAfter they then either replace the row and start playback from it, or
 * save it as a favourite. The bean field carries the search result from onResponse to onAfter and
 * is reset to null once used.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.AbsRecyclerViewAdapter;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.stream.mate.data.DataHelper;
import com.ralnorex.stream.mate.data.SearchVideo;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.service.PlayBackService;
import com.ralnorex.stream.mate.task.LoadJson;
import com.ralnorex.stream.mate.ui.adapter.holder.ChartViewHolder;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class ChartAdapter extends AbsRecyclerViewAdapter {

    /**
     * Rows as given to setList; onBindViewHolder casts every element to VideoBean, so binding
     * needs each one to be a VideoBean.
     */
    private ArrayList<Object> list;
    /**
     * Typed copy of the VideoBean rows. Since every row must be a VideoBean, its indices match
     * those of list, which set(position, ...) in the queue action depends on.
     */
    private ArrayList<VideoBean> listVideoBean = new ArrayList<>();
    private OnLickItemListener listener;
    /**
     * Configured once in the constructor; each search request builds a fresh Gson from it.
     */
    private GsonBuilder builder = new GsonBuilder();
    /**
     * Search result passed from onResponse to onAfter of the same request. Null means nothing
     * usable was found, so onAfter does nothing. Both menu actions share this one field.
     */
    private VideoBean bean;
    private DataHelper helper;

    /**
     * The only view type: getItemViewType returns it for every position, so the switch in
     * onBindViewHolder has a single case.
     */
    private static final int CHART_ITEM_VIEW_TYPE = 0;
    /**
     * Colours for the first ten rows, read from a resource array. Positions 0 to 9 index it
     * directly, so it must hold at least ten entries.
     */
    private int[] rainbow;

    public ChartAdapter(Context context) {
        super(context);
        // Pretty printing and null serialization only change what Gson writes, not how it parses
        // the search responses.
        builder.setPrettyPrinting().serializeNulls();
        rainbow = context.getResources().getIntArray(R.array.rainbow);
    }

    @Override
    public int getItemViewType(int position) {
        return CHART_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_chart_video, parent, false);
        return new ChartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case CHART_ITEM_VIEW_TYPE:
                final ChartViewHolder chartHolder = (ChartViewHolder) holder;
                final VideoBean vb = (VideoBean) list.get(position);
                chartHolder.getTitle().setText(vb.getVideoTitle());
                chartHolder.getAuthor().setText(vb.getVideoDescript());
                Picasso.with(getContext())
                        .load(vb.getVideoThumb())
                        .placeholder(R.drawable.placeholder)
                        .resize(90, 90)
                        .centerCrop()
                        .into(chartHolder.getThumb());

                // Ranks below ten are padded with a zero: stt 7 shows as "07", stt 12 as "12".
                chartHolder.getChartPosition().setText(vb.getStt() < 10 ? "0" + vb.getStt() : vb.getStt() + "");

                // Rows at positions 0 to 9 get a rainbow colour chosen by position, not by rank.
                // Later rows get the secondary text colour, read with Context.getColor on API 23
                // and later and with the older Resources.getColor below that.
                if (position <= 9)
                    chartHolder.getChartPosition().setTextColor(rainbow[position]);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    chartHolder.getChartPosition().setTextColor(getContext().getColor(R.color.textColorLightSecondary));
                }
                else
                    chartHolder.getChartPosition().setTextColor(getContext().getResources().getColor(R.color.textColorLightSecondary));


                chartHolder.getOption().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu is built anew on each tap, anchored to this row's option
                        // button.
                        PopupMenu menu = new PopupMenu(getContext(), chartHolder.getOption());
                        menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());

                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.add_to_play_queue:
                                        // Queueing does something only when PlayBackService is
                                        // already running; otherwise the tap just closes the menu.
                                        if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                            // The chart row is resolved to a playable video by
                                            // searching for its title; only the first returned
                                            // item is used.
                                            OkHttpUtils
                                                    .get()
                                                    .url(Developer.getSearchVideos(vb.getVideoTitle(), null, 1))
                                                    .build()
                                                    .execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                                                        @Override
                                                        public void onResponse(SearchVideo response, int id) {
                                                            // An empty item list leaves bean null, so onAfter
                                                            // skips the update.
                                                            if (response != null && !response.getItems().isEmpty()) {
                                                                SearchVideo.ItemsBean videoItem = response.getItems().get(0);
                                                                SearchVideo.ItemsBean.SnippetBean snippet = videoItem.getSnippet();
                                                                // Builds the playable entry from the first search
                                                                // hit, using its high thumbnail, a fixed duration of
                                                                // "00:00" and 0 as the last argument.
                                                                bean = new VideoBean(
                                                                        videoItem.getId().getVideoId(),
                                                                        snippet.getTitle(),
                                                                        snippet.getDescription(),
                                                                        snippet.getThumbnails().getHigh().getUrl(),
                                                                        snippet.getChannelTitle(),
                                                                        "00:00",
                                                                        snippet.getPublishedAt(),
                                                                        0);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            Toast.makeText(getContext(), "Network Error", Toast.LENGTH_LONG).show();
                                                        }

                                                        @Override
                                                        public void onAfter(int id) {
                                                            // onAfter follows both onResponse and onError, so
                                                            // this check covers failed requests as well as empty
                                                            // results.
                                                            if (bean == null) return;
                                                            // Replaces the chart row in both lists with the
                                                            // resolved video, then asks the service to play
                                                            // listVideoBean from this position under
                                                            // "list-chart". Clearing bean afterwards makes the
                                                            // next request start empty.
                                                            list.set(position, bean);
                                                            listVideoBean.set(position, bean);
                                                            PlayBackService.playVideoFromPlayList(getContext(), "list-chart", listVideoBean, position);
                                                            bean = null;
                                                        }
                                                    });
                                        }
                                        break;

                                    // Favouriting runs the same title search as queueing but does
                                    // not require the service to be running.
                                    case R.id.add_to_favorite:
                                        OkHttpUtils.get()
                                                .url(Developer.getSearchVideos(vb.getVideoTitle(), null, 1))
                                                .build()
                                                .execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                                                    @Override
                                                    public void onResponse(SearchVideo response, int id) {
                                                        if (response != null && !response.getItems().isEmpty()) {
                                                            SearchVideo.ItemsBean videoItem = response.getItems().get(0);
                                                            SearchVideo.ItemsBean.SnippetBean snippet = videoItem.getSnippet();
                                                            bean = new VideoBean(
                                                                    videoItem.getId().getVideoId(),
                                                                    snippet.getTitle(),
                                                                    snippet.getDescription(),
                                                                    snippet.getThumbnails().getHigh().getUrl(),
                                                                    snippet.getChannelTitle(),
                                                                    "00:00", snippet.getPublishedAt(), 0);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        Toast.makeText(getContext(), "Network Error", Toast.LENGTH_LONG).show();
                                                    }

                                                    @Override
                                                    public void onAfter(int id) {
                                                        if (bean == null) return;
                                                        // A new DataHelper on "db.sqlite" is opened for this
                                                        // single insert and closed right after it.
                                                        helper = new DataHelper(getContext(), "db.sqlite");
                                                        helper.addToFavorite(bean);
                                                        helper.close();
                                                        bean = null;
                                                    }
                                                });
                                        break;
                                }
                                // Returns true for every item, so the click counts as handled even
                                // for ids not matched above.
                                return true;
                            }
                        });

                        menu.show();
                    }
                });

                // Row taps pass the whole list and the position captured at bind time to the
                // listener, if one is set.
                chartHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onClick(list, position);
                    }
                });
                break;
        }
    }

    /**
     * Keeps the reference and appends to listVideoBean each element whose class name equals
     * VideoBean's. An instance of a subclass would not match this comparison.
     */
    public void setList(ArrayList<Object> list) {
        this.list = list;
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).getClass().toString().equals(VideoBean.class.toString()))
                listVideoBean.add((VideoBean) list.get(i));
    }

    public void setOnClickItemListener(OnLickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // list starts null, so setList must run before the RecyclerView queries the count.
        return list.size();
    }

    public interface OnLickItemListener {
        void onClick(ArrayList<Object> list, int position);
    }
}
