/*
 * Loads the first 50 items of the playlist named by R.string.trending_playlist for the configured
 * region and shows them as a numbered chart. onCreate wires the list, the item click and the retry
 * button, then calls loadData; each successful response replaces the list contents with a HEADER
 * marker followed by the videos. chartList is the same list the adapter holds, so it is changed in
 * place and the adapter notified rather than swapped.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.data.PlayListVideo;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.service.PlayBackService;
import com.ralnorex.stream.mate.task.LoadJson;
import com.ralnorex.stream.mate.ui.adapter.VideoChartAdapter;
import com.ralnorex.stream.mate.ui.view.LoadingView;
import com.ralnorex.stream.mate.ui.view.VerticalLineDecorator;
import com.ralnorex.uilib.widget.OverScrollDecoratorHelper;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

/* The Trending tab: the trending playlist with positions, shown as Top100Fragment shows its chart. */
public class TopTrendingFragment extends BaseFragment {

    private VideoChartAdapter chartAdapter;
    private ArrayList<Object> chartList;
    private View errorLayout;
    private LoadingView loadView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_top);
        RecyclerView listView = (RecyclerView) findViewById(R.id.lv_discovery_list);
        errorLayout = findViewById(R.id.ly_internet_error);
        loadView = (LoadingView) findViewById(R.id.loading_view);
        chartList = new ArrayList<>();
        chartAdapter = new VideoChartAdapter(getContext());
        // Position numbers are drawn, and header mode matches the HEADER entry that loadData
        // always puts first in chartList.
        chartAdapter.setDisplayPos(true);
        chartAdapter.setIsHasHeader(true);
        chartAdapter.setList(chartList);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.addItemDecoration(new VerticalLineDecorator(2));
        listView.setAdapter(chartAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(listView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        chartAdapter.setOnClickItemListener(new VideoChartAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                // Builds the queue from the clicked list without the HEADER marker; every entry is
                // cast to VideoBean, so the list must hold only VideoBean objects.
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (Object item : list) {
                    if (!((VideoBean) item).getType().equals("HEADER")) listVideoBean.add((VideoBean) item);
                }
                PlayBackService.playVideoFromPlayList(getContext(), getString(R.string.trending_playlist), listVideoBean, position);
            }
        });
        findViewById(R.id.retry_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error panel before retrying; a failed retry shows it again in onError.
                errorLayout.setVisibility(View.GONE);
                loadData();
            }
        });
        loadData();
    }

    /**
     * No page token is sent, so each load fetches one page of at most 50 items.
     */
    private void loadData() {
        OkHttpUtils.get()
                .url(Developer.getVideos(getString(R.string.trending_playlist), getString(R.string.region_code), 50))
                .build()
                .execute(new LoadJson<PlayListVideo>(new Gson(), PlayListVideo.class) {
                    @Override
                    public void onBefore(Request request, int id) {
                        // Shown for each request; onAfter hides it whether the request succeeded
                        // or failed.
                        loadView.smoothToShow();
                    }

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        // A null parsed response leaves the previous list as it was and shows no
                        // error.
                        if (response != null) {
                            // Clearing first keeps repeated loads or retries from stacking
                            // duplicates and keeps the header at index 0.
                            chartList.clear();
                            chartList.add(new VideoBean("HEADER"));
                            chartList.addAll(VideoBean.getListFromResource(response));
                            chartAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Chart items from an earlier load are kept.
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int id) {
                        loadView.smoothToHide();
                    }
                });
    }
}
