/*
 * Runs video search on one screen: it fetches suggestions from an XML feed while the user types,
 * and fetches a first page of search results as JSON when a query is submitted. Results build up
 * in `list`, which the `VideoAdapter` shows. The adapter's load-more callback then appends further
 * pages using `nextPageToken` and the last submitted `queryString`. Network callbacks check
 * `fragmentSearch` and `mContext`, which `onDestroy` sets to null, and skip their UI updates once
 * the fragment is gone. Tapping a result filters the list down to `VideoBean` items and hands them
 * to `PlayBackService` for playback.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.app.App;
import com.ralnorex.stream.mate.data.SearchVideo;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.service.PlayBackService;
import com.ralnorex.stream.mate.task.LoadJson;
import com.ralnorex.stream.mate.task.LoadXml;
import com.ralnorex.stream.mate.ui.adapter.VideoAdapter;
import com.ralnorex.stream.mate.ui.view.VerticalLineDecorator;
import com.ralnorex.uilib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.GsonBuilder;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.miguelcatalan.materialsearchview.SearchAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FragmentSearch extends BaseFragment {
    private static final String TAG = FragmentSearch.class.getSimpleName();

    /**
     * Configured once in `onCreate`; each request calls `create()` on it to build a fresh Gson for
     * its `LoadJson` parser.
     */
    private GsonBuilder builder;
    /**
     * Holds the rows given to the adapter, possibly including a trailing `VideoBean("load")`
     * placeholder while a page loads; every change here is followed by an adapter notify call.
     */
    private ArrayList<Object> list;
    private VideoAdapter adapter;
    private Intent serviceIntent;
    private Context mContext;
    /**
     * Set to this in `onCreate` and to null in `onDestroy`; async callbacks test it to decide
     * whether to touch the list.
     */
    private FragmentSearch fragmentSearch;
    /**
     * Null until a first search response arrives; a null value stops `onLoadMore` from requesting
     * another page.
     */
    private String nextPageToken = null;
    /**
     * The last submitted query, reused by `loadMore` so that later pages belong to the same
     * search.
     */
    private String queryString;

    @BindView(R.id.search_view)
    protected MaterialSearchView searchView;
    @BindView(R.id.stoolbar)
    protected Toolbar toolbar;
    @BindView(R.id.lv_search_list)
    protected RecyclerView listAnswer;


    public static FragmentSearch newInstance() {
        Bundle args = new Bundle();
        FragmentSearch fragment = new FragmentSearch();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentSearch = this;
        setContentView(R.layout.tab_search);

        // Binds the `@BindView` fields against the content view set just above, so it must come
        // after `setContentView` and before any use of `toolbar`, `searchView` or `listAnswer`.
        ButterKnife.bind(this, getView());
        initToolbarMenu(toolbar, searchView);
        initToolbarBack(toolbar);
        mContext = getContext();
        toolbar.setTitle(getString(R.string.tab_search_title));

        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();

        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);

        list = new ArrayList<>();
        adapter = new VideoAdapter(getContext());
        adapter.setList(list);

        adapter.setType(VideoAdapter.TYPE_DEFAULT);
        adapter.setFirstOnly(false);
        adapter.setDuration(500);
        adapter.setInterpolator(new OvershootInterpolator(.5f));

        serviceIntent = new Intent(getContext(), PlayBackService.class);

        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Compares class names, so only items whose runtime class is exactly
                    // `VideoBean` are kept; the placeholder row is a `VideoBean` too and passes
                    // this test.
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString()))
                        listVideoBean.add((VideoBean) list.get(i));
                }
                // Passes the position from the adapter's list unchanged, alongside the filtered
                // list.
                PlayBackService.playVideoFromPlayList(getContext(), "VIDEO_PLAYLIST", listVideoBean, position);
                App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideosearch").setLabel("PlayVideoSearch").build());

            }
        });
        listAnswer.setHasFixedSize(true);
        listAnswer.setLayoutManager(new LinearLayoutManager(getContext()));
        listAnswer.addItemDecoration(new VerticalLineDecorator(2));
        listAnswer.setAdapter(adapter);


        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Stored before the request so that a later `loadMore` pages through this query.
                queryString = query;
                toolbar.setTitle("Search result: " + query);
                App.tracker().send(new HitBuilders.EventBuilder("Action", "Search").setLabel("SubmitSearch").build());
                // Asks for the first page (null page token, 25 results) and parses the reply into
                // `SearchVideo`; the request runs asynchronously, so the code below runs before
                // `onResponse`.
                OkHttpUtils
                        .get()
                        .url(Developer.getSearchVideos(query, null, 25))
                        .build()
                        .execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                            @Override
                            public void onResponse(SearchVideo response, int id) {
                                // Skips all work if the fragment was destroyed while the request
                                // was pending.
                                if (fragmentSearch != null) {
                                    // The old results are cleared even when the response is null,
                                    // so a failed parse leaves an empty list without a notify
                                    // call.
                                    list.clear();
                                    if (response != null) {
                                        // A new search resets paging: the token from this first
                                        // page replaces any token left from an earlier query, and
                                        // more data is marked available again.
                                        nextPageToken = response.getNextPageToken();
                                        adapter.setMoreDataAvailable(true);
                                        list.addAll(VideoBean.getListFromResource(response));
                                        adapter.notifyDataChanged();
                                    }
                                }
                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                            }
                        });
                // Closes the search overlay so the result list is visible; this runs right after
                // the request is queued, without waiting for results.
                if (searchView.isSearchOpen()) {
                    searchView.closeSearch();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                boolean rt = false;
                // Empty text sends no suggestion request and returns false; any non-empty text
                // returns true.
                if (newText.length() > 0) {
                    rt = true;
                    OkHttpUtils
                            .get()
                            .url(Developer.getSuggestUrl(newText))
                            .build()
                            .execute(new LoadXml(getContext()) {
                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        if (fragmentSearch != null) {
                                            // parse the suggestion list from the XML response
                                            DocumentBuilderFactory dbf = DocumentBuilderFactory
                                                    .newInstance();
                                            try {
                                                // Asks the parser to reject any response that
                                                // contains a DOCTYPE declaration; parsers that do
                                                // not support this feature throw here, and parsing
                                                // then goes on without it.
                                                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                            } catch (ParserConfigurationException ignored) {
                                                // feature not supported by this parser
                                            }
                                            DocumentBuilder db = dbf.newDocumentBuilder();
                                            Document doc = db
                                                    .parse(new InputSource(new ByteArrayInputStream(
                                                            response.getBytes("utf-8"))));
                                            // Each `<suggestion>` element contributes its `data`
                                            // attribute; for example, three such elements give a
                                            // three-entry array in document order.
                                            NodeList nodeLst = doc
                                                    .getElementsByTagName("suggestion");
                                            int len = nodeLst.getLength();
                                            String[] suggest = new String[len];
                                            for (int i = 0; i < len; i++) {
                                                Node fstNode = nodeLst.item(i);
                                                if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                                                    Element fstElmnt = (Element) fstNode;
                                                    suggest[i] = fstElmnt.getAttribute("data");
                                                }
                                            }
                                            // A new `SearchAdapter` is built only when at least
                                            // one suggestion exists and the context is still set;
                                            // otherwise the previously shown suggestions stay in
                                            // place.
                                            SearchAdapter adapter = null;
                                            if (suggest != null) {
                                                if (len > 0) {
                                                    if (mContext != null)
                                                        adapter = new SearchAdapter(mContext, suggest);
                                                }
                                            }

                                            if (adapter != null) {
                                                searchView.setAdapter(adapter);
                                            }
                                            // The listener is replaced on every response, and it
                                            // captures this response's `suggest` array, so a tap
                                            // at position n submits that array's nth entry.
                                            searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent,
                                                                        View view,
                                                                        int position, long id) {
                                                    // Reuses the submit path, so a tapped suggestion
                                                    // runs the same search, title update and tracking as
                                                    // a typed query.
                                                    onQueryTextSubmit(suggest[position]);
                                                    if (searchView.isSearchOpen()) {
                                                        searchView.closeSearch();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (SAXException
                                            | ParserConfigurationException
                                            | IOException e) {
                                    }
                                }
                            });

                    // Called as soon as the request is queued, before the new suggestions arrive,
                    // so the view first shows whatever adapter it already has.
                    searchView.showSuggestions();
                }
                return rt;
            }
        });


        // Posting to the main looper opens the search view on a later message-loop pass, after
        // `onCreate` has returned.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (searchView != null) {
                    if (!searchView.isSearchOpen()) {
                        searchView.showSearch(false);
                    }
                }
            }
        });

        // Replaces the layout manager set earlier with an explicit vertical, non-reversed one.
        listAnswer.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        OverScrollDecoratorHelper.setUpOverScroll(listAnswer, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // Paging goes on only while the last response returned a non-null token.
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (nextPageToken != null) {
                    App.tracker().send(new HitBuilders.EventBuilder("Action", "loadmore-searcg").setLabel("Loadmore").build());
                    // Queues `loadMore` on the list's message queue after 10 ms instead of calling
                    // it from inside the listener.
                    listAnswer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 10);
                }
            }
        });
        // `loadMore` and its callbacks turn item animation off; the first scroll after that turns
        // it back on.
        listAnswer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter != null) {
                    if (!adapter.isEnableAnim()) {
                        adapter.enableAnim(true);
                    }
                }
            }
        });
    }


    /**
     * Appends one page of results for `queryString`, with a placeholder row shown while the
     * request runs. Every path through the callbacks removes the last element, which assumes the
     * placeholder is still at the end of the list. For example, with 25 results the placeholder
     * sits at index 25 and is removed before the next 25 are added.
     */
    private void loadMore() {
        list.add(new VideoBean("load"));
        adapter.enableAnim(false);
        // Only the new last row is announced, so the existing rows are not rebound.
        adapter.notifyItemInserted(list.size() - 1);
        OkHttpUtils
                .get()
                .url(Developer.getSearchVideos(queryString, nextPageToken, 25))
                .build()
                .execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // On a network error the placeholder is removed and paging stays enabled,
                        // so a later scroll can retry with the same token.
                        list.remove(list.size() - 1);
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onResponse(SearchVideo response, int id) {
                        if (fragmentSearch != null) {
                            if (response != null) {
                                // The placeholder is dropped first, so the new page is added
                                // straight after the previous results.
                                list.remove(list.size() - 1);
                                nextPageToken = response.getNextPageToken();
                                ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                                // An empty page ends paging: the adapter is told no more data
                                // exists and a toast tells the user.
                                if (listVideo.size() > 0) {
                                    list.addAll(listVideo);
                                } else {
                                    adapter.setMoreDataAvailable(false);
                                    Toast.makeText(FragmentSearch.this.getContext(), FragmentSearch.this.getContext().getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                                }
                                adapter.enableAnim(false);
                                adapter.notifyDataChanged();
                            } else {
                                // A null response only removes the placeholder and leaves
                                // `nextPageToken` unchanged.
                                list.remove(list.size() - 1);
                                adapter.enableAnim(false);
                                adapter.notifyDataChanged();
                            }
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
        super.onDestroy();
        // Clearing these makes pending network callbacks skip their UI work.
        fragmentSearch = null;
        mContext = null;
    }
}
