/*
 * Holds the list under the key listfilm, and each film has a tube id, a name and a thumbnail link,
 * all stored as plain strings.
 */
package com.ralnorex.stream.mate.developer;

import java.util.List;

public class Film {
    private List<FilmBean> listfilm;

    public List<FilmBean> getListfilm() {
        return listfilm;
    }

    public static class FilmBean {
        private String tubeId;
        private String filmName;
        private String linkThumb;

        public String getTubeId() {
            return tubeId;
        }

        public String getFilmName() {
            return filmName;
        }

        public String getLinkThumb() {
            return linkThumb;
        }
    }
}
