package com.google;

/**
 * A JSON string, number or boolean: {@code b_4()}/{@code c_4()} for a number, {@code a_11()}/
 * {@code g_3()} for a boolean, {@code h()} for its text.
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

    public boolean b_4() {
        return value instanceof Number;
    }

    public Number c_4() {
        return (Number) value;
    }

    public boolean a_11() {
        return value instanceof Boolean;
    }

    public boolean g_3() {
        return (Boolean) value;
    }

    public String h() {
        return value.toString();
    }
}
