/*
 * Fetches playlists page by page from the URL that Developer.getPlaylistsOwner builds, sending the
 * token as a bearer header, and shows them in a single-column RecyclerView. onCreate binds the
 * views and builds the adapter over one shared list. It fires loadData when a token is present,
 * and it wires the adapter's load-more callback to loadDataMore while a next-page token remains.
 * Both loaders append parsed items to that shared list and store the response's nextPageToken, so
 * each request continues from the previous page. onDestroy clears a self-reference that the HTTP
 * callbacks check before touching the loading view, closes the database helper and fires the
 * RefreshData callback.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.MainActivity;
import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.app.App;
import com.ralnorex.stream.mate.data.DataHelper;
import com.ralnorex.stream.mate.data.playlist.PlayList;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.ui.adapter.PlaylistOwnerAdapter;
import com.ralnorex.stream.mate.ui.view.LoadingView;
import com.ralnorex.stream.mate.ui.view.VerticalLineDecorator;
import com.ralnorex.uilib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayListSynNewFragment extends BaseFragment {

  private DataHelper dataHelper;
  private PlaylistOwnerAdapter playlistOwnerAdapter;
  /**
   * This is the same list instance handed to the adapter through setList, so both loaders append
   * here and then only notify the adapter.
   */
  private ArrayList<PlayList> arrayListPlayList;
  /**
   * It is null before the first response and whenever a response omits nextPageToken (optString
   * defaults to null), and load-more requests are only sent while it is non-null.
   */
  private String nextPageToken;
  /**
   * Set in onCreate and nulled in onDestroy, it serves as a liveness flag: callbacks that arrive
   * after destruction skip the loading view and toasts.
   */
  private PlayListSynNewFragment playListSynFragmentContext;
  private String token;
  /**
   * Invoked once from onDestroy if a listener was set.
   */
  private RefreshData refreshData;
  @BindView(R.id.loading_view) protected LoadingView loadingView;
  @BindView(R.id.rv_playlist_video) protected RecyclerView playListVideo;
  @BindView(R.id.playlist_toolbar) protected Toolbar toolbar;


  /**
   * The token goes both into the field and into the arguments bundle, and onCreate overwrites the
   * field from the arguments, so the bundle copy is the one used.
   */
  public static PlayListSynNewFragment newInstance(String token) {
    PlayListSynNewFragment playListSynFragment = new PlayListSynNewFragment();
    playListSynFragment.setToken(token);
    Bundle args = new Bundle();
    args.putString("token", token);
    playListSynFragment.setArguments(args);
    return playListSynFragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_fragment_syn_playlist);
    // Binding reads the view that setContentView produced just above, so these two calls must stay
    // in this order.
    ButterKnife.bind(this, getView());
    playListSynFragmentContext = this;
    // getArguments() is dereferenced directly, so the fragment expects to be created through
    // newInstance.
    token = getArguments().getString("token");

    toolbar.setTitle(getString(R.string.playlist_sync_title));
    initToolbarBack(toolbar);

    dataHelper = new DataHelper(getContext(), "db.sqlite");
    arrayListPlayList = new ArrayList<PlayList>();

    playlistOwnerAdapter = new PlaylistOwnerAdapter(getContext());
    playlistOwnerAdapter.setList(arrayListPlayList);
    // Animation starts off and the scroll listener below turns it on at the first scroll, so the
    // first page appears without item animations.
    playlistOwnerAdapter.enableAnim(false);
    playlistOwnerAdapter.setFirstOnly(false);
    playlistOwnerAdapter.setDuration(300);
    playlistOwnerAdapter.setInterpolator(new OvershootInterpolator(0.5f));
    playlistOwnerAdapter.setHelper(dataHelper);

    // A span count of 1 makes the grid behave as a vertical list.
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
    playListVideo.setLayoutManager(layoutManager);
    playListVideo.addItemDecoration(new VerticalLineDecorator(2));
    playListVideo.setAdapter(playlistOwnerAdapter);
    OverScrollDecoratorHelper.setUpOverScroll(playListVideo, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

    ViewGroup.MarginLayoutParams marginLayoutParams =
        (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
    loadingView.setLayoutParams(marginLayoutParams);
    loadingView.setVisibility(android.view.View.GONE);
    loadingView.smoothToHide();
    // With a null or empty token no request is sent, nextPageToken stays null, and the load-more
    // guard never passes, so the list stays empty.
    if (token != null && !token.isEmpty()) {
      loadData();
    }

    playlistOwnerAdapter.setLoadMoreListener(new PlaylistOwnerAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {

        if (nextPageToken != null) {
          App.tracker()
              .send(new HitBuilders.EventBuilder("Action", "loadmore-playlist").setLabel(
                  "Loadmore").build());
          // The 10 ms post moves the request out of the adapter's callback onto the view's message
          // queue.
          loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
              loadDataMore();
            }
          }, 10);
        }

      }
    });
    playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (playlistOwnerAdapter != null && !playlistOwnerAdapter.isEnableAnim()) {
          playlistOwnerAdapter.enableAnim(true);
        }
      }
    });

    Toast.makeText(getActivity(), getString(R.string.choice_playlist), Toast.LENGTH_SHORT).show();
    ((MainActivity) getActivity()).showAdsImmediatly();
  }

  /**
   * On the first call nextPageToken is still null, so the first page of up to 10 items is
   * requested; a later call would reuse whatever token the last response left.
   */
  public void loadData() {
    OkHttpUtils.get()
        .url(Developer.getPlaylistsOwner(10, nextPageToken))
        .addHeader("Authorization", "Bearer " + token)
        .build()
        .execute(new StringCallback() {
          // The loading view is shown when the request starts and hidden in onAfter, on both
          // success and error.
          @Override public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            if (playListSynFragmentContext != null) {
              loadingView.setVisibility(android.view.View.VISIBLE);
              loadingView.smoothToShow();
            }
          }

          @Override public void onAfter(int id) {
            super.onAfter(id);
            if (playListSynFragmentContext != null) {
              loadingView.setVisibility(android.view.View.GONE);
              loadingView.smoothToHide();
            }
          }

          @Override public void onError(Call call, Exception e, int id) {
            if (playListSynFragmentContext != null) {
              Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_LONG).show();
            }
          }

          @Override public void onResponse(String response, int id) {
            if (response != null && !response.isEmpty()) {
              try {
                JSONObject jsonObject = new JSONObject(response);
                // The token is stored before the items are parsed, so if parsing fails partway the
                // paging still advances past this page.
                nextPageToken = jsonObject.optString("nextPageToken", null);
                // org.json's getJSONArray throws when "items" is missing, which sends control to
                // the empty catch rather than past the null check.
                JSONArray jsonArray = jsonObject.getJSONArray("items");

                if (jsonArray != null && jsonArray.length() > 0) {
                  for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    PlayList playList = new PlayList();
                    playList.setPlaylistId(itemObject.getString("id"));
                    playList.setDescription(itemObject.getJSONObject("snippet")
                        .getString("description"));
                    // Every item needs id, snippet.title, snippet.description and
                    // snippet.thumbnails.medium.url; the first missing key aborts the loop, and
                    // items added before it stay in the list.
                    playList.setTitle(itemObject.getJSONObject("snippet").getString("title"));
                    playList.setThumbnail(itemObject.getJSONObject("snippet")
                        .getJSONObject("thumbnails")
                        .getJSONObject("medium")
                        .getString("url"));
                    arrayListPlayList.add(playList);
                  }
                }
              } catch (Exception e) {
              }
              // This runs after the catch as well, so items appended before a parse error still
              // appear, for example 4 of 10 if the fifth item lacks a thumbnail.
              playlistOwnerAdapter.notifyDataSetChanged();
            }
          }
        });
  }

  /**
   * Same request and parsing as loadData, but it continues from the stored nextPageToken and
   * refreshes through the adapter's notifyDataChanged instead.
   */
  public void loadDataMore() {
    OkHttpUtils.get()
        .url(Developer.getPlaylistsOwner(10, nextPageToken))
        .addHeader("Authorization", "Bearer " + token)
        .build()
        .execute(new StringCallback() {
          @Override public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            if (playListSynFragmentContext != null) {
              loadingView.setVisibility(android.view.View.VISIBLE);
              loadingView.smoothToShow();
            }
          }

          @Override public void onAfter(int id) {
            super.onAfter(id);
            if (playListSynFragmentContext != null) {
              loadingView.setVisibility(android.view.View.GONE);
              loadingView.smoothToHide();
            }
          }

          @Override public void onError(Call call, Exception e, int id) {
            if (playListSynFragmentContext != null) {
              Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_LONG).show();
            }
          }

          @Override public void onResponse(String response, int id) {
            if (response != null && !response.isEmpty()) {
              try {
                JSONObject jsonObject = new JSONObject(response);
                nextPageToken = jsonObject.optString("nextPageToken", null);
                JSONArray jsonArray = jsonObject.getJSONArray("items");

                if (jsonArray != null && jsonArray.length() > 0) {
                  for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    PlayList playList = new PlayList();
                    playList.setPlaylistId(itemObject.getString("id"));
                    playList.setDescription(itemObject.getJSONObject("snippet")
                        .getString("description"));
                    playList.setTitle(itemObject.getJSONObject("snippet").getString("title"));
                    playList.setThumbnail(itemObject.getJSONObject("snippet")
                        .getJSONObject("thumbnails")
                        .getJSONObject("medium")
                        .getString("url"));
                    arrayListPlayList.add(playList);
                  }
                }
              } catch (Exception e) {
              }
              // Animation is switched off again before appending a page; the scroll listener turns
              // it back on at the next scroll.
              playlistOwnerAdapter.enableAnim(false);
              playlistOwnerAdapter.notifyDataChanged();
            }
          }
        });
  }

  //===================================== GETTER - SETTER ======================================//

  public interface RefreshData {
    /**
     * Lets another screen reload its own data after this fragment is destroyed.
     */
    void refreshData();
  }

  public void setToken(String token) {
    this.token = token;
  }

  public RefreshData getRefreshData() {
    return refreshData;
  }

  public void setRefreshData(RefreshData refreshData) {
    this.refreshData = refreshData;
  }

  /**
   * The liveness flag is cleared before loadingView is nulled, so any callback arriving afterwards
   * skips the view instead of dereferencing it.
   */
  @Override public void onDestroy() {

    if (getView() != null) {

      playListVideo = null;
    }
    // This fires on every destroy while a listener is set, whether or not any playlist was loaded.
    if (refreshData != null) refreshData.refreshData();
    toolbar = null;
    if (dataHelper != null) {
      // Exceptions from closing the helper are swallowed so that the rest of the teardown and
      // super.onDestroy still run.
      try {
        dataHelper.close();
      } catch (Exception e) {
      }
    }
    playListSynFragmentContext = null;
    loadingView = null;
    super.onDestroy();
  }
}
