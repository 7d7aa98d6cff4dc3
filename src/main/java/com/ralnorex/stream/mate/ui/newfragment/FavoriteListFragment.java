/*
 * Shows the favourite videos stored in the local db.sqlite database as a vertical list, set up in
 * onCreate on the view inflated early by setContentView. The list is reloaded from the database on
 * every onResume, so changes made elsewhere appear on return. The database helper is closed in
 * onDestroy. Tapping an entry plays the VideoBean entries of the list through PlayBackService
 * under the favorite_list id.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.animation.OvershootInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.app.App;
import com.ralnorex.stream.mate.data.DataHelper;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.service.PlayBackService;
import com.ralnorex.stream.mate.ui.adapter.SyncListAdapter;
import com.ralnorex.stream.mate.ui.adapter.VideoAdapter;
import com.ralnorex.uilib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class FavoriteListFragment extends BaseFragment {

    private SyncListAdapter adapter;

    private VideoAdapter favoriteAdapter;

    private DataHelper dbHelper;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.rv_favorite_list)
    protected RecyclerView favoriteList;

    public static FavoriteListFragment newInstance() {
        Bundle args = new Bundle();

        FavoriteListFragment fragment = new FavoriteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fragment_favorite);
        ButterKnife.bind(this, getView());
        toolbar.setTitle(getString(R.string.tab_favorite_video));
        initToolbarBack(toolbar);
        // The toolbar gets both the back arrow and the home menu with search and feedback.
        initToolbarMenu(toolbar);
        dbHelper = new DataHelper(getContext(), "db.sqlite");
        adapter = new SyncListAdapter(getContext());
        favoriteAdapter = new VideoAdapter(getContext());
        // The double cast through Object lets the favourite list pass as ArrayList<Object>; it is
        // unchecked and relies on erasure.
        favoriteAdapter.setList((ArrayList<Object>) (Object) dbHelper.getFavoriteVideo());
        favoriteAdapter.setType(VideoAdapter.TYPE_FAVORITE_VIDEO);
        favoriteAdapter.setFirstOnly(false);
        favoriteAdapter.setDuration(500);
        favoriteAdapter.setInterpolator(new OvershootInterpolator(0.5f));
        favoriteList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        favoriteList.setAdapter(favoriteAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(favoriteList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        favoriteAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                // Keeps only entries whose class name matches VideoBean exactly, so subclasses are
                // dropped; the tapped position is passed on unchanged.
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(), "favorite_list", listVideoBean, position);
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action").setAction("playvideo").setLabel("PlayVideo")
                        .build());
            }
        });
    }

    @Override
    public void onResume() {
        // Refreshes before the super call so the list is current each time the screen comes back
        // to the foreground.
        update();
        super.onResume();
    }

    public void update() {
        // Replaces the adapter's list with a fresh database query; it must not run after onDestroy
        // has closed the helper.
        favoriteAdapter.setList((ArrayList<Object>) (Object) dbHelper.getFavoriteVideo());
        favoriteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }


}
