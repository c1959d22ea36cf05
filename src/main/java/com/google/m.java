package com.google;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads a JSON document from a character stream; the parsing itself is Android's
 * {@link android.util.JsonReader}. Short names as the callers use them: {@code s()} and {@code q()} begin and
 * end an object, {@code i()} and {@code g()} an array, {@code h()} tells whether the object or array has
 * more, {@code o()} reads a member's name, {@code p()} a string (or a number as text), {@code u()} a long
 * and {@code b()} skips a value. Each passes on the stream's I/O errors.
 */
public final class m implements Closeable {
    private final android.util.JsonReader in;

    public m(Reader reader) {
        this.in = new android.util.JsonReader(reader);
    }

    public void s() throws IOException {
        in.beginObject();
    }

    public void q() throws IOException {
        in.endObject();
    }

    public void i() throws IOException {
        in.beginArray();
    }

    public void g() throws IOException {
        in.endArray();
    }

    public boolean h() throws IOException {
        return in.hasNext();
    }

    public String o() throws IOException {
        return in.nextName();
    }

    public String p() throws IOException {
        return in.nextString();
    }

    public long u() throws IOException {
        return in.nextLong();
    }

    public void b() throws IOException {
        in.skipValue();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
