/*
 * A chainable builder of event fields. getData returns the live map, while build returns a
 * separate copy.
 */
package model;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of one path-tracking event.
 */
public class EventData {
    private final HashMap<String, String> data = new HashMap<>();

    public EventData put(String key, String value) {
        data.put(key, value);
        return this;
    }

    public Map<String, String> getData() {
        return data;
    }

    public HashMap<String, String> build() {
        return new HashMap<>(data);
    }
}
