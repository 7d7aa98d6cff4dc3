package com.ralnorex.stream.mate.data;

import com.ralnorex.stream.mate.data.thumb.Thumbnails;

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
        private IdBean id;
        private SnippetBean snippet;

        public IdBean getId() {
            return id;
        }

        public SnippetBean getSnippet() {
            return snippet;
        }

        public static class IdBean {
            private String videoId;

            public String getVideoId() {
                return videoId;
            }
        }

        public static class SnippetBean {
            private String publishedAt;
            private String title;
            private String description;
            private Thumbnails thumbnails;
            private String channelTitle;

            public String getPublishedAt() {
                return publishedAt;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public Thumbnails getThumbnails() {
                return thumbnails;
            }

            public String getChannelTitle() {
                return channelTitle;
            }
        }
    }
}
