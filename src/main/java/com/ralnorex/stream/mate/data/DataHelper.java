/*
 * Keeps videos, favorites, local playlists and remote playlists in one SQLite database. Videolist
 * holds one row per video id, and both Favorite and MyList point into it by vid, so a video saved
 * from either path shares one copy of its fields. MyPlayList holds local playlist headers whose
 * count column is kept by hand: addToPlaylist raises it and deleteVideoFromPlayList lowers it.
 * SynPlayList stores remote playlists keyed by plID. Most public methods open the database, run
 * their statements and close it before returning, so each call stands on its own.
 */
package com.ralnorex.stream.mate.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnorex.stream.mate.data.playlist.PlayList;
import com.ralnorex.stream.mate.data.video.VideoBean;

import java.util.ArrayList;

/**
 * Data handle apis for local database
 */

public class DataHelper extends SQLiteOpenHelper {

    private static final String TAG = DataHelper.class.getSimpleName();
    /**
     * Table names used in the SQL below; several statements also spell these names out literally,
     * so renaming a table means changing both places.
     */
    private static final String PLAYLIST_TAB = "Playlist";
    private static final String VIDEO_TAB = "Videolist";
    private static final String FAVORITE_TAB = "Favorite";
    private static final String MYLIST_TAB = "MyList";
    private static final String MYPLAYLIST_TAB = "MyPlayList";
    private static final String SYNPLAYLIST = "SynPlayList";

    /**
     * Opens or creates the named database at schema version 2; a database stored at a lower
     * version passes through onUpgrade.
     */
    public DataHelper(Context context, String name) {
        super(context, name, null, 2);
    }

