package com.google;

/**
 * Writes values of one type as JSON.
 */
public abstract class TypeAdapter {
    public abstract void write(JsonWriter writer, Object value);
}
