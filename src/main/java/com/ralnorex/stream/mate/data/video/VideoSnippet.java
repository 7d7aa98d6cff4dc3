/*
 * Common snippet fields of a video. Search results and activities extend it, and its
 * ResourceIdBean serves as the id wherever a video is referenced.
 */
package com.ralnorex.stream.mate.data.video;

import com.ralnorex.stream.mate.data.thumb.Thumbnails;

public class VideoSnippet {
    /**
     * Kept as the raw string; nothing here parses it into a date.
     */
    private String publishedAt;
    private String title;
    private String description;
    private Thumbnails thumbnails;
    private String channelTitle;
    private ResourceIdBean resourceId;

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

    public ResourceIdBean getResourceId() {
        return resourceId;
    }

    /**
     * Carries just the videoId; SearchVideo's id and the activity bulletin reuse this type.
     */
    public static class ResourceIdBean {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
