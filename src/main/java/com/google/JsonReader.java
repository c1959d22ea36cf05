/*
 * A thin pass-through in which every call goes straight to one Android JsonReader made over the
 * given Reader. The caller must follow its token order, such as beginObject, then nextName and a
 * value for each member, then endObject.
 */
package com.google;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads a JSON document from a character stream; the parsing itself is Android's
 * {@link android.util.JsonReader}. Each method passes on the stream's I/O errors.
 */
public final class JsonReader implements Closeable {
    private final android.util.JsonReader in;

    public JsonReader(Reader reader) {
        this.in = new android.util.JsonReader(reader);
    }

    public void beginObject() throws IOException {
        in.beginObject();
    }

    public void endObject() throws IOException {
        in.endObject();
    }

    public void beginArray() throws IOException {
        in.beginArray();
    }

    public void endArray() throws IOException {
        in.endArray();
    }

    /**
     * True while the current array or object has another element; it ends a loop before endArray
     * or endObject.
     */
    public boolean hasNext() throws IOException {
        return in.hasNext();
    }

    public String nextName() throws IOException {
        return in.nextName();
    }

    public String nextString() throws IOException {
        return in.nextString();
    }

    public long nextLong() throws IOException {
        return in.nextLong();
    }

    public void skipValue() throws IOException {
        in.skipValue();
    }

    /**
     * Closing the Android reader also closes the Reader passed in.
     */
    @Override
    public void close() throws IOException {
        in.close();
    }
}
