/*
 * Holds a list of genres, each with a title, a thumbnail and a playlist id. There are no setters
 * or constructors, so the fields stay null unless deserialization fills them.
 */
package com.ralnorex.stream.mate.data.genre;

import java.util.List;

// The bundled genre list (assets/genres.json).
public class Genres {
    private List<GenresBean> genres;

    public List<GenresBean> getGenres() {
        return genres;
    }

    public static class GenresBean {
        private String genreTitle;
        private String thumb;
        private String playListId;

        public String getGenreTitle() {
            return genreTitle;
        }

        public String getThumb() {
            return thumb;
        }

        public String getPlayListId() {
            return playListId;
        }
    }
}