    /**
     * Called when the database file has no schema yet; IF NOT EXISTS makes a repeated run
     * harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS 'Playlist'(\n" +
                "  pid\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n" +
                "  pname TEXT NOT NULL\n)");
        // vid is UNIQUE, so a second insert of the same video is rejected and the first row stays,
        // which is how favorites and playlists share one copy.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'Videolist'(\n" +
                "  vid TEXT NOT NULL UNIQUE,\n" +
                "  title TEXT NOT NULL,\n" +
                "  descript TEXT,\n" +
                "  thumb TEXT NOT NULL DEFAULT 'placeholder.png',\n" +
                "  channel_title TEXT,\n" +
                "  duration TEXT,\n" +
                "  view_count INTEGER,\n" +
                "  publish_at TEXT\n" +
                ");");
        // fid grows with each insert, which gives getFavoriteVideo its order; a UNIQUE vid lets a
        // video be favorited at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'Favorite'(\n" +
                "  fid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "  vid TEXT UNIQUE\n" +
                ");");
        // Links a video to a MyPlayList row by mpid; there is no key, so the same video can be
        // linked to one playlist more than once.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'MyList'(\n" +
                "  vid\tTEXT,\n" +
                "  mpid INTEGER NOT NULL\n)");
        // cate and tag hold the playlist id string and the thumbnail, as createPlaylist writes
        // them; count is not derived from MyList.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'MyPlayList'(\n" +
                "mpid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "title TEXT,\n" +
                "cate TEXT,\n" +
                "tag TEXT,\n" +
                "count INTEGER\n);");
        // plID is UNIQUE per remote playlist; getAllPlayList reads these columns by position, so
        // their order matters.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'SynPlayList'(\n" +
                "spId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "plID TEXT NOT NULL UNIQUE,\n" +
                "count INTEGER,\n" +
                "title TEXT,\n" +
                "description TEXT,\n" +
                "thumb TEXT);");
    }

    /**
     * Adds MyList, MyPlayList and SynPlayList when they are absent; existing tables and rows,
     * including Playlist, Videolist and Favorite, are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            db.execSQL("CREATE TABLE IF NOT EXISTS 'MyList'(\n" +
                    "  vid\tTEXT,\n" +
                    "  mpid INTEGER NOT NULL\n)");
            db.execSQL("CREATE TABLE IF NOT EXISTS 'MyPlayList'(\n" +
                    "mpid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "title TEXT,\n" +
                    "cate TEXT,\n" +
                    "tag TEXT,\n" +
                    "count INTEGER\n);");
            db.execSQL("CREATE TABLE IF NOT EXISTS 'SynPlayList'(\n" +
                    "spId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "plID TEXT NOT NULL UNIQUE,\n" +
                    "count INTEGER,\n" +
                    "title TEXT,\n" +
                    "description TEXT,\n" +
                    "thumb TEXT);");
        }
    }

    /**
     * Writes the video's fields as one Videolist row, which is rejected when that vid is already
     * stored.
     */
    private void addVideoToPlaylist(int playlistId, VideoBean video) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("vid", video.getVideoId());
        values.put("title", video.getVideoTitle());
        values.put("descript", video.getVideoDescript());
        values.put("thumb", video.getVideoThumb());
        values.put("channel_title", video.getChannelTitle());
        values.put("duration", video.getDuration());
        values.put("view_count", video.getViewCount());
        values.put("publish_at", video.getPublishedAt());
        db.insert(VIDEO_TAB, null, values);
    }

    private boolean exitInPlayList(int playlistId, String videoId) {
        SQLiteDatabase db = getReadableDatabase();
        db.rawQuery("SELECT * FROM Videolist WHERE pid = " + playlistId + " AND vid = '" + videoId + "'", null);

        return true;
    }

    /**
     * Builds the Videolist column values for a video with the same keys the inserts below use; it
     * writes nothing itself.
     */
    private ContentValues createFavoriteVideo(VideoBean video) {
        ContentValues values = new ContentValues();
        values.put("vid", video.getVideoId());
        values.put("title", video.getVideoTitle());
        values.put("descript", video.getVideoDescript());
        values.put("thumb", video.getVideoThumb());
        values.put("channel_title", video.getChannelTitle());
        values.put("duration", video.getDuration());
        values.put("view_count", video.getViewCount());
        values.put("publish_at", video.getPublishedAt());

        return values;
    }

    /**
     * Adds the Favorite link while values holds only vid, then fills the remaining columns into
     * the same object for the Videolist row; a repeated vid leaves both existing rows unchanged.
     */
    public void addToFavorite(VideoBean video) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("vid", video.getVideoId());
        db.insert(FAVORITE_TAB, null, values);
        values.put("title", video.getVideoTitle());
        values.put("descript", video.getVideoDescript());
        values.put("thumb", video.getVideoThumb());
        values.put("channel_title", video.getChannelTitle());
        values.put("duration", video.getDuration());
        values.put("view_count", video.getViewCount());
        values.put("publish_at", video.getPublishedAt());
        db.insert(VIDEO_TAB, null, values);
        db.close();
    }

    /**
     * Get favorite video in local database
     */
    public ArrayList<VideoBean> getFavoriteVideo() {
        ArrayList<VideoBean> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The join drops Favorite rows whose video has no Videolist row, and ORDER BY fid returns
        // the oldest favorite first.
        Cursor cs = db.rawQuery("SELECT Videolist.* FROM Videolist JOIN Favorite USING (vid) ORDER BY fid", null);
        if (cs.moveToFirst()) {
            do {
                // Columns are looked up by name, so added columns or a different column order in
                // Videolist do not shift these reads.
                String videoId = cs.getString(cs.getColumnIndex("vid"));
                String videoTitle = cs.getString(cs.getColumnIndex("title"));
                String videoDescript = cs.getString(cs.getColumnIndex("descript"));
                String videoThumb = cs.getString(cs.getColumnIndex("thumb"));
                String channelTitle = cs.getString(cs.getColumnIndex("channel_title"));
                String duration = cs.getString(cs.getColumnIndex("duration"));
                long viewCount = cs.getLong(cs.getColumnIndex("view_count"));
                String publishedAt = cs.getString(cs.getColumnIndex("publish_at"));

                // The constructor takes publishedAt before viewCount, the reverse of the column
                // order.
                list.add(new VideoBean(videoId, videoTitle, videoDescript, videoThumb, channelTitle, duration, publishedAt, viewCount));
            } while (cs.moveToNext());
        }
        cs.close();
        db.close();

        return list;
    }

    /**
     * Reads only the Favorite table, so ids whose Videolist row is missing still appear here.
     */
    public ArrayList<String> getFavoriteVideoId() {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cs = db.rawQuery("SELECT vid FROM Favorite", null);
        if (cs.moveToFirst()) {
            do {
                String videoId = cs.getString(cs.getColumnIndex("vid"));
                list.add(videoId);
            } while (cs.moveToNext());
        }
        cs.close();
        db.close();

        return list;
    }

    /**
     * Removes a video from favorites; its Videolist row is deleted only when no MyList row still
     * uses it, so playlist entries keep their data.
     */
    public boolean deleteVideo(VideoBean videoBean) {
        SQLiteDatabase db = getWritableDatabase();
        // For example, a vid linked in some playlist keeps its Videolist row here, while a vid
        // that is only a favorite loses it.
        db.execSQL("DELETE FROM '" + VIDEO_TAB + "' WHERE vid = ? AND vid NOT IN (SELECT vid FROM " + MYLIST_TAB + ")", new Object[]{videoBean.getVideoId()});
        db.execSQL("DELETE FROM '" + FAVORITE_TAB + "' WHERE vid = ?", new Object[]{videoBean.getVideoId()});
        db.close();
        return true;
    }

    public boolean addToPlaylist(VideoBean video, int playlistId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("vid", video.getVideoId());
        values.put("mpid", playlistId);
        // mpid must be removed before the Videolist insert, because Videolist has no such column
        // and the insert would be rejected.
        db.insert(MYLIST_TAB, null, values);
        values.remove("mpid");
        values.put("title", video.getVideoTitle());
        values.put("descript", video.getVideoDescript());
        values.put("thumb", video.getVideoThumb());
        values.put("channel_title", video.getChannelTitle());
        values.put("duration", video.getDuration());
        values.put("view_count", video.getViewCount());
        values.put("publish_at", video.getPublishedAt());
        db.insert(VIDEO_TAB, null, values);

        //increase  count
        Cursor s = db.rawQuery("SELECT count FROM " + MYPLAYLIST_TAB + " WHERE mpid=" + playlistId, null);
        // Read then write: a stored count of 4 becomes 5. Repeated links raise it each time, and
        // when no MyPlayList row has this mpid the link is still written but no count changes.
        if (s.moveToFirst()) {
            ContentValues cv = new ContentValues();
            int count = s.getInt(s.getColumnIndex("count"));
            cv.put("count", count + 1);
            db.update(MYPLAYLIST_TAB, cv, "mpid=" + playlistId, null);
            cv.clear();
        }
        s.close();
        values.clear();
        db.close();
        return true;
    }

    /**
     * Get all play list in local database
     */
    public ArrayList<PlayList> getPlayLists() {
        ArrayList<PlayList> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cs = db.rawQuery("SELECT * FROM " + MYPLAYLIST_TAB, null);
        if (cs.moveToFirst()) {
            do {
                // The id string comes from cate and the thumbnail from tag; each fills two
                // constructor arguments, and two more are the fixed strings shown.
                int id = cs.getInt(cs.getColumnIndex("mpid"));
                String title = cs.getString(cs.getColumnIndex("title"));
                String idCode = cs.getString(cs.getColumnIndex("cate"));
                String thumb = cs.getString(cs.getColumnIndex("tag"));
                int count = cs.getInt(cs.getColumnIndex("count"));
                list.add(new PlayList(id, count, idCode, title, idCode, thumb, "Play List", "00", thumb));
            } while (cs.moveToNext());
        }
        cs.close();
        db.close();

        return list;
    }

    /**
     * Stores a local playlist header; mpid comes from AUTOINCREMENT, and the PlayList's own
     * numeric id is not written.
     */
    public boolean createPlaylist(PlayList playList) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", playList.getTitle());
        values.put("cate", playList.getPlaylistId());
        values.put("tag", playList.getThumbnail());
        values.put("count",playList.getCount());
        db.insert(MYPLAYLIST_TAB, null, values);

        return true;
    }

    /**
     * Selects the Videolist rows whose vid is linked to this playlist in MyList; IN returns each
     * video once even when it is linked twice, and with no ORDER BY the row order is left to
     * SQLite.
     */
    public ArrayList<VideoBean> getPlayListVideo(int playlistId) {
        ArrayList<VideoBean> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cs = db.rawQuery("SELECT * FROM " + VIDEO_TAB + " WHERE vid IN (SELECT vid FROM " + MYLIST_TAB + " WHERE mpid=" + playlistId + ")", null);
        if (cs.moveToFirst()) {
            do {
                String videoId = cs.getString(cs.getColumnIndex("vid"));
                String videoTitle = cs.getString(cs.getColumnIndex("title"));
                String videoDescript = cs.getString(cs.getColumnIndex("descript"));
                String videoThumb = cs.getString(cs.getColumnIndex("thumb"));
                String channelTitle = cs.getString(cs.getColumnIndex("channel_title"));
                String duration = cs.getString(cs.getColumnIndex("duration"));
                long viewCount = cs.getLong(cs.getColumnIndex("view_count"));
                String publishedAt = cs.getString(cs.getColumnIndex("publish_at"));


                list.add(new VideoBean(videoId, videoTitle, videoDescript, videoThumb, channelTitle, duration, publishedAt, viewCount));
            } while (cs.moveToNext());
        }
        cs.close();
        db.close();

        return list;
    }

    /**
     * Removes every link between this video and the playlist, then lowers count by the number of
     * rows just deleted.
     */
    public boolean deleteVideoFromPlayList(VideoBean videoBean, String playlistId) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM '" + MYLIST_TAB + "' WHERE vid = ? AND mpid=?;", new Object[]{videoBean.getVideoId(), playlistId});
        // changes() reports the rows changed by the DELETE just above, so these two statements
        // must stay in this order; removing 2 duplicate links takes a count of 5 to 3, and a
        // missing link leaves it as is.
        db.execSQL("UPDATE '" + MYPLAYLIST_TAB + "' SET count = count - changes() WHERE mpid=?;", new Object[]{playlistId});
        db.close();
        return true;
    }

    /**
     * Deletes the playlist header and all its links; the Videolist rows stay, so favorites that
     * share them are unaffected.
     */
    public boolean deletePlayList(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM '" + MYPLAYLIST_TAB + "' WHERE mpid = '" + id + "'");
        db.execSQL("DELETE FROM '" + MYLIST_TAB + "' WHERE mpid=" + id + ";");
        db.close();
        return true;
    }

    /**
     * Inserts a remote playlist only when its plID is not stored yet; returns the new row id cast
     * to int, 0 when it was already present, or -1 if the insert fails.
     */
    public int addYoutubePlaylist(PlayList playList) {
        int result = 0;
        SQLiteDatabase db = getWritableDatabase();
        // count(*) always yields one row, so moveToFirst succeeds and a count of 0 means the
        // playlist is new.
        Cursor s = db.rawQuery("SELECT count(*) FROM SynPlayList WHERE plID = ?", new String[]{String.valueOf(playList.getPlaylistId())});
        if (s.moveToFirst()) {
            int count = s.getInt(0);
            if (count == 0) {
                ContentValues values = new ContentValues();
                values.put("plID", playList.getPlaylistId());
                values.put("count", playList.getCount());
                values.put("title", playList.getTitle());
                values.put("description", playList.getDescription());
                values.put("thumb", playList.getThumbnail());
                // spId as the null-column hack only matters for an empty values set, which this
                // never is.
                result = (int) db.insert(SYNPLAYLIST, "spId", values);
            }
        }
        s.close();
        db.close();
        return result;
    }

    /**
     * Deletes by the remote plID, not by spId, and returns true whether or not a row matched.
     */
    public boolean removeYoutubePlaylist(PlayList playList) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM '" + SYNPLAYLIST + "' WHERE plID = ?", new Object[]{playList.getPlaylistId()});
        db.close();
        return true;
    }

    public ArrayList<PlayList> getAllPlayList() {
        ArrayList<PlayList> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Creates the table first so the read below works even when neither onCreate nor onUpgrade
        // has added it.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'SynPlayList'(\n" +
                "spId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "plID TEXT NOT NULL UNIQUE,\n" +
                "count INTEGER,\n" +
                "title TEXT,\n" +
                "description TEXT,\n" +
                "thumb TEXT);");
        Cursor cs = db.rawQuery("SELECT * FROM SynPlayList", null);
        if (cs.moveToFirst()) {
            do {
                PlayList playList = new PlayList();
                // Columns are read by index in the declared order: spId, plID, count, title,
                // description, thumb.
                playList.setId(cs.getInt(0));
                playList.setPlaylistId(cs.getString(1));
                playList.setCount(cs.getInt(2));
                playList.setTitle(cs.getString(3));
                playList.setDescription(cs.getString(4));
                playList.setThumbnail(cs.getString(5));
                list.add(playList);
            } while (cs.moveToNext());
        }
        // Errors while closing are swallowed, so the list built above is still returned.
        try {
            cs.close();
            db.close();
        } catch (Exception e) {
            //ignore
        }
        return list;
    }
}
