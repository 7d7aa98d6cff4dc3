/*
 * Shows a ranked video list, downloaded as a JSON array from Firebase Storage, with a header row
 * first, and plays the list when a row is tapped. onCreate wires the RecyclerView, adapter and
 * listeners, then calls loadChart when online or shows the error layout; the retry button hides
 * that layout and calls loadChart again. loadChart reuses a file on external storage saved the
 * same day, otherwise it downloads the object, saves it through writeToFile and records the day in
 * preferences. Both paths refill the shared chartList and notify the adapter, and the download
 * callbacks check fragmentContext, which onDestroy clears.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.app.App;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.service.PlayBackService;
import com.ralnorex.stream.mate.ui.adapter.VideoChartAdapter;
import com.ralnorex.stream.mate.ui.view.LoadingView;
import com.ralnorex.stream.mate.ui.view.VerticalLineDecorator;
import com.ralnorex.uilib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;
import me.henrytao.smoothappbarlayout.base.ObservableFragment;
import me.henrytao.smoothappbarlayout.base.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Top100Fragment extends BaseFragment implements ObservableFragment{
    @BindView(R.id.lv_discovery_list)
    protected RecyclerView listView;
    @BindView(R.id.ly_internet_error)
    protected LinearLayout errorLayout;
    @BindView(R.id.retry_connect)
    protected Button reConnect;
    @BindView(R.id.loading_view)
    protected LoadingView loadView;
    private VideoChartAdapter chartAdapter;
    /**
     * Given to the adapter through setList and refilled in place by loadChart, which puts a HEADER
     * bean at index 0 followed by one bean per JSON element.
     */
    private ArrayList<Object> chartList;
    private GridLayoutManager layoutManager;
    private String langCode;
    /**
     * Upper-cased country part of the default locale; it stays null when the locale string has no
     * underscore.
     */
    private String youtubeLocale;
    /**
     * Non-null from onCreate until onDestroy, so the Firebase callbacks can tell whether the
     * fragment still exists before touching views.
     */
    private Top100Fragment fragmentContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentContext = this;
        setContentView(R.layout.fragment_top);
        // Views are bound only after the layout is set, and every later step uses the bound
        // fields.
        ButterKnife.bind(this, getView());
        langCode = Locale.getDefault().toString();
        if (langCode.contains("_")) {
            String[] arrLangcode = langCode.split("_");
            // For "en_US" the split gives ["en", "US"], so youtubeLocale becomes "US"; for "en_"
            // the trailing empty part is dropped by split, leaving ["en"] and the value "EN".
            if (arrLangcode.length > 1 && arrLangcode[1].length() > 0) {
                youtubeLocale = arrLangcode[1].toUpperCase();
            } else {
                youtubeLocale = arrLangcode[0].toUpperCase();
            }
        }
        chartList = new ArrayList<>();
        chartAdapter = new VideoChartAdapter(getContext());
        chartAdapter.setDisplayPos(true);
        chartAdapter.setIsHasHeader(true);
        chartAdapter.setList(chartList);
        chartAdapter.setFirstOnly(false);
        layoutManager = new GridLayoutManager(getContext(), 1);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new VerticalLineDecorator(2));
        listView.setAdapter(chartAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(listView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // Without a connection nothing is requested and only the error layout with its retry
        // button is shown.
        if (!Developer.isOnline(getContext())) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            loadChart();
        }
        reConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                loadChart();
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // loadChart turns animation off before each refresh; the first scroll afterwards
                // turns it back on with a 300 ms duration and an overshoot tension of 0.5.
                if (chartAdapter != null) if (!chartAdapter.isEnableAnim()) {
                    chartAdapter.enableAnim(true);
                    chartAdapter.setDuration(300);
                    chartAdapter.setInterpolator(new OvershootInterpolator(0.5f));
                }
            }
        });
        chartAdapter.setOnClickItemListener(new VideoChartAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                App.tracker().send(new HitBuilders.EventBuilder().setCategory("Action").setAction("playvideo").setLabel("PlayVideo").build());
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // A row is kept only when its class is exactly VideoBean, since subclasses
                    // fail the class-name compare, and its type is not HEADER; position is passed
                    // on as the adapter reported it.
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString()) && !((VideoBean) list.get(i)).getType().equals("HEADER")) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(), getString(R.string.trending_playlist), listVideoBean, position);
            }
        });
    }

    private void loadChart() {
        final String localeTop;
        // Both branches choose "en", so the storage path is stream-music/top_en.json and the cache
        // file is top_en.json.
        if (langCode.contains("vi")) {
            localeTop = "en";
        } else {
            localeTop = "en";
        }
        // The day_load key in SETTING_PRES holds the day of the last successful save; when it is
        // missing the comparison below fails and a download is made.
        final SharedPreferences mSharedPreferences = getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);

        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        StorageReference islandRef = storageRef.child("stream-music/top_"+localeTop+".json");
        // The loader is first hidden, then made visible and animated in, so each call begins from
        // the hidden state.
        loadView.setVisibility(View.GONE);
        loadView.hide();
        loadView.setVisibility(View.VISIBLE);
        loadView.smoothToShow();
        // yyyyMMdd has day resolution, so a cached file counts as fresh until the local date
        // changes.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        final String currentDateandTime = sdf.format(new Date());
        String oldDate = mSharedPreferences.getString("day_load", "");
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/streamtube/");
        File file = new File(dir, "top_"+localeTop + ".json");
        // Reuse the chart cached today instead of downloading it again
        if (currentDateandTime.equals(oldDate) && Developer.isOnline(getContext()) && file.exists()) {
            StringBuilder result = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                while((line = br.readLine()) != null) {
                    result.append(line).append('\n');
                }
                br.close();
                // Only non-empty file content is used; it is written back and the day stored again
                // before parsing.
                if(result.toString()!=null && !result.toString().isEmpty()){
                    writeToFile("top_"+localeTop + ".json",result.toString());
                    mSharedPreferences.edit().putString("day_load", currentDateandTime).commit();
                    try {
                        // If an element lacks one of the keys, getString throws, the exception is
                        // ignored, and the beans added before that element stay in the list.
                        chartList.clear();
                        chartList.add(new VideoBean("HEADER"));
                        JSONArray jsonArray = new JSONArray(result.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Six string fields come from each JSON object; the duration is fixed
                            // at "00:00" and the last argument at 0.
                            VideoBean videoBean = new VideoBean(
                                    jsonObject.getString("videoId"),
                                    jsonObject.getString("title"),
                                    jsonObject.getString("description"),
                                    jsonObject.getString("thumbnails1"),
                                    jsonObject.getString("channelTitle"),
                                    "00:00",
                                    jsonObject.getString("publishedAt"),
                                    0);
                            chartList.add(videoBean);
                        }
                    } catch (Exception e) {
                    }
                    // Animation is off for the refresh; the scroll listener enables it again.
                    chartAdapter.enableAnim(false);
                    chartAdapter.notifyDataSetChanged();
                    loadView.setVisibility(View.GONE);
                    loadView.smoothToHide();
                }
            } catch(IOException e) {
            }
        } else {
            // getBytes limits the download to 1024*1024 bytes (1 MiB); a larger object fails the
            // task and reaches the failure listener instead.
            islandRef.getBytes(1024*1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                if(fragmentContext!=null){
                    final String localeTop;
                    if (langCode.contains("vi")) {
                        localeTop = "en";
                    } else {
                        localeTop = "en";
                    }
                    // The loader is hidden as soon as bytes arrive, even if the content turns out
                    // to be empty.
                    loadView.setVisibility(View.GONE);
                    loadView.hide();
                    // The bytes are decoded with the platform default charset.
                    String result = new String(bytes);
                    if(result!=null && !result.isEmpty()){
                        writeToFile("top_"+localeTop + ".json",result);
                        mSharedPreferences.edit().putString("day_load", currentDateandTime).commit();
                        try {
                            chartList.clear();
                            chartList.add(new VideoBean("HEADER"));
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                VideoBean videoBean = new VideoBean(
                                        jsonObject.getString("videoId"),
                                        jsonObject.getString("title"),
                                        jsonObject.getString("description"),
                                        jsonObject.getString("thumbnails1"),
                                        jsonObject.getString("channelTitle"),
                                        "00:00",
                                        jsonObject.getString("publishedAt"),
                                        0);
                                chartList.add(videoBean);
                            }
                        } catch (Exception e){}
                        chartAdapter.enableAnim(false);
                        chartAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                if(fragmentContext!=null){
                    loadView.setVisibility(View.GONE);
                    loadView.hide();
                    // Showing the error layout lets the user start loadChart again through the
                    // retry button.
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        }
    }

    /**
     * Saves body as streamtube/fileName under external storage, creating the folder when needed;
     * FileOutputStream without append replaces any earlier content. IO errors are only printed, so
     * callers never learn that a write failed.
     */
    public void writeToFile(String fileName, String body){
        try {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/streamtube/");
            if(!dir.exists())
                if (!dir.mkdirs())
                    Log.e("ALERT","could not create the directories");

            File myFile = new File(dir, fileName);
            if (!myFile.exists()) {
                myFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(myFile);
            fos.write(body.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the pending download callbacks skip their view updates.
        fragmentContext = null;
    }

    @Override
    public View getScrollTarget() {
        return listView;
    }

    @Override
    public boolean onOffsetChanged(SmoothAppBarLayout smoothAppBarLayout, View view, int verticalOffset) {
        Log.e("dev.user",""+verticalOffset);
        // Logs each offset, then lets the library align the app bar with the list's scroll
        // position.
        return Utils.syncOffset(smoothAppBarLayout, view, verticalOffset, getScrollTarget());
    }
}
