/*
 * Holds one string, number or boolean as an Object. The type checks use instanceof and the getters
 * cast, so a getter of the wrong kind throws ClassCastException.
 */
package com.google;

/**
 * A JSON string, number or boolean.
 */
public final class JsonPrimitive extends JsonElement {
    private final Object value;

    public JsonPrimitive(String value) {
        this.value = value;
    }

    public JsonPrimitive(Number value) {
        this.value = value;
    }

    public JsonPrimitive(Boolean value) {
        this.value = value;
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    public Number getAsNumber() {
        return (Number) value;
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    public boolean getAsBoolean() {
        return (Boolean) value;
    }

    /**
     * Works for every kind through toString: 3 gives "3" and true gives "true".
     */
    public String getAsString() {
        return value.toString();
    }
}
