/*
 * Writes values through the project's JSON type adapters into a JsonWriter over a StringWriter,
 * then parses the text with org.json, a separate parser, to check each value. Each test opens a
 * top-level array or object first so the written values form one JSON document.
 */
package com.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The JSON type adapters write values that read back as the same JSON values. */
public class JsonAdapterTest {

    @Test
    public void booleansAndNumbersReadBackAsWritten() throws Exception {
        StringWriter text = new StringWriter();
        JsonWriter writer = new JsonWriter(text);
        writer.beginArray();
        new BooleanTypeAdapter().write(writer, Boolean.TRUE);
        // A null Boolean is written as JSON null, which the reader sees through isNull rather than
        // as false.
        new BooleanTypeAdapter().write(writer, null);
        new NumberTypeAdapter().write(writer, 42);
        // Three different number adapters share one array, so each is checked at its own index.
        new NumberValueAdapter().write(writer, 2.5);
        new NumberSerializer().write(writer, -7L);
        writer.endArray();
        // Flushing pushes anything the writer still holds into the StringWriter before its text is
        // parsed.
        writer.flush();

        JSONArray read = new JSONArray(text.toString());

        assertEquals(5, read.length());
        assertEquals(true, read.getBoolean(0));
        assertTrue(read.isNull(1));
        assertEquals(42, read.getInt(2));
        assertEquals(2.5, read.getDouble(3), 0);
        assertEquals(-7L, read.getLong(4));
    }

    @Test
    public void elementTreeReadsBackAsWritten() throws Exception {
        // The tree mixes a number, a boolean, a string and a null element inside an array, plus an
        // empty object, to cover each kind of element in one write.
        JsonObject tree = new JsonObject()
                .add("list", new JsonArray().add(new JsonPrimitive(1)).add(new JsonPrimitive(true))
                        .add(new JsonPrimitive("s")).add(null))
                .add("empty", new JsonObject());
        StringWriter text = new StringWriter();
        JsonWriter writer = new JsonWriter(text);
        new JsonElementAdapter().write(writer, tree);
        writer.flush();

        JSONObject read = new JSONObject(text.toString());

        JSONArray list = read.getJSONArray("list");
        assertEquals(1, list.getInt(0));
        assertEquals(true, list.getBoolean(1));
        assertEquals("s", list.getString(2));
        assertTrue(list.isNull(3));
        // The empty object must still appear as an object with no keys, not be left out.
        assertEquals(0, read.getJSONObject("empty").length());
    }

    @Test
    public void booleanAsStringWritesItsText() throws Exception {
        StringWriter text = new StringWriter();
        JsonWriter writer = new JsonWriter(text);
        writer.beginArray();
        new BooleanStringAdapter().write(writer, Boolean.FALSE);
        writer.endArray();
        writer.flush();

        // The value must come back as the string "false"; a JSON boolean would read as
        // Boolean.FALSE and fail equals.
        assertEquals("false", new JSONArray(text.toString()).get(0));
    }
}
