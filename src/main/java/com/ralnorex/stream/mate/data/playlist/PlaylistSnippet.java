/*
 * Title and thumbnail set of a playlist, used by both PlaylistItem and TempGenres.
 */
package com.ralnorex.stream.mate.data.playlist;

import com.ralnorex.stream.mate.data.thumb.Thumbnails;

public class PlaylistSnippet {
    private String title;
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
