package com.ralnorex.stream.mate.data.video;

// An item of a YouTube Data API v3 playlistItems list.
public class VideoItem {
    private VideoSnippet snippet;

    public VideoSnippet getSnippet() {
        return snippet;
    }
}
