/*
 * An ordered list of JSON values that stores JsonElement.NULL in place of a Java null, so
 * iteration never yields null.
 */
package com.google;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON array, iterated in order.
 */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
    private final List<JsonElement> elements = new ArrayList<>();

    /**
     * Returns this so adds can be chained.
     */
    public JsonArray add(JsonElement element) {
        elements.add(element == null ? NULL : element);
        return this;
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return elements.iterator();
    }
}
