package com.google;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a JSON document to a character stream; the encoding itself is Android's
 * {@link android.util.JsonWriter}. Short names as the type adapters call them: {@code i()} and
 * {@code b()} begin and end an object, {@code d()} and {@code g()} an array, {@code a(name)} names
 * a member, {@code c(text)} writes a string and {@code f()} a null. An I/O error of the stream is
 * passed on as it is, though the methods do not declare it.
 */
public final class JsonWriter {
    private final android.util.JsonWriter out;

    public JsonWriter(Writer writer) {
        this.out = new android.util.JsonWriter(writer);
    }

    public JsonWriter i() {
        try {
            out.beginObject();
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter b() {
        try {
            out.endObject();
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter d() {
        try {
            out.beginArray();
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter g() {
        try {
            out.endArray();
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter a(String name) {
        try {
            out.name(name);
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter c(String value) {
        try {
            out.value(value);
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter f() {
        try {
            out.nullValue();
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter value(boolean value) {
        try {
            out.value(value);
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter value(Number value) {
        try {
            out.value(value);
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
