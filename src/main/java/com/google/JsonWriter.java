/*
 * Wraps one Android JsonWriter and makes its calls fluent and unchecked: each method forwards one
 * call, returns this for chaining and passes an IOException on through rethrow. The calls must
 * still form valid JSON in order, such as a name before each object member's value.
 */
package com.google;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a JSON document to a character stream; the encoding itself is Android's
 * {@link android.util.JsonWriter}. An I/O error of the stream is passed on as it is, though the
 * methods do not declare it.
 */
public final class JsonWriter {
    private final android.util.JsonWriter out;

    /**
     * The Android writer made here is the only one, and everything written reaches the given
     * Writer through it.
     */
    public JsonWriter(Writer writer) {
        this.out = new android.util.JsonWriter(writer);
    }

    public JsonWriter beginObject() {
        try {
            out.beginObject();
        } catch (IOException e) {
            // rethrow never returns; the throw only tells the compiler that this branch ends, so
            // no return is needed after it.
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter endObject() {
        try {
            out.endObject();
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter beginArray() {
        try {
            out.beginArray();
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter endArray() {
        try {
            out.endArray();
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter name(String name) {
        try {
            out.name(name);
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter value(String value) {
        try {
            out.value(value);
        } catch (IOException e) {
            throw rethrow(e);
        }
        return this;
    }

    public JsonWriter nullValue() {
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

    /**
     * Erases the checked exception: T is inferred as RuntimeException at each call, so no throws
     * clause is needed, yet the caller receives the original IOException object.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
