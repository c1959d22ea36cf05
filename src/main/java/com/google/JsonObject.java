/*
 * Keeps named members in insertion order and, like JsonArray, stores JsonElement.NULL in place of
 * a null value.
 */
package com.google;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object; {@code entrySet()} gives its members in the order they were added.
 */
public final class JsonObject extends JsonElement {
    private final Map<String, JsonElement> members = new LinkedHashMap<>();

    /**
     * Adding a name again replaces its value but keeps its first position, as LinkedHashMap does.
     */
    public JsonObject add(String name, JsonElement value) {
        members.put(name, value == null ? NULL : value);
        return this;
    }

    @SuppressWarnings("rawtypes")
    public Set entrySet() {
        return members.entrySet();
    }
}
