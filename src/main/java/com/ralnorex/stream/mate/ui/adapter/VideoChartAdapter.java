/*
 * Renders a mixed list in a RecyclerView. VideoBean entries typed "load" or "HEADER" become loader
 * or spacer rows, and every other entry gets the video layout with title, channel, relative date
 * and thumbnail. The mode set through setType picks the text colours and which popup menu the
 * overflow button opens. Menu actions queue the video in PlayBackService when that service is
 * running, or add or delete it in the "db.sqlite" favourites store. Binding a row near the end
 * fires the load-more listener once, and isLoading blocks further calls until notifyDataChanged
 * runs. setList must be called before the RecyclerView asks for the count, because getItemCount
 * dereferences list.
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

public class VideoChartAdapter extends AbsRecyclerViewAdapter {
    /**
     * Display modes passed to setType. They change colours, the popup menu and the per-row
     * handler, not the layout.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_PLAY_QUEUE = 1;
    public static final int TYPE_FAVORITE_VIDEO = 2;
    public static final int TYPE_SUGGEST_LIST = 3;
    /**
     * View types returned by getItemViewType. They share the values 0 to 2 with the mode constants
     * above, which onBindViewHolder relies on when it compares a view type with TYPE_DEFAULT.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    public final int TYPE_HEADER = 2;
    /**
     * isLoading is set when load-more fires and cleared only by notifyDataChanged.
     * isMoreDataAvailable false stops load-more entirely.
     */
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;
    /**
     * Màng lưu trữ màu của 10 statusIcon đầu trong chart
     */
    private int[] rainbow;
    /**
     * Lắng nghe sự kiện click vào item
     */
    private OnClickItemListener listener;
    private OnClickMenuListener onClickMenuListener;

    private int type = TYPE_DEFAULT;
    private ArrayList<Object> list;
    private boolean isDisplayPos;
    private boolean isHasHeader;
    private DataHelper helper;
    private Intent serviceIntent;

    public VideoChartAdapter(Context context) {
        super(context);
        // Lấy lại danh sách màu
        rainbow = context.getResources().getIntArray(R.array.rainbow);
    }

    public boolean isDisplayPos() {
        return isDisplayPos;
    }

    public void setDisplayPos(boolean displayPos) {
        isDisplayPos = displayPos;
    }

    public void setIsHasHeader(boolean isHasHeader) {
        this.isHasHeader = isHasHeader;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(ArrayList<Object> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Fires for any of the last five positions. With 20 items, positions 15 to 19 qualify, but
        // only the first bound one calls the listener because isLoading is then true.
        if (position >= getItemCount() - 5 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Loader and spacer rows use static layouts with nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_LOAD)
            return;

        if (list.get(position) instanceof VideoBean) {
            // TYPE_DEFAULT is 0, the same as TYPE_MOVIE, so this picks video rows by view type,
            // not by display mode.
            if (getItemViewType(position) == TYPE_DEFAULT) {
                final VideoHolder mHolder = (VideoHolder) holder;
                final VideoBean bean = (VideoBean) list.get(position);

                if (bean.getVideoTitle() != null) {
                    mHolder.getTitle().setText(bean.getVideoTitle());
                }
                if (bean.getChannelTitle() != null) {
                    mHolder.getDescript().setText(bean.getChannelTitle());
                }
                if (bean.getPublishedAt() != null) {
                    mHolder.getCount().setText(Developer.convertDate(bean.getPublishedAt(), getContext().getResources()));
                }

                // Load ảnh thumb của video
                Picasso.with(getContext())
                        .load(bean.getVideoThumb())
                        .placeholder(R.drawable.placeholder)
                        .fit()
                        .into(mHolder.getThumb());

                // Context.getColor exists only from API 23 (M). Older devices use the deprecated
                // Resources.getColor for the same colours.
                if (type == TYPE_SUGGEST_LIST) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mHolder.getTitle().setTextColor(getContext().getColor(R.color.colorControlHighlight));
                        mHolder.getDescript().setTextColor(getContext().getColor(R.color.colorControlGrey));
                        mHolder.getCount().setTextColor(getContext().getColor(R.color.colorControlGrey));
                    } else {
                        mHolder.getTitle().setTextColor(getContext().getResources().getColor(R.color.colorControlHighlight));
                        mHolder.getDescript().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
                        mHolder.getCount().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
                    }
                }

                if (isDisplayPos) {
                    mHolder.getPos().setVisibility(View.VISIBLE);
                    // Zero-pads single digits, so position 3 shows "03" and position 12 shows
                    // "12". The index counts a header row if one is present.
                    mHolder.getPos().setText(position < 10 ? "0" + position : "" + position);
                    // Only the first ten rows get a rainbow colour; later rows share the secondary
                    // text colour.
                    if (position <= 9)
                        mHolder.getPos().setTextColor(rainbow[position]);
                    else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mHolder.getPos().setTextColor(getContext().getColor(R.color.textColorLightSecondary));
                        } else {
                            mHolder.getPos().setTextColor(getContext().getResources().getColor(R.color.textColorLightSecondary));
                        }
                    }
                }

                // Favourite and suggest modes reuse typeDefault, which reads type again at tap
                // time to choose the menu.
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
                // A header occupies position 0, so the listener gets the index minus one. Position
                // 3 becomes 2 when isHasHeader is true.
                final int postClick = isHasHeader ? position - 1 : position;
                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (VideoChartAdapter.this.listener != null) {
                            VideoChartAdapter.this.listener.onClick(list, postClick);
                        }
                    }
                });
            }
        }

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only loader and header types get their own layouts. Every other type gets the video
        // layout, which the VideoHolder cast in onBindViewHolder expects.
        if (viewType == TYPE_LOAD) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.video_row_load, parent, false);
            return new LoadHolder(v);
        }
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_pager_header_spacing, parent, false);
            return new HeaderHolder(v);
        }
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_chart_video, parent, false);
        return new VideoHolder(v);
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Hiển thị giao diện mặc định ở cửa sổ chính
     */
    private void typeDefault(final VideoHolder mHolder, final int position) {
        mHolder.getMoreOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(getContext(), mHolder.getMoreOption());

                // Tạo menu cho kiểu hiển thị mặc định ở cửa sổ chính
                if (type == TYPE_DEFAULT || type == TYPE_SUGGEST_LIST) {
                    menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Xử lý sự kiện click vào từng menu item ở đây.
                            switch (item.getItemId()) {
                                // Thêm video vào hàng chờ
                                case R.id.add_to_play_queue:
                                    // Queuing happens only if PlayBackService is already running;
                                    // otherwise the tap changes nothing. The single serviceIntent
                                    // is reused, and its action and VIDEO_DATA extra are
                                    // overwritten on each tap.
                                    if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                        if (serviceIntent == null)
                                            serviceIntent = new Intent(getContext(), PlayBackService.class);
                                        serviceIntent.setAction(PlayBackService.ADDQUEUE);
                                        serviceIntent.putExtra("VIDEO_DATA", (VideoBean) list.get(position));
                                        getContext().startService(serviceIntent);
                                    }
                                    break;

                                case R.id.add_to_favorite:
                                    // Opens a DataHelper for this one action and closes it
                                    // immediately after, so no connection is held between taps.
                                    helper = new DataHelper(getContext(), "db.sqlite");
                                    helper.addToFavorite((VideoBean) list.get(position));
                                    helper.close();
                                    break;
                            }
                            // Runs after the built-in handling for every menu item, including ids
                            // the switch does not match, and passes the current mode.
                            if (VideoChartAdapter.this.onClickMenuListener != null) {
                                VideoChartAdapter.this.onClickMenuListener.onItemClickListener(item, type);
                            }
                            // Returning true marks the menu click as consumed.
                            return true;
                        }
                    });
                }
                // Tạo menu cho kiểu hiển thị list video được người dùng đánh dấu trong cửa sổ chính
                if (type == TYPE_FAVORITE_VIDEO) {
                    menu.getMenuInflater().inflate(R.menu.item_favorite_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Xử lý sự kiện click vào từng menu item ở đây.
                            switch (item.getItemId()) {
                                // Thêm video vào hàng chờ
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
                                    // The row is removed from the backing list only after the
                                    // database delete. The full notifyDataSetChanged then rebinds
                                    // every row, so captured positions are refreshed to match the
                                    // shorter list.
                                    list.remove(position);
                                    notifyDataSetChanged();
                                    break;
                            }
                            if (VideoChartAdapter.this.onClickMenuListener != null) {
                                VideoChartAdapter.this.onClickMenuListener.onItemClickListener(item, type);
                            }
                            return true;
                        }
                    });
                }
                menu.show();
            }
        });
        // The favourite icon stays hidden in every mode that goes through typeDefault.
        mHolder.getFavorite().setVisibility(View.GONE);
    }

    /**
     * Hiển thị giao diện display của queue
     */
    @SuppressWarnings("deprecation")
    private void typePlayQueue(final VideoHolder mHolder, final int position) {
        // Queue rows offer no overflow menu or favourite icon, and their text switches to the dark
        // colour set.
        mHolder.getMoreOption().setVisibility(View.GONE);
        mHolder.getFavorite().setVisibility(View.GONE);
        // Sét màu cho các text
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mHolder.getTitle().setTextColor(getContext().getColor(R.color.textColorDarkPrimary));
            mHolder.getDescript().setTextColor(getContext().getColor(R.color.textColorDarkSecondary));
            mHolder.getCount().setTextColor(getContext().getColor(R.color.textColorDarkSecondary));
        } else {
            mHolder.getTitle().setTextColor(getContext().getResources().getColor(R.color.textColorDarkPrimary));
            mHolder.getDescript().setTextColor(getContext().getResources().getColor(R.color.textColorDarkSecondary));
            mHolder.getCount().setTextColor(getContext().getResources().getColor(R.color.textColorDarkSecondary));
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Matches "load" first, then "HEADER", as exact case-sensitive strings. Non-VideoBean
        // entries and any other VideoBean type fall through to 0.
        return list.get(position) instanceof VideoBean && ((VideoBean) list.get(position)).getType().equals("load") ? TYPE_LOAD :
                list.get(position) instanceof VideoBean && ((VideoBean) list.get(position)).getType().equals("HEADER") ? TYPE_HEADER : TYPE_DEFAULT;
    }

    /**
     * Passing false stops further load-more calls until it is set back to true.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Use this instead of notifyDataSetChanged after appending a page. Clearing isLoading is what
     * lets the near-end check fire again.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnClickMenuListener(OnClickMenuListener onClickMenuListener) {
        this.onClickMenuListener = onClickMenuListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnClickItemListener {
        /**
         * Receives the whole backing list and the header-adjusted index from the row click.
         */
        void onClick(ArrayList<Object> list, int pos);
    }

    public interface OnClickMenuListener {
        void onItemClickListener(MenuItem item, int type);
    }

    /**
     * Empty holders for the loader and spacer layouts; onBindViewHolder returns before touching
     * them.
     */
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
}
