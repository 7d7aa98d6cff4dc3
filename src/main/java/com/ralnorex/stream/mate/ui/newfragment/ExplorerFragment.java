/*
 * Builds the explore screen with three horizontal rows. Genres come from the bundled genres.json
 * asset, and two video rows come from HTTP requests whose JSON LoadJson parses into PlayListVideo.
 * Setup runs in onCreate on the view inflated early by setContentView, then loadFirst fills the
 * rows; a loading view shows until the second request ends, and a failed second request schedules
 * a full reload. Callbacks check the explorerFragment self reference, set in onCreate and cleared
 * in onDestroy, before touching views. Tapping a video starts playback through PlayBackService,
 * and the more links open other screens through MainActivity.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.MainActivity;
import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.app.App;
import com.ralnorex.stream.mate.data.PlayListVideo;
import com.ralnorex.stream.mate.data.genre.Genres;
import com.ralnorex.stream.mate.data.playlist.PlaylistItem;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.service.PlayBackService;
import com.ralnorex.stream.mate.task.LoadJson;
import com.ralnorex.stream.mate.ui.adapter.GenresAdapter;
import com.ralnorex.stream.mate.ui.adapter.HoriVideoAdapter;
import com.ralnorex.stream.mate.ui.adapter.PlayListAdapter;
import com.ralnorex.stream.mate.ui.view.LoadingView;
import com.ralnorex.uilib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

public class ExplorerFragment extends BaseFragment {

    private static final String TAG = "ExplorerFragment";

    private Gson gson;

    /**
     * Set to pretty printing and serializing nulls in onCreate; each request and each loadFirst
     * call creates a fresh Gson from it.
     */
    private GsonBuilder builder;

    private PlayListAdapter playListAdapter;

    /**
     * Backing list for the top world row, given to activeAdapter in onCreate and added to by the
     * second request.
     */
    private ArrayList<VideoBean> activeList;

    private HoriVideoAdapter activeAdapter;

    private GenresAdapter genreAdapter;

    /**
     * Backing list for the genre row; loadFirst clears and refills it from the asset.
     */
    private ArrayList<Genres.GenresBean> list;

    /**
     * Backing list for the top region row, cleared and refilled on each non-null response.
     */
    private ArrayList<VideoBean> topRegionList;

    private HoriVideoAdapter topRegionAdapter;

    private ArrayList<PlaylistItem> channelList;

    @BindView(R.id.rv_genres_list)
    protected RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.tv_recent_list)
    protected TextView textView;

    @BindView(R.id.tv_more_genres)
    protected TextView moreGenre;

    @BindView(R.id.tv_more_active)
    protected TextView moreActive;

    @BindView(R.id.tv_more_top_region)
    protected TextView topRegion;
    @BindView(R.id.loading_view)
    protected LoadingView loadingView;

    @BindView(R.id.content_view_layout)
    protected LinearLayout contentView;

    @BindView(R.id.rv_top_region)
    RecyclerView topRegionView;
    @BindView(R.id.rv_active)
    RecyclerView activeView;
    @BindView(R.id.explore_content_layout)
    protected ScrollView exploreContent;

    private Intent serviceIntent;

    /**
     * Points at this fragment between onCreate and onDestroy; the request callbacks and the
     * delayed retry skip their work once it is null.
     */
    private ExplorerFragment explorerFragment;

    public static ExplorerFragment newInstance() {
        Bundle args = new Bundle();
        ExplorerFragment fragment = new ExplorerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before binding, since ButterKnife.bind reads the views from getView, which
        // returns this early-inflated root.
        setContentView(R.layout.view_fragment_explorer);
        explorerFragment = this;
        ButterKnife.bind(this, getView());
        toolbar.setTitle(getString(R.string.tab_explorer_title));
        initToolbarMenu(toolbar);
        // Called after initToolbarMenu, so the menu stays and the navigation icon opens the
        // drawer.
        initToolbarBackDrawer(toolbar, true);
        serviceIntent = new Intent(getContext(), PlayBackService.class);
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        genreAdapter = new GenresAdapter(getContext());
        topRegionAdapter = new HoriVideoAdapter(getContext());
        activeAdapter = new HoriVideoAdapter(getContext());
        list = new ArrayList<>();
        topRegionList = new ArrayList<>();
        activeList = new ArrayList<>();
        // Each adapter gets its list before its RecyclerView is attached; the rows are later
        // filled by changing these same lists in place and notifying the adapters.
        topRegionAdapter.setList(topRegionList);
        genreAdapter.setList(list);
        activeAdapter.setList(activeList);
        topRegionAdapter.setFirstOnly(true);
        genreAdapter.setFirstOnly(true);
        activeAdapter.setFirstOnly(true);
        recyclerView.setAdapter(genreAdapter);
        topRegionView.setAdapter(topRegionAdapter);
        activeView.setAdapter(activeAdapter);
        genreAdapter.setOnclickItemListener(new GenresAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Genres.GenresBean> list, int position) {
                ((MainActivity) getActivity()).showAds();
                ((MainActivity) getActivity()).goToFragmentNewAnim(PlayListDetailFragment.newInstance(list.get(position)), PlayListDetailFragment.class.toString());
            }
        });
        // Both video rows use the same kind of listener, differing only in the playlist id passed
        // along.
        activeAdapter.setOnClickItemListener(getOnItemClick(getString(R.string.top_world_playlist)));
        topRegionAdapter.setOnClickItemListener(getOnItemClick(getString(R.string.top_region_playlist)));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        topRegionView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(topRegionView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        activeView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(activeView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        // Runs after adapters and layout managers are in place, because the responses notify those
        // adapters.
        loadFirst();
        moreGenre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                ((MainActivity) getActivity()).goToFragmentNewAnim(GenreNewFragment.newInstance(), GenreNewFragment.class.toString());
            }
        });
        topRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                ((MainActivity) getActivity()).goToFragmentNewAnim(PlayListDetailFragment.newInstance(getString(R.string.top_region_playlist), getString(R.string.top_region_title)), PlayListDetailFragment.class.toString());
            }
        });
        moreActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                ((MainActivity) getActivity()).goToFragmentNewAnim(PlayListDetailFragment.newInstance(getString(R.string.top_world_playlist), getString(R.string.top_world_title)), PlayListDetailFragment.class.toString());
            }
        });
    }

    /**
     * Loads all three rows; called once from onCreate and again three seconds after each failure
     * of the top world request, while the fragment lives.
     */
    private void loadFirst() {
        gson = builder.create();
        String data = null;
        // Without a context, or when Developer.getAssets returns null, the genre list keeps its
        // previous contents.
        if (getContext() != null) {
            data = Developer.getAssets(getContext().getResources(), "genres.json");
        }
        if (data != null) {
            Genres genres = gson.fromJson(data, Genres.class);
            list.clear();
            list.addAll(genres.getGenres());
        }

        // Asks for 10 videos from the top region playlist for the configured region code; the top
        // world request below uses the same count and region.
        String url = Developer.getVideos(getContext().getString(R.string.top_region_playlist),
                getString(R.string.region_code), 10);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
                    @Override
                    public void onBefore(Request request, int id) {
                        // Shows the shared loading indicator; only the second request's onAfter
                        // hides it.
                        loadingView.smoothToShow();
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (explorerFragment != null) {
                            // A null response leaves the row as it was and shows a toast.
                            if (response != null) {
                                ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                                topRegionList.clear();
                                topRegionList.addAll(listVideo);
                                topRegionAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getContext(), "Sorry! Some error occurred!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
        url = Developer.getVideos(getString(R.string.top_world_playlist),
                getString(R.string.region_code), 10);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (explorerFragment != null) {
                            // The result is appended to activeList without clearing it first; a
                            // null list adds nothing, and the adapter is still notified.
                            ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                            if (listVideo != null) {
                                activeList.addAll(listVideo);
                            }
                            activeAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // Hides loading and reveals the content when this request ends, whether or
                        // not the top region request has returned yet.
                        loadingView.smoothToHide();
                        contentView.setVisibility(View.VISIBLE);
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Keeps the loading view up and reloads everything after 3000 ms if the
                        // fragment still exists; a further failure schedules another retry.
                        loadingView.smoothToShow();
                        loadingView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (explorerFragment != null) loadFirst();
                            }
                        }, 3000);
                        super.onError(call, e, id);
                    }
                });

    }

    /**
     * Builds a listener bound to one playlist id: a tap plays the tapped position within the row's
     * list under that id and sends a playvideo analytics event.
     */
    private HoriVideoAdapter.OnClickItemListener getOnItemClick(final String playlistId) {
        return new HoriVideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<VideoBean> list, int position) {
                PlayBackService.playVideoFromPlayList(getContext(), playlistId, list, position);
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action").setAction("playvideo").setLabel("PlayVideo")
                        .build());
            }
        };
    }
    @Override
    public void onDestroy() {
        // Clearing the self reference first makes pending responses and a scheduled retry do
        // nothing from here on.
        explorerFragment = null;
        super.onDestroy();
    }
}
