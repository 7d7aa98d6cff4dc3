package com.ralnorex.stream.mate.data;

import com.ralnorex.stream.mate.data.video.VideoItem;

import java.util.List;

// A YouTube Data API v3 playlistItems list response.
public class PlayListVideo {
    private String nextPageToken;
    private List<VideoItem> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<VideoItem> getItems() {
        return items;
    }
}
