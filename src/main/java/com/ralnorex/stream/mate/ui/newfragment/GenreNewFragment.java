/*
 * Shows a two-column grid of genres read from the bundled `genres.json` asset through Gson, under
 * a toolbar with menu and back actions. Tapping a genre asks the host activity to show ads and
 * then switches to a `PlayListDetailFragment` built from the selected genre.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.MainActivity;
import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.data.genre.Genres;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.ui.adapter.GenresAdapter;
import com.ralnorex.uilib.widget.OverScrollDecoratorHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class GenreNewFragment extends BaseFragment {

    private GsonBuilder builder;
    private Gson gson;
    private GenresAdapter adapter;
    private ArrayList<Genres.GenresBean> list;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.rv_channel_playlist)
    protected RecyclerView listView;

    public static GenreNewFragment newInstance() {
        Bundle args = new Bundle();
        GenreNewFragment fragment = new GenreNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_fragment_genre);
        // Must run after `setContentView` so that `toolbar` and `listView` are bound before use.
        ButterKnife.bind(this, getView());
        toolbar.setTitle(getString(R.string.genres_list_title));
        initToolbarMenu(toolbar);
        initToolbarBack(toolbar);


        list = new ArrayList<>();
        adapter = new GenresAdapter(getContext());
        adapter.setList(list);

        listView.setAdapter(adapter);

        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        listView.setLayoutManager(new GridLayoutManager(getContext(), 2));


        // The Gson is built from a builder set to pretty-print and serialize nulls; these settings
        // affect serialization only, while this fragment only parses.
        gson = builder.create();

        // Parses the whole asset synchronously while `onCreate` runs; a malformed file makes
        // `fromJson` throw.
        list.addAll(gson.fromJson(Developer.getAssets(getContext().getResources(), "genres.json"), Genres.class).getGenres());
        // The list was filled after being passed to the adapter, so this call redraws it.
        adapter.notifyDataSetChanged();

        // The host activity must be a `MainActivity`, since the cast fails otherwise.
        adapter.setOnclickItemListener(new GenresAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Genres.GenresBean> list, int position) {
                ((MainActivity) getActivity()).showAds();
                ((MainActivity) getActivity()).goToFragment(PlayListDetailFragment.newInstance(list.get(position)), PlayListDetailFragment.class.toString());
            }
        });

        // Over-scroll is set up for the horizontal orientation even though the grid is laid out
        // vertically.
        OverScrollDecoratorHelper.setUpOverScroll(listView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

    }
}
