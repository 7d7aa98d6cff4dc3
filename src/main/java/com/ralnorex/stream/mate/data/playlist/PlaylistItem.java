package com.ralnorex.stream.mate.data.playlist;

// An item of a YouTube Data API v3 playlists list.
public class PlaylistItem {
    private PlaylistSnippet snippet;

    public PlaylistSnippet getSnippet() {
        return snippet;
    }
}
