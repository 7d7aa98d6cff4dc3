/*
 * Lists genre entries, each with a type, a playlist id and a playlist snippet.
 */
package com.ralnorex.stream.mate.data.genre;

import com.ralnorex.stream.mate.data.playlist.PlaylistSnippet;

import java.util.List;

// The bundled genre playlists (assets/genres-info.json); type "HEADER" marks a spacing row.
public class TempGenres {
    private List<GenresBean> genres;

    public List<GenresBean> getGenres() {
        return genres;
    }

    public static class GenresBean {
        private String type;
        private String playlistId;
        private PlaylistSnippet snippet;

        /**
         * Only the type is set, so rows built in code have a null playlistId and snippet;
         * consumers must check the type before reading them.
         */
        public GenresBean(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public String getPlaylistId() {
            return playlistId;
        }

        public PlaylistSnippet getSnippet() {
            return snippet;
        }
    }
}
