/*
 * Shows a mixed list of objects as video rows, with an optional header row inflated from a layout
 * id and trailing load rows, in one of four display modes chosen with setType. Binding also drives
 * paging: when a row near the end is bound, the load-more callback fires once and stays blocked
 * until notifyDataChanged clears the loading flag. Each video row's click reports the item to the
 * click listener, and its overflow menu adds to favorites, queues the video or deletes it from
 * favorites through DataHelper and intents sent to PlayBackService. In play-queue mode the adapter
 * highlights the row at selectedPosition and moves the highlight when another row is clicked.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.ralnorex.stream.mate.ui.adapter.holder.VideoHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends AbsRecyclerViewAdapter {

    /**
     * Display modes for setType; they choose the overflow menu and text colors and are separate
     * from the view types returned by getItemViewType.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_PLAY_QUEUE = 1;
    public static final int TYPE_FAVORITE_VIDEO = 2;
    public static final int TYPE_SUGGEST_LIST = 3;



    private OnClickMenuListener onClickMenuListener;
    private ArrayList<Object> list;
    private OnClickItemListener listener;
    private int type = TYPE_DEFAULT;
    private DataHelper helper;
    /**
     * Row highlighted in play-queue mode; it starts at 0, so the first row is highlighted until
     * setSelectedPosition or a click changes it.
     */
    private int selectedPosition;
    /**
     * Item view currently carrying the highlight, kept so its background can be reset when another
     * row is clicked.
     */
    private View selectedView;
    /**
     * Created once and reused for every queue request; each use overwrites its action and its
     * VIDEO_DATA extra.
     */
    private Intent serviceIntent;
    /**
     * When true, video rows show a numeric rank in the pos view.
     */
    private boolean isDisplayPos;

    public boolean isDisplayPos() {
        return isDisplayPos;
    }

    public void setDisplayPos(boolean displayPos) {
        isDisplayPos = displayPos;
    }

    /**
     * Colors for the first ten ranks; rank coloring indexes this array with positions 0 to 9, so
     * the rainbow resource must hold at least ten entries.
     */
    private int[] rainbow;

    public VideoAdapter(Context context) {
        super(context);
        rainbow = context.getResources().getIntArray(R.array.rainbow);
    }

    /**
     * The value is both the header layout to inflate and a flag: any id above 0 means the list
     * starts with a header row, which shifts ranks and reported click positions by one.
     */
    public void setLayoutHeader(int layoutHeader) {
        layout_header = layoutHeader;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // With 20 items, binding any of positions 15 to 19 fires onLoadMore once while more data
        // is available; isLoading then blocks further calls until notifyDataChanged resets it.
        if ((position >= getItemCount() - 5 && isMoreDataAvailable && !isLoading) && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Header and load rows get no binding; only VideoBean entries of the default view type are
        // filled.
        if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_LOAD)
            if (list.get(position) instanceof VideoBean) {
                if (getItemViewType(position) == TYPE_DEFAULT) {
                    final VideoHolder mHolder = (VideoHolder) holder;
                    final VideoBean bean = (VideoBean) list.get(position);
                    if (bean.getVideoTitle() != null)
                        mHolder.getTitle().setText(bean.getVideoTitle());
                    if (bean.getChannelTitle() != null)
                        mHolder.getDescript().setText(bean.getChannelTitle());
                    if (bean.getPublishedAt() != null)
                        mHolder.getCount().setText(Developer.convertDate(bean.getPublishedAt(),getContext().getResources()));
                    Picasso.with(getContext()).load(bean.getVideoThumb()).placeholder(R.drawable.placeholder).fit().into(mHolder.getThumb());
                    // Suggestion lists recolor the three texts; Context.getColor needs API 23, so
                    // older devices go through Resources.getColor.
                    if(type==TYPE_SUGGEST_LIST)
                    {
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M ) {
                            mHolder.getTitle().setTextColor(getContext().getColor(R.color.colorControlHighlight));
                            mHolder.getDescript().setTextColor(getContext().getColor(R.color.colorControlGrey));
                            mHolder.getCount().setTextColor(getContext().getColor(R.color.colorControlGrey));
                        }
                        else
                        {
                            mHolder.getTitle().setTextColor(getContext().getResources().getColor(R.color.colorControlHighlight));
                            mHolder.getDescript().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
                            mHolder.getCount().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
                        }
                    }

                    if (isDisplayPos) {
                        mHolder.getPos().setVisibility(View.VISIBLE);
                        // With a header at position 0 the first video sits at position 1, so the
                        // position itself is the rank: position 3 shows "03"; without a header
                        // position 3 shows "04". Ranks below 10 get a leading zero.
                        if (layout_header > 0) {
                            mHolder.getPos().setText(position < 10 ? "0" + position : "" + position);
                        } else {
                            mHolder.getPos().setText(position < 9 ? "0" + (position + 1) : "" + (position + 1));
                        }
                        // Positions 0 to 9 take their color from rainbow; later rows use the
                        // secondary text color.
                        if (position <= 9)
                            mHolder.getPos().setTextColor(rainbow[position]);
                        else {
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M )
                            mHolder.getPos().setTextColor(getContext().getColor(R.color.textColorLightSecondary));
                            else
                                mHolder.getPos().setTextColor(getContext().getResources().getColor(R.color.textColorLightSecondary));
                        }
                    }
                    // Favorite and suggestion modes share the overflow setup with the default
                    // mode; typeDefault then picks the menu from type.
                    switch (type) {
                        case TYPE_DEFAULT:
                            typeDefault(mHolder, position);
                            break;
                        case TYPE_PLAY_QUEUE:
                            typePlayQueue(mHolder, position);
                            break;
                        case TYPE_FAVORITE_VIDEO:
                            typeDefault(mHolder, position);
                            break;
                        case TYPE_SUGGEST_LIST:
                            typeDefault(mHolder, position);
                            break;
                    }

                    mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // With a header at position 0 the listener receives the position
                                // minus one, so the row at position 1 is reported as 0.
                                if (layout_header > 0)
                                    listener.onClick(list, position - 1);
                                else
                                    listener.onClick(list, position);
                            }
                            // In play-queue mode a click moves the highlight: the previous row
                            // gets back its ripple background, this row gets the highlight color,
                            // and selectedPosition is stored so rebinding keeps it.
                            if (type == TYPE_PLAY_QUEUE) {
                                if (selectedView != null)
                                    selectedView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ripple_cell_background));
                                selectedView = mHolder.itemView;
                                selectedView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
                                selectedPosition = position;
                            }
                        }
                    });
                }
            }
    }

    /**
     * isLoading blocks repeated load-more calls while a page is pending; isMoreDataAvailable turns
     * paging off when set to false.
     */
    boolean isLoading, isMoreDataAvailable = true;

    @Override
    public int getItemCount() {
        // The list must be set before the adapter is asked for its size, since a null list is not
        // checked here.
        return list.size();
    }

    public void setList(ArrayList<Object> list) {
        this.list = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        // Load rows get the loading layout, header rows inflate layout_header, and every other
        // view type gets the video row layout in a VideoHolder, which onBindViewHolder casts to.
        if (viewType == TYPE_LOAD) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.video_row_load, parent, false);
            holder = new LoadHolder(v);
        } else {
            if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(getContext()).inflate(layout_header, parent, false);
                holder = new HeaderHolder(v);
            } else {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_video, parent, false);
                holder = new VideoHolder(v);
            }
        }

        return holder;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void setType(int typeDefault) {
        type = typeDefault;
    }

    /**
     * Wires the overflow button to a popup whose menu depends on the current type, and hides the
     * favorite view. position is captured at bind time, so menu actions act on list.get(position)
     * for the row as it was bound.
     */
    private void typeDefault(final VideoHolder mHolder, final int position) {
        mHolder.getMoreOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(getContext(), mHolder.getMoreOption());
                if (type == TYPE_DEFAULT || type==TYPE_SUGGEST_LIST) {
                    menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.add_to_favorite:
                                    // A DataHelper is opened on db.sqlite for each action and
                                    // closed right after it.
                                    helper = new DataHelper(getContext(), "db.sqlite");
                                    helper.addToFavorite((VideoBean) list.get(position));
                                    helper.close();
                                    break;
                                case R.id.add_to_play_queue:
                                    // The queue request is sent only when PlayBackService is
                                    // already running; otherwise the choice reaches only the menu
                                    // callback.
                                    if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                        if (serviceIntent == null)
                                            serviceIntent = new Intent(getContext(), PlayBackService.class);
                                        serviceIntent.setAction(PlayBackService.ADDQUEUE);
                                        serviceIntent.putExtra("VIDEO_DATA", (VideoBean) list.get(position));
                                        getContext().startService(serviceIntent);
                                    }
                                    break;
                            }
                            // The menu listener hears every choice together with the current type,
                            // after the adapter's own handling.
                            if (onClickMenuListener != null)
                                onClickMenuListener.onItemClickListener(item, type);
                            return true;
                        }
                    });
                }
                // Favorite mode offers playing and deleting from favorites.
                if (type == TYPE_FAVORITE_VIDEO) {
                    menu.getMenuInflater().inflate(R.menu.item_favorite_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.add_to_play:
                                    if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                        if (serviceIntent == null)
                                            serviceIntent = new Intent(getContext(), PlayBackService.class);
                                        serviceIntent.setAction(PlayBackService.ADDQUEUE);
                                        serviceIntent.putExtra("VIDEO_DATA", (VideoBean) list.get(position));
                                        getContext().startService(serviceIntent);
                                    }
                                    break;
                                case R.id.delete_from_favorite:
                                    helper = new DataHelper(getContext(), "db.sqlite");
                                    helper.deleteVideo((VideoBean) list.get(position));
                                    helper.close();
                                    // After the database delete the row also leaves list, and a
                                    // full rebind refreshes the positions captured by every row's
                                    // listeners.
                                    list.remove(position);
                                    notifyDataSetChanged();
                                    break;
                            }
                            if (onClickMenuListener != null)
                                onClickMenuListener.onItemClickListener(item, type);
                            return true;
                        }
                    });
                }

                menu.show();
            }
        });
        mHolder.getFavorite().setVisibility(View.GONE);
    }

    /**
     * Play-queue rows hide the overflow and favorite views, use dark text colors and restore the
     * highlight for selectedPosition; giving the other rows the ripple background clears a
     * highlight left on a recycled view.
     */
    private void typePlayQueue(VideoHolder mHolder, final int position) {
        mHolder.getMoreOption().setVisibility(View.GONE);

        mHolder.getFavorite().setVisibility(View.GONE);
        if (selectedPosition == position) {
            selectedView = mHolder.itemView;
            mHolder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
        } else {
            mHolder.itemView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ripple_cell_background));
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M ) {
            mHolder.getTitle().setTextColor(getContext().getColor(R.color.textColorDarkPrimary));
            mHolder.getDescript().setTextColor(getContext().getColor(R.color.textColorDarkSecondary));
            mHolder.getCount().setTextColor(getContext().getColor(R.color.textColorDarkSecondary));
        }
        else
        {
            mHolder.getTitle().setTextColor(getContext().getResources().getColor(R.color.textColorDarkPrimary));
            mHolder.getDescript().setTextColor(getContext().getResources().getColor(R.color.textColorDarkSecondary));
            mHolder.getCount().setTextColor(getContext().getResources().getColor(R.color.textColorDarkSecondary));
        }
    }

    public class LoadHolder extends RecyclerViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    public class HeaderHolder extends RecyclerViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only VideoBean entries can be load or header rows, by the type strings "load" and
        // "HEADER"; other entries and other VideoBean types are TYPE_DEFAULT. getType is called on
        // every VideoBean, so each needs a non-null type.
        if (list.get(position) instanceof VideoBean)
            if (((VideoBean) list.get(position)).getType().equals("load"))
            { return TYPE_LOAD; }
            else if (((VideoBean) list.get(position)).getType().equals("HEADER"))
        {
            return TYPE_HEADER;
        }
        return TYPE_DEFAULT;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Called after a page is appended so the paging check in onBindViewHolder can fire again.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    OnLoadMoreListener loadMoreListener;

    /**
     * -1 means the list has no header row.
     */
    private int layout_header = -1;

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Object> list, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * View types returned by getItemViewType; TYPE_MOVIE has the same value 0 as TYPE_DEFAULT,
     * which normal rows return.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    public final int TYPE_HEADER = 2;

    public void setOnClickMenuListener(OnClickMenuListener onClickMenuListener) {
        this.onClickMenuListener = onClickMenuListener;
    }

    /**
     * Going through notifyDataChanged rebinds every row so the highlight moves, and also clears
     * isLoading.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataChanged();
    }

    public interface OnClickMenuListener {
        void onItemClickListener(MenuItem item, int type);
    }
}
