/*
 * Checks browsing rules under Robolectric that need no running screen: when VideoAdapter asks for
 * another page, how VideoBean is built from playlist, search and video API models and survives a
 * Parcel, how the over-scroll helper moves a list, how Developer builds request URLs from the
 * stored hosts, and how it formats play times and publish dates. Each test builds its own objects.
 * Only the URL test changes shared app settings, and the date test restores the default time zone
 * it changes.
 */
package com.ralnorex.stream.mate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.gson.Gson;
import com.ralnorex.stream.mate.data.PlayListVideo;
import com.ralnorex.stream.mate.data.SearchVideo;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.ui.adapter.VideoAdapter;
import com.ralnorex.uilib.widget.OverScrollDecoratorHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {
    /**
     * The Robolectric application, used as the context for the adapter and the views below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pagingAsksOnceNearTheEndAndStopsAtTheEnd() {
        VideoAdapter adapter = new VideoAdapter(context);
        ArrayList<Object> list = new ArrayList<>();
        // Ten plain rows at positions 0 to 9 that differ only in their ids.
        for (int i = 0; i < 10; i++) list.add(new VideoBean("v" + i, "t", "d", "u", "c", "00:00", "", 0));
        adapter.setList(list);
        int[] asked = {0};
        adapter.setLoadMoreListener(() -> asked[0]++);
        FrameLayout parent = new FrameLayout(context);
        // The expected running count of page requests after each bind in bound. Position 4 asks
        // nothing and position 5 asks once. Binding 9 again before a refresh adds nothing, and
        // after notifyDataChanged it asks a second time. Once no more data is available it stops
        // asking.
        int[] expected = {0, 1, 1, 2, 2};
        int[] bound = {4, 5, 9, 9, 9};
        for (int i = 0; i < bound.length; i++) {
            // notifyDataChanged lets the adapter ask again after a page was requested; without it
            // the bind of position 9 at step 3 would leave the count at 1.
            if (i == 3) adapter.notifyDataChanged();
            if (i == 4) {
                adapter.setMoreDataAvailable(false);
                adapter.notifyDataChanged();
            }
            // A holder of the type the adapter reports for that position is created and bound
            // directly, which runs the load-more check without any layout.
            adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, adapter.getItemViewType(bound[i])), bound[i]);
            assertEquals("bind " + i, expected[i], asked[0]);
        }
    }

    @Test
    public void videoBeansComeFromPlaylistAndSearchPagesAndSurviveAParcel() {
        // With both sizes present the bean is expected to take the medium url; the second item,
        // with only high, falls back to it.
        String thumbs = "{\"medium\":{\"url\":\"m\"},\"high\":{\"url\":\"h\"}}";
        String snippet = "\"title\":\"T\",\"description\":\"D\",\"channelTitle\":\"C\",\"publishedAt\":\"P\"";
        // Three items: a full one with id a, an empty object, and one with id b that has only a
        // high thumbnail. The empty item is dropped, so two beans remain.
        PlayListVideo page = new Gson().fromJson("{\"items\":[{\"snippet\":{" + snippet + ",\"thumbnails\":" + thumbs
                + ",\"resourceId\":{\"videoId\":\"a\"}}},{},{\"snippet\":{" + snippet
                + ",\"thumbnails\":{\"high\":{\"url\":\"h\"}},\"resourceId\":{\"videoId\":\"b\"}}}]}", PlayListVideo.class);
        List<VideoBean> videos = VideoBean.getListFromResource(page);
        assertEquals(2, videos.size());
        VideoBean a = videos.get(0);
        // Playlist items carry no duration, so the bean gets 00:00.
        assertEquals("a T D m C 00:00 P", a.getVideoId() + " " + a.getVideoTitle() + " " + a.getVideoDescript() + " "
                + a.getVideoThumb() + " " + a.getChannelTitle() + " " + a.getDuration() + " " + a.getPublishedAt());
        assertEquals("b h", videos.get(1).getVideoId() + " " + videos.get(1).getVideoThumb());

        // Search results take the video id from id.videoId rather than from snippet.resourceId.
        SearchVideo found = new Gson().fromJson("{\"items\":[{\"id\":{\"videoId\":\"s\"},\"snippet\":{" + snippet
                + ",\"thumbnails\":{\"high\":{\"url\":\"h\"}}}}]}", SearchVideo.class);
        VideoBean s = VideoBean.getListFromResource(found).get(0);
        assertEquals("s T h C P", s.getVideoId() + " " + s.getVideoTitle() + " " + s.getVideoThumb() + " "
                + s.getChannelTitle() + " " + s.getPublishedAt());

        // A full video model brings its ISO 8601 duration, which the bean keeps unformatted as
        // PT3M5S.
        Video api = new Video().setId("v").setContentDetails(new VideoContentDetails().setDuration("PT3M5S"))
                .setSnippet(new com.google.api.services.youtube.model.VideoSnippet().setTitle("T").setChannelTitle("C")
                        .setPublishedAt(new DateTime(0)).setThumbnails(new ThumbnailDetails().setHigh(new Thumbnail().setUrl("h"))));
        VideoBean v = VideoBean.getListFromResource(Collections.singletonList(api)).get(0);
        assertEquals("v T h C PT3M5S", v.getVideoId() + " " + v.getVideoTitle() + " " + v.getVideoThumb() + " "
                + v.getChannelTitle() + " " + v.getDuration());

        // These are set after construction so the parcel check also covers fields the JSON doesn't
        // fill.
        a.setStt(7);
        a.setViewCount(42);
        Parcel parcel = Parcel.obtain();
        a.writeToParcel(parcel, 0);
        // Rewind before reading, or createFromParcel would start after the written data.
        parcel.setDataPosition(0);
        VideoBean back = VideoBean.CREATOR.createFromParcel(parcel);
        // The trailing space shows that getType() comes back as an empty string after the round
        // trip.
        assertEquals("a T D m C 00:00 P 7 42 ", back.getVideoId() + " " + back.getVideoTitle() + " " + back.getVideoDescript()
                + " " + back.getVideoThumb() + " " + back.getChannelTitle() + " " + back.getDuration() + " "
                + back.getPublishedAt() + " " + back.getStt() + " " + back.getViewCount() + " " + back.getType());

        // Equality goes by video id alone: same id with another title is equal, a different id is
        // not, and a string or null is never equal.
        assertEquals(a, new VideoBean("a", "other", "", "", "", "", "", 0));
        assertNotEquals(a, videos.get(1));
        assertFalse(a.equals("a"));
        assertFalse(a.equals(null));
    }

    @Test
    public void draggingPastTheStartMovesTheListWithTheFinger() {
        FrameLayout parent = new FrameLayout(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // A fixed 480 by 800 size with an explicit measure and layout gives the list real bounds,
        // so the touch events land inside it.
        parent.addView(list, new FrameLayout.LayoutParams(480, 800));
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 480, 800);
        OverScrollDecoratorHelper.setUpOverScroll(list, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // One down at y 100, then moves to 130, 160 and 190: a 90-pixel drag downward on a list
        // already at its top.
        for (int y = 100; y <= 190; y += 30) {
            parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 20, y, 0));
        }
        // For that 90-pixel drag the list is expected to move by 30 pixels, not by the full
        // distance.
        assertEquals(30f, list.getTranslationY(), 0.01f);
    }

    @Test
    public void urlsUseTheSetHostsAndOmitANullPageToken() {
        // Before this test stores any host, the default Google API and suggest hosts are used, and
        // the key and client params stay empty.
        assertEquals("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=PL&maxResults=25"
                + "&regionCode=VN&key=", Developer.getVideos("PL", "VN", 25));
        assertEquals("https://suggestqueries.google.com/complete/search?client=&output=toolbar&ds=yt&hl=en&q=a%20b",
                Developer.getSuggestUrl("a b"));
        // From here the stored API and suggest hosts point at the local server, so the later URLs
        // must start with its url.
        String host = Host.pointAppAtStandIn();
        assertEquals(host + "/youtube/v3/playlistItems?part=snippet&playlistId=PL&maxResults=25&regionCode=VN"
                + "&pageToken=p25&key=", Developer.getVideos("PL", "VN", 25, "p25"));
        // A null page token must give the same URL as the overload without one, so no pageToken
        // param is added.
        assertEquals(Developer.getVideos("PL", "VN", 10), Developer.getVideos("PL", "VN", 10, null));
        // The query is percent-encoded, a space as %20 and an ampersand as %26, so it can't split
        // the query string.
        assertEquals(host + "/youtube/v3/search?part=snippet&type=video&q=rock%20%26%20roll&maxResults=25&key=",
                Developer.getSearchVideos("rock & roll", null, 25));
        assertEquals(host + "/youtube/v3/search?part=snippet&type=video&q=x&maxResults=25&pageToken=p25&key=",
                Developer.getSearchVideos("x", "p25", 25));
        assertEquals(host + "/complete/search?client=&output=toolbar&ds=yt&hl=en&q=nova", Developer.getSuggestUrl("nova"));
    }

    @Test
    public void timesAndDatesAreFormatted() {
        // formatTime takes seconds and prints minutes and two-digit seconds. 65.9 is cut to 65,
        // giving 1:05, and 600 gives 10:00 with no hour part.
        assertEquals("0:00", Developer.formatTime(0));
        assertEquals("1:05", Developer.formatTime(65.9f));
        assertEquals("10:00", Developer.formatTime(600));

        TimeZone zone = TimeZone.getDefault();
        // With a default zone away from UTC, a Z-suffixed timestamp read as local time would give
        // the wrong age and fail the check.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            long now = System.currentTimeMillis();
            assertEquals("5 minutes ago", Developer.convertDate(utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", now - 300_000), null));
            assertEquals("3 hours ago", Developer.convertDate(utc("yyyy-MM-dd'T'HH:mm:ss'Z'", now - 10_800_000), null));
            // A plain timestamp with no zone is read in the default zone, here two minutes back.
            assertEquals("2 minutes ago", Developer.convertDate(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(now - 120_000)), null));
            // Text that matches no known pattern is returned unchanged.
            assertEquals("yesterday", Developer.convertDate("yesterday", null));
        } finally {
            // Restores the JVM-wide default so other tests in the same run see the usual zone.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Formats a moment in UTC with the given pattern, giving the Z-suffixed strings that the date
     * checks pass to convertDate.
     */
    private static String utc(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }
}
