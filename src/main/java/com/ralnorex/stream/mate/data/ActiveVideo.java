package com.ralnorex.stream.mate.data;

import com.ralnorex.stream.mate.data.thumb.Thumbnails;

import java.util.List;

// A YouTube Data API v3 activities list response (bulletin posts of videos).
public class ActiveVideo {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private SnippetBean snippet;
        private ContentDetailsBean contentDetails;

        public SnippetBean getSnippet() {
            return snippet;
        }

        public ContentDetailsBean getContentDetails() {
            return contentDetails;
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

        public static class ContentDetailsBean {
            private BulletinBean bulletin;

            public BulletinBean getBulletin() {
                return bulletin;
            }

            public static class BulletinBean {
                private ResourceIdBean resourceId;

                public ResourceIdBean getResourceId() {
                    return resourceId;
                }

                public static class ResourceIdBean {
                    private String videoId;

                    public String getVideoId() {
                        return videoId;
                    }
                }
            }
        }
    }
}
