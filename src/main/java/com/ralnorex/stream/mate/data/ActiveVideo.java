package com.ralnorex.stream.mate.data;

import com.ralnorex.stream.mate.data.video.VideoSnippet;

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

        // The snippet of a search result or an activity: the fields of a playlist item's
        public static class SnippetBean extends VideoSnippet {
        }

        public static class ContentDetailsBean {
            private BulletinBean bulletin;

            public BulletinBean getBulletin() {
                return bulletin;
            }

            public static class BulletinBean {
                private VideoSnippet.ResourceIdBean resourceId;

                public VideoSnippet.ResourceIdBean getResourceId() {
                    return resourceId;
                }
            }
        }
    }
}
