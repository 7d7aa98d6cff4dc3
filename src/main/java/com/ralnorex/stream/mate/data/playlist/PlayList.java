/*
 * Holds one playlist entry so it can be passed between Android components as a Parcel.
 * parseRespond builds a list of entries from a YouTube Data API playlist list response.
 * writeToParcel and the Parcel constructor share a fixed field order: two longs, seven strings,
 * then the selection flag as an int. isSelected is plain mutable state that is carried through
 * parcels along with the data.
 */
package com.ralnorex.stream.mate.data.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.PlaylistSnippet;

import java.util.ArrayList;
import java.util.List;

public class PlayList implements Parcelable {
    /**
     * parseRespond sets id and count to 0, so any other values come only from the setters or a
     * parcel.
     */
    private long id;
    private long count;
    /**
     * Exposed as getPlaylistId/setPlaylistId; parseRespond fills it with the API item's id.
     */
    private String idCode;
    private String title;
    /**
     * parseRespond always sets cate and tag to empty strings.
     */
    private String cate;
    private String tag;
    private String description;
    /**
     * Stored as text; parseRespond uses the toString form of the API's publish time.
     */
    private String publishedAt;
    private String thumbnail;
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping any two reads shifts every
     * later field into the wrong member.
     */
    protected PlayList(Parcel in) {
        id = in.readLong();
        count = in.readLong();
        idCode = in.readString();
        title = in.readString();
        cate = in.readString();
        tag = in.readString();
        description = in.readString();
        publishedAt = in.readString();
        thumbnail = in.readString();
        // Any nonzero int reads as selected, while writeToParcel only ever writes 1 or 0.
        isSelected = in.readInt() != 0;
    }

    /**
     * Leaves numbers at 0, strings null and isSelected false until the setters run.
     */
    public PlayList() {

    }

    public PlayList(long id, long count, String idCode, String title, String cate, String tag, String description, String publishedAt, String thumbnail) {
        this.id = id;
        this.count = count;
        this.idCode = idCode;
        this.title = title;
        this.cate = cate;
        this.tag = tag;
        this.description = description;
        this.publishedAt = publishedAt;
        this.thumbnail = thumbnail;
        // Every instance built by this constructor starts unselected, whatever it came from.
        this.isSelected = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(count);
        dest.writeString(idCode);
        dest.writeString(title);
        dest.writeString(cate);
        dest.writeString(tag);
        dest.writeString(description);
        dest.writeString(publishedAt);
        dest.writeString(thumbnail);
        dest.writeInt(isSelected ? 1 : 0);
    }

    /**
     * Parcelable requires this static CREATOR so Android can rebuild instances and typed arrays
     * from a parcel.
     */
    public static final Creator<PlayList> CREATOR = new Creator<PlayList>() {
        @Override
        public PlayList createFromParcel(Parcel in) {
            return new PlayList(in);
        }

        @Override
        public PlayList[] newArray(int size) {
            return new PlayList[size];
        }
    };

    public long getCount() {
        return count;
    }

    public long getId() {
        return id;
    }

    public String getPlaylistId() {
        return idCode;
    }

    public String getTitle() {
        return title;
    }

    public String getCate() {
        return cate;
    }

    public String getTag() {
        return tag;
    }

    public String getDescription() {
        return description;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setPlaylistId(String playlistId) {
        this.idCode = playlistId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Produces one PlayList per response item, in response order, using the item id, the snippet's
     * title, description, publish time and medium thumbnail URL. For example, a response with
     * three items yields three entries, each with id 0, count 0 and empty cate and tag.
     */
    public static ArrayList<PlayList> parseRespond(PlaylistListResponse response) {
        ArrayList<PlayList> playLists = new ArrayList<>();
        List<Playlist> list = response.getItems();
        for (Playlist item : list) {
            PlaylistSnippet snippet = item.getSnippet();
            playLists.add(new PlayList(0, 0, item.getId(),
                    snippet.getTitle(),
                    "",
                    "",
                    snippet.getDescription(),
                    snippet.getPublishedAt().toString(),
                    snippet.getThumbnails().getMedium().getUrl()));
        }

        return playLists;
    }
}
