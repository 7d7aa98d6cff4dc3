/*
 * Video record that is passed through parcels, with static getListFromResource overloads that turn
 * each source response into an ArrayList of VideoBean. The sources are playlist items, search
 * results, activities, a film list, API Video objects, Zing and Itune. Most overloads fill gaps
 * with fixed values: duration "00:00", view count 0, and for non-video sources the current time as
 * the publish date. equals and hashCode look only at videoId, so beans sharing an id count as the
 * same video in lists and hash sets. The Parcel constructor must read fields in the same order
 * writeToParcel writes them.
 */
package com.ralnorex.stream.mate.data.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnorex.stream.mate.data.ActiveVideo;
import com.ralnorex.stream.mate.data.PlayListVideo;
import com.ralnorex.stream.mate.data.SearchVideo;
import com.ralnorex.stream.mate.data.temp.Itune;
import com.ralnorex.stream.mate.data.temp.Zing;
import com.ralnorex.stream.mate.developer.Film;
import com.google.api.services.youtube.model.Video;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoBean implements Parcelable {
    /**
     * The only key for equals and hashCode; the Zing overload leaves it null.
     */
    private String videoId;
    private String videoTitle;
    private String videoDescript;
    /**
     * Empty for content beans; only the single-String constructor and setType give it another
     * value.
     */
    private String type;
    private String videoThumb;
    private String channelTitle;
    /**
     * Most converters store "00:00"; only the List<Video> overload stores the API's contentDetails
     * duration string.
     */
    private String duration;
    private String publishedAt;
    /**
     * Every converter passes 0 here.
     */
    private long viewCount;

    /**
     * Starts at 0 and changes only through setStt; it travels in parcels like the other fields.
     */
    private int stt;

    /**
     * Reads eight strings, a long, then an int, which mirrors writeToParcel field for field.
     */
    public VideoBean(Parcel in) {
        videoId = in.readString();
        videoTitle = in.readString();
        videoDescript = in.readString();
        type = in.readString();
        videoThumb = in.readString();
        channelTitle = in.readString();
        duration = in.readString();
        publishedAt = in.readString();
        viewCount = in.readLong();
        stt = in.readInt();
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    /**
     * There is no type parameter, so type is forced to "" and stt to 0.
     */
    public VideoBean(String videoId, String videoTitle, String videoDescript, String videoThumb, String channelTitle, String duration, String publishedAt, long viewCount) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoDescript = videoDescript;
        this.videoThumb = videoThumb;
        this.channelTitle = channelTitle;
        this.duration = duration;
        this.viewCount = viewCount;
        this.publishedAt = publishedAt;
        this.type = "";
        this.stt = 0;
    }

    /**
     * Builds a placeholder whose fields are all empty or 0 except type. Because equals compares
     * only videoId, new VideoBean("a").equals(new VideoBean("b")) is true: both ids are "".
     */
    public VideoBean(String type) {
        this.type = type;
        this.videoId = "";
        this.videoTitle = "";
        this.videoDescript = "";
        this.videoThumb = "";
        this.channelTitle = "";
        this.duration = "";
        this.viewCount = 0;
        this.publishedAt = "";
        this.stt = 0;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(videoTitle);
        dest.writeString(videoDescript);
        dest.writeString(type);
        dest.writeString(videoThumb);
        dest.writeString(channelTitle);
        dest.writeString(duration);
        dest.writeString(publishedAt);
        dest.writeLong(viewCount);
        dest.writeInt(stt);
    }

    public String getVideoDescript() {
        return videoDescript;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getDuration() {
        return duration;
    }

    public long getViewCount() {
        return viewCount;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public static ArrayList<VideoBean> getListFromResource(PlayListVideo list) {
        List<VideoItem> itemsBeans = list.getItems();
        // Items with a null snippet are skipped, so the result can be shorter than the input.
        ArrayList<VideoItem> items = new ArrayList<>(itemsBeans);
        ArrayList<VideoBean> videos = new ArrayList<>();
        for (VideoItem item : items) {
            String thumb = null;
            VideoSnippet snippetBean = item.getSnippet();
            if (snippetBean != null) {
                // If the thumbnails object or the high size is missing, the exception is swallowed
                // and thumb stays null, but the bean is still added.
                try {
                    if (snippetBean.getThumbnails().getMedium() != null) {
                        thumb = snippetBean.getThumbnails().getMedium().getUrl();
                    } else {
                        thumb = snippetBean.getThumbnails().getHigh().getUrl();
                    }
                } catch (Exception e) {
                }
                // The video id comes from the snippet's resourceId, not from the item's own id.
                videos.add(new VideoBean(snippetBean.getResourceId().getVideoId(),
                        snippetBean.getTitle(),
                        snippetBean.getDescription(),
                        thumb,
                        snippetBean.getChannelTitle(),
                        "00:00",
                        snippetBean.getPublishedAt(),
                        0));
            }
        }
        return videos;
    }

    /**
     * Search results prefer the medium thumbnail and fall back to high; unlike the playlist
     * overload, no exception is caught here.
     */
    public static ArrayList<VideoBean> getListFromResource(SearchVideo list) {
        List<SearchVideo.ItemsBean> itemsBeans = list.getItems();
        ArrayList<SearchVideo.ItemsBean> items = new ArrayList<>(itemsBeans);
        ArrayList<VideoBean> videos = new ArrayList<>();
        for (SearchVideo.ItemsBean item : items) {
            SearchVideo.ItemsBean.SnippetBean snippetBean = item.getSnippet();
            String thumb;
            if (snippetBean.getThumbnails().getMedium() != null) {
                thumb = snippetBean.getThumbnails().getMedium().getUrl();
            } else {
                thumb = snippetBean.getThumbnails().getHigh().getUrl();
            }
            videos.add(new VideoBean(item.getId().getVideoId(),
                    snippetBean.getTitle(),
                    snippetBean.getDescription(),
                    thumb,
                    snippetBean.getChannelTitle(),
                    "00:00",
                    snippetBean.getPublishedAt(),
                    0));
        }

        return videos;
    }

    /**
     * The video id is taken from the activity's contentDetails bulletin resourceId.
     */
    public static ArrayList<VideoBean> getListFromResource(ActiveVideo list) {
        List<ActiveVideo.ItemsBean> itemsBeans = list.getItems();
        ArrayList<ActiveVideo.ItemsBean> items = new ArrayList<>(itemsBeans);
        ArrayList<VideoBean> videos = new ArrayList<>();
        for (ActiveVideo.ItemsBean item : items) {
            ActiveVideo.ItemsBean.SnippetBean snippetBean = item.getSnippet();
            ActiveVideo.ItemsBean.ContentDetailsBean contentDetailsBean = item.getContentDetails();
            String thumb;
            if (snippetBean.getThumbnails().getMedium() != null) {
                thumb = snippetBean.getThumbnails().getMedium().getUrl();
            } else {
                thumb = snippetBean.getThumbnails().getHigh().getUrl();
            }
            videos.add(new VideoBean(contentDetailsBean.getBulletin().getResourceId().getVideoId(),
                    snippetBean.getTitle(),
                    snippetBean.getDescription(),
                    thumb,
                    snippetBean.getChannelTitle(),
                    "00:00",
                    snippetBean.getPublishedAt(),
                    0));
        }

        return videos;
    }

    public static ArrayList<VideoBean> getListFromResource(Film list) {
        // A null input returns null rather than an empty list, so callers of this overload must
        // check for null.
        if (list != null) {
            ArrayList<Film.FilmBean> filmBeans = new ArrayList<>(list.getListfilm());
            // The current time is formatted once per call, so every bean from one call shares the
            // same publishedAt text.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            String currentDate = dateFormat.format(new Date());

            ArrayList<VideoBean> videoBeans = new ArrayList<>();
            for (Film.FilmBean bean : filmBeans) {
                videoBeans.add(new VideoBean(bean.getTubeId(),
                        bean.getFilmName(),
                        "Youtube Film",
                        bean.getLinkThumb(),
                        "Youtube Film",
                        "00:00",
                        currentDate, 0));
            }
            return videoBeans;
        } else {

            return null;
        }
    }

    /**
     * Always uses the high thumbnail, the real duration and the API publish time; the local
     * timestamp built here is not put into any bean.
     */
    public static ArrayList<VideoBean> getListFromResource(List<Video> list) {
        ArrayList<VideoBean> videoBeans = new ArrayList<>();
        String currentDate;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        currentDate = dateFormat.format(new Date());
        ArrayList<VideoBean> videos = new ArrayList<>();

        for (Video item : list) {
            videos.add(new VideoBean(item.getId(),
                    item.getSnippet().getTitle(),
                    item.getSnippet().getDescription(),
                    item.getSnippet().getThumbnails().getHigh().getUrl(),
                    item.getSnippet().getChannelTitle(),
                    item.getContentDetails().getDuration(),
                    item.getSnippet().getPublishedAt().toString(),
                    0
            ));
        }

        return videos;
    }

    /**
     * Every bean gets a null videoId. The artist goes into the description slot, and the album
     * name goes into the channel slot, or "" when there is no album.
     */
    public static ArrayList<VideoBean> getListFromResource(Zing list) {
        ArrayList<Zing.DataBean.SongsBean> songsBeans = new ArrayList<>(list.getData().getSongs());
        String currentDate;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        currentDate = dateFormat.format(new Date());

        ArrayList<VideoBean> videos = new ArrayList<>();
        for (Zing.DataBean.SongsBean bean : songsBeans) {
            videos.add(new VideoBean(null, bean.getName(), bean.getArtist(), bean.getThumbnail(), (bean.getAlbum() != null) ? bean.getAlbum().getName() : "", "00:00", currentDate, 0));
        }
        return videos;
    }

    /**
     * Uses the third image (index 2), so each entry needs at least three images. The collection
     * name label becomes videoId and the title label goes into the channel slot.
     */
    public static ArrayList<VideoBean> getListFromResource(Itune list) {
        ArrayList<Itune.FeedBean.EntryBean> beans = new ArrayList<>(list.getFeed().getEntry());
        String currentDate;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        currentDate = dateFormat.format(new Date());

        ArrayList<VideoBean> videos = new ArrayList<>();
        for (Itune.FeedBean.EntryBean bean : beans) {
            videos.add(new VideoBean(bean.getCollection().getName().getLabel(), bean.getName().getLabel(), bean.getArtist().getLabel(),
                    bean.getImage().get(2).getLabel(), bean.getTitle().getLabel(), "00:00", currentDate, 0));
        }
        return videos;
    }

    /**
     * Starts from identity, then compares videoIds after a cast. If obj is null or not a
     * VideoBean, or if this videoId is null, the exception is caught. For a null obj the result is
     * false; otherwise it stays identity. Two beans with id "abc" are equal, while a bean with a
     * null id equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        boolean compare = this == obj;
        try {
            VideoBean bean = (VideoBean) obj;
            compare = this.videoId.equals(bean.videoId);
        } catch (Exception e) {

        }
        return compare;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal non-null ids give equal hashes, and a null id hashes to 0.
        return videoId == null ? 0 : videoId.hashCode();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoDescript(String videoDescript) {
        this.videoDescript = videoDescript;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public int getStt() {
        return stt;
    }

    public void setStt(int stt) {
        this.stt = stt;
    }
}
