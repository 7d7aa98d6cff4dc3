/*
 * Holds a channel's name and thumbnail string inside a nested ChannelBean.
 */
package com.ralnorex.stream.mate.data;

public class Channel {

    public static class ChannelBean {
        private String name;
        private String thumb;

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
