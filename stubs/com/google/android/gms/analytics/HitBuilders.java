package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the analytics hit builders, which no registry serves: a hit is the map of the
 * fields that were set.
 */
public class HitBuilders {
    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> fields = new LinkedHashMap<>();

        HitBuilder(String type) {
            fields.put("type", type);
        }

        T set(String name, Object value) {
            fields.put(name, String.valueOf(value));
            return (T) this;
        }

        public T setCategory(String category) {
            return set("category", category);
        }

        public T setLabel(String label) {
            return set("label", label);
        }

        public T setValue(long value) {
            return set("value", value);
        }

        public T setCustomMetric(int index, float metric) {
            return set("metric" + index, metric);
        }

        /**
         * Keys here are plain names such as type and category, whereas Google Analytics' builders
         * key the map by measurement-protocol parameters such as &t and &ec.
         */
        public Map<String, String> build() {
            return new LinkedHashMap<>(fields);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            super("timing");
        }

        public TimingBuilder setVariable(String variable) {
            return set("variable", variable);
        }
    }
}
