/*
 * Shows the videos of one YouTube playlist, fetched page by page over HTTP and parsed with Gson
 * into a shared list that the adapter displays. loadData requests the first page of 25 items,
 * keeps its next-page token and retries every three seconds on error. loadMore runs when the
 * adapter signals load more while a token exists; it appends a loading row, fetches the next page
 * and replaces the row with the results. The header image comes from a bundled raw resource for
 * genre playlists, or from the first video's thumbnail otherwise. Tapping a video hands the
 * playlist's videos to the playback service.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.app.App;
import com.ralnorex.stream.mate.data.PlayListVideo;
import com.ralnorex.stream.mate.data.genre.Genres;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.service.PlayBackService;
import com.ralnorex.stream.mate.task.LoadJson;
import com.ralnorex.stream.mate.ui.adapter.VideoAdapter;
import com.ralnorex.stream.mate.ui.view.LoadingView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

public class PlayListDetailFragment extends BaseFragment {

    private VideoAdapter adapter;
    @BindView(R.id.rv_playlist_video)
    protected RecyclerView playListVideo;
    @BindView(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.iv_genres_thumb_toolbar)
    protected ImageView thumb;
    @BindView(R.id.loading_view)
    protected LoadingView loadingView;
    @BindView(R.id.playlist_toolbar)
    protected Toolbar toolbar;

    /**
     * Non-null from onCreate until onDestroy; network callbacks test it to skip their work and to
     * stop retrying once the fragment is gone.
     */
    private PlayListDetailFragment fragmentContext;

    private String playListId;
    /**
     * Token of the next page; load more is only triggered while it is non-null.
     */
    private String nextPageToken;
    /**
     * Typed as Object because it holds both videos and the placeholder row that loadMore adds and
     * later removes.
     */
    private ArrayList<Object> list;
    private Gson mGson;
    private GsonBuilder builder;
    private String playListTitle;
    private Genres.GenresBean bean;

    /**
     * Each factory keeps the id, title or genre in fields instead of the arguments bundle, which
     * stays empty.
     */
    public static PlayListDetailFragment newInstance(String playListId) {
        PlayListDetailFragment fragment = new PlayListDetailFragment();
        fragment.setPlayListId(playListId);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static PlayListDetailFragment newInstance(String playListId, String title) {
        PlayListDetailFragment fragment = new PlayListDetailFragment();
        fragment.setPlayListId(playListId);
        fragment.setPlayListTitle(title);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static PlayListDetailFragment newInstance(Genres.GenresBean bean) {
        PlayListDetailFragment fragment = new PlayListDetailFragment();
        fragment.setPlayListId(bean.getPlayListId());
        fragment.setBean(bean);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentContext = this;
        setContentView(R.layout.view_fragment_playlist);
        ButterKnife.bind(this, getView());


        // Title precedence is an explicit title, then the genre's title, then a fixed fallback;
        // for example, the id-only factory with no genre shows Play List Videos.
        toolbar.setTitle(playListTitle == null ? (bean != null ? bean.getGenreTitle() : "Play List Videos") : playListTitle);
        initToolbarBack(toolbar);
        initToolbarMenuRight(toolbar);
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        // Sets the loading view's left margin to half the screen width less 48; with a width of
        // 1080 the margin is 540 - 48 = 492.
        params.setMargins(Developer.getWidthScreen(getContext()) / 2 - 48, 0, 0, 0);
        loadingView.setLayoutParams(params);
        // Genres
        if (bean != null) {
            // Looks up a raw resource by the genre's thumb name through getIdentifier, which
            // yields 0 when no resource has that name.
            Picasso.with(getContext())
                    .load(getContext().getResources()
                            .getIdentifier(bean.getThumb(), "raw", getContext().getPackageName()))
                    .placeholder(R.drawable.error)
                    .error(R.drawable.error)
                    .into(thumb);
        }
        adapter = new VideoAdapter(getContext());
        // Both network paths change this list in place and then notify the adapter.
        this.list = new ArrayList<>();
        adapter.setList(this.list);
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        mGson = builder.create();
        playListVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> videoBeen, int position) {
                // Keeps only entries whose class is exactly VideoBean, because it compares class
                // names; other types and subclasses are dropped.
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < videoBeen.size(); i++) {
                    if (videoBeen.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) videoBeen.get(i));
                    }
                }
                // Playback receives the playlist id, the filtered videos and the clicked position.
                PlayBackService.playVideoFromPlayList(getContext(),playListId, listVideoBean, position);
                // Action For Analytic
                App.tracker()
                        .send(new HitBuilders.EventBuilder()
                                .setCategory("Action")
                                .setAction("playvideo")
                                .setLabel("PlayVideo")
                                .build());

            }
        });

        // The first page is requested before the adapter is attached; its items appear through
        // notifyDataSetChanged once the response arrives.
        loadData();

        playListVideo.setAdapter(adapter);
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a token there is no further page, so the request is dropped; post runs
                // loadMore after the current RecyclerView pass instead of inside it.
                if (nextPageToken != null) {
                    playListVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    });
                }
            }
        });

        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first scroll switches item animation on, and each loadMore reply turns it
                // off again before the refresh.
                if (adapter != null && !adapter.isEnableAnim()) {
                    adapter.enableAnim(true);
                }
            }
        });
    }

    public void setBean(Genres.GenresBean bean) {
        this.bean = bean;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public void setPlayListTitle(String playListTitle) {
        this.playListTitle = playListTitle;
    }

    /**
     * The URL asks for region VN and 25 items per page; each error reruns this same request.
     */
    private void loadData() {
        OkHttpUtils.get()
                .url(Developer.getVideos(playListId, "VN", 25))
                .build()
                .execute(new LoadJson<PlayListVideo>(mGson, PlayListVideo.class) {
                    @Override
                    public void onBefore(Request request, int id) {
                        if (loadingView != null)
                            loadingView.smoothToShow();
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (response != null) {
                            // Set only while still null, so a first-page reply never overwrites a
                            // token that loadMore has already advanced.
                            if (nextPageToken == null) {
                                nextPageToken = response.getNextPageToken();
                            }
                            if (response != null)
                                if (fragmentContext != null) {
                                    ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                                    if (listVideo != null)
                                        if (list != null) {
                                            list.addAll(listVideo);
                                        }
                                    adapter.notifyDataSetChanged();
                                    // Without a genre image, the header uses the thumbnail of the
                                    // first video in the first page.
                                    if (bean == null) {
                                        if (thumb != null)
                                            if (listVideo != null)
                                                if (listVideo != null && listVideo.size() > 0)
                                                    Picasso.with(getContext())
                                                            .load(listVideo.get(0).getVideoThumb())
                                                            .placeholder(R.drawable.error)
                                                            .error(R.drawable.error)
                                                            .into(thumb);
                                    }
                                }
                        }
                        // The list is made visible even when the response is null.
                        if (playListVideo != null)
                            playListVideo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int id) {
                        if (loadingView != null)
                            loadingView.smoothToHide();
                        super.onAfter(id);
                    }

                    // Shows the spinner and schedules a rerun of loadData after 3000 ms, repeating
                    // until a request succeeds or the fragment is destroyed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loadingView != null)
                            loadingView.smoothToShow();
                        if (fragmentContext != null) loadingView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (fragmentContext != null) loadData();
                            }
                        }, 3000);
                        super.onError(call, e, id);
                    }
                });

    }

    private void loadMore() {
        // Placeholder row for the page being loaded; both callbacks remove it as the last item of
        // the list.
        list.add(new VideoBean("load"));
        adapter.notifyItemInserted(list.size() - 1);
        OkHttpUtils.get()
                .url(Developer.getVideos(playListId, "VN", 25, nextPageToken))
                .build()
                .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        list.remove(list.size() - 1);
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (list != null)
                            list.remove(list.size() - 1);
                        if (fragmentContext != null) {
                            // Each reply replaces the token; if a page carries no token, it
                            // becomes null and no further load more is requested.
                            nextPageToken = response.getNextPageToken();
                            ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);

                            // An empty page ends paging: the adapter is told that no more data
                            // exists, and a toast says so.
                            if (listVideo.size() > 0) {
                                list.addAll(listVideo);
                            } else {
                                adapter.setMoreDataAvailable(false);
                                Toast.makeText(getContext(), getContext().getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                            }
                            adapter.enableAnim(false);
                            adapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });

    }

    @Override
    public void onDestroy() {
        // Nulling this makes pending callbacks skip their updates and stops the retry loop in
        // loadData.
        fragmentContext = null;
        if (getView() != null)
            this.playListVideo = null;
        this.toolbar = null;
        this.collapsingToolbarLayout = null;
        this.thumb = null;
        this.loadingView = null;
        this.playListId = null;
        this.playListTitle = null;
        this.bean = null;
        this.builder = null;
        this.mGson = null;
        super.onDestroy();
    }
}
