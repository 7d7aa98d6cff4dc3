/*
 * Shows a three-column grid of genres read from the bundled asset genres-info.json and opens a
 * genre's playlist in PlayListDetailFragment when tapped. onCreate loads the list only when
 * Developer.isOnline reports a connection, otherwise it shows the error layout, whose retry button
 * hides it and loads again. loadGenres fills listGenres once, behind three HEADER entries, and the
 * adapter was given that same list through setList.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.MainActivity;
import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.data.genre.TempGenres;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.ui.adapter.TempGenresAdapter;
import com.ralnorex.stream.mate.ui.view.VerticalLineDecorator;
import com.ralnorex.uilib.widget.OverScrollDecoratorHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;
import me.henrytao.smoothappbarlayout.base.ObservableFragment;
import me.henrytao.smoothappbarlayout.base.Utils;

public class TopGenresFragment extends BaseFragment implements ObservableFragment{
    @BindView(R.id.lv_discovery_list)
    protected RecyclerView listView;
    @BindView(R.id.ly_internet_error)
    protected LinearLayout errorLayout;
    @BindView(R.id.retry_connect)
    protected Button reConnect;
    private ArrayList<TempGenres.GenresBean> listGenres;
    private TempGenresAdapter genresAdapter;
    private Gson gson;
    private GsonBuilder builder;
    private GridLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gender);
        ButterKnife.bind(this, getView());
        listGenres = new ArrayList<>();
        genresAdapter = new TempGenresAdapter(getContext());
        genresAdapter.setList(listGenres);
        builder = new GsonBuilder();
        // Pretty printing and null serialization only change how Gson writes JSON; here the Gson
        // is used only to read.
        builder.setPrettyPrinting().serializeNulls();
        if (!Developer.isOnline(getContext())) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            loadGenres();
        }
        reConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                loadGenres();
            }
        });
        layoutManager = new GridLayoutManager(getContext(), 1);
        // Span count 3 replaces the 1 passed to the constructor, so with the default span size of
        // one the three HEADER entries fill the first row.
        layoutManager.setSpanCount(3);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.addItemDecoration(new VerticalLineDecorator(2));
        listView.setAdapter(genresAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(listView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        genresAdapter.setOnClickItemListener(new TempGenresAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(ArrayList<TempGenres.GenresBean> list, int position) {
                ((MainActivity) getActivity()).showAds();
                (((MainActivity) getActivity())).goToFragment(PlayListDetailFragment.newInstance(list.get(position)
                        .getPlaylistId(), list.get(position).getSnippet().getTitle()), PlayListDetailFragment.class.toString());
            }
        });
    }

    private void loadGenres() {
        // The size guard makes retries after a successful load do nothing, so entries are never
        // added twice.
        if (listGenres.size() == 0) {
            gson = builder.create();
            listGenres.clear();
            listGenres.add(new TempGenres.GenresBean("HEADER"));
            listGenres.add(new TempGenres.GenresBean("HEADER"));
            listGenres.add(new TempGenres.GenresBean("HEADER"));
            // The asset text is parsed into TempGenres and its genres are appended after the
            // headers.
            listGenres.addAll(gson.fromJson(Developer.getAssets(getContext().getResources(), "genres-info.json"), TempGenres.class).getGenres());
            genresAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getScrollTarget() {
        return listView;
    }

    @Override
    public boolean onOffsetChanged(SmoothAppBarLayout smoothAppBarLayout, View view, int verticalOffset) {
        return Utils.syncOffset(smoothAppBarLayout, view, verticalOffset, getScrollTarget());
    }
}
