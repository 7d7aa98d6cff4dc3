/*
 * Parses a response whose data object holds a list of songs, each with a name, an artist, a
 * thumbnail and a nested album that carries only a name.
 */
package com.ralnorex.stream.mate.data.temp;

import java.util.List;

// A Zing MP3 chart response.
public class Zing {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SongsBean> songs;

        public List<SongsBean> getSongs() {
            return songs;
        }

        public static class SongsBean {
            private String name;
            private String artist;
            private String thumbnail;
            /**
             * Album arrives as a nested object; only its name is kept.
             */
            private AlbumBean album;

            public String getName() {
                return name;
            }

            public String getArtist() {
                return artist;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public AlbumBean getAlbum() {
                return album;
            }

            public static class AlbumBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
