package com.ralnorex.stream.mate.data;

import com.ralnorex.stream.mate.data.video.VideoSnippet;

import java.util.List;

// A YouTube Data API v3 search list response.
public class SearchVideo {
    private String nextPageToken;
    private List<ItemsBean> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private VideoSnippet.ResourceIdBean id;
        private SnippetBean snippet;

        public VideoSnippet.ResourceIdBean getId() {
            return id;
        }

        public SnippetBean getSnippet() {
            return snippet;
        }

        // The snippet of a search result or an activity: the fields of a playlist item's
        public static class SnippetBean extends VideoSnippet {
        }
    }
}
