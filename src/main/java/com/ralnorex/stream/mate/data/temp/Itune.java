/*
 * Parses a feed whose entry list holds songs. Each entry gives its name, artist, image list, title
 * and collection name. Every text value comes wrapped in a LabelBean, the JSON shape that holds a
 * single label string.
 */
package com.ralnorex.stream.mate.data.temp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// An iTunes top songs RSS feed (JSON form).
public class Itune {
    private FeedBean feed;

    public FeedBean getFeed() {
        return feed;
    }

    /**
     * Shared wrapper for any value that arrives as an object with one label field.
     */
    public static class LabelBean {
        private String label;

        public String getLabel() {
            return label;
        }
    }

    public static class FeedBean {
        private List<EntryBean> entry;

        public List<EntryBean> getEntry() {
            return entry;
        }

        public static class EntryBean {
            /**
             * SerializedName maps JSON keys containing a colon, which cannot be Java identifiers,
             * onto these fields.
             */
            @SerializedName("im:collection")
            private CollectionBean collection;
            @SerializedName("im:name")
            private LabelBean name;
            @SerializedName("im:artist")
            private LabelBean artist;
            /**
             * One label per image, kept in the JSON order.
             */
            @SerializedName("im:image")
            private List<LabelBean> image;
            /**
             * Not annotated, so it maps to the plain key title.
             */
            private LabelBean title;

            public CollectionBean getCollection() {
                return collection;
            }

            public LabelBean getName() {
                return name;
            }

            public LabelBean getArtist() {
                return artist;
            }

            public List<LabelBean> getImage() {
                return image;
            }

            public LabelBean getTitle() {
                return title;
            }

            public static class CollectionBean {
                @SerializedName("im:name")
                private LabelBean name;

                public LabelBean getName() {
                    return name;
                }
            }
        }
    }
}
