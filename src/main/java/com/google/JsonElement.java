package com.google;

/**
 * A JSON value: null, a primitive (string, number or boolean), an array or an object.
 * {@code f()}, {@code d()}, {@code c()} and {@code e()} tell which; {@code a()}, {@code g()} and
 * {@code b()} give it as a primitive, an array or an object.
 */
public abstract class JsonElement {
    /** The JSON null. */
    public static final JsonElement NULL = new JsonElement() {
    };

    JsonElement() {
    }

    public boolean f() {
        return this == NULL;
    }

    public boolean d() {
        return this instanceof JsonPrimitive;
    }

    public boolean c() {
        return this instanceof JsonArray;
    }

    public boolean e() {
        return this instanceof JsonObject;
    }

    public JsonPrimitive a() {
        return (JsonPrimitive) this;
    }

    public JsonArray g() {
        return (JsonArray) this;
    }

    public JsonObject b() {
        return (JsonObject) this;
    }
}
