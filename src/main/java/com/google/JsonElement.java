/*
 * The base of the JSON tree. The is* checks test identity with NULL or the runtime class, and the
 * getAs* methods cast without checking.
 */
package com.google;

/**
 * A JSON value: null, a primitive (string, number or boolean), an array or an object.
 */
public abstract class JsonElement {
    /** The JSON null. */
    public static final JsonElement NULL = new JsonElement() {
    };

    /**
     * Package-private, so only this package can add element kinds.
     */
    JsonElement() {
    }

    public boolean isJsonNull() {
        return this == NULL;
    }

    public boolean isJsonPrimitive() {
        return this instanceof JsonPrimitive;
    }

    public boolean isJsonArray() {
        return this instanceof JsonArray;
    }

    public boolean isJsonObject() {
        return this instanceof JsonObject;
    }

    /**
     * Throws ClassCastException when this is not a JsonPrimitive, so check isJsonPrimitive first.
     */
    public JsonPrimitive getAsJsonPrimitive() {
        return (JsonPrimitive) this;
    }

    public JsonArray getAsJsonArray() {
        return (JsonArray) this;
    }

    public JsonObject getAsJsonObject() {
        return (JsonObject) this;
    }
}
