// Stand-in for Google Analytics (play-services-analytics), which no registry serves and which is
// not rebuilt here: builds an event hit as a map of its fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
        }

        public EventBuilder(String category, String action) {
            setCategory(category);
            setAction(action);
        }

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        /**
         * Plain keys here; the real builder writes "&ec"-style keys.
         */
        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
