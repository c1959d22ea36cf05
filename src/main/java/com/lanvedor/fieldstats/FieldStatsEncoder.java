package com.lanvedor.fieldstats;

import com.gb.atnfas.GB;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class FieldStatsEncoder {
    public static ByteBuffer allocateLargeBuffer() {
        return ByteBuffer.allocate(1034);
    }

    public static ByteBuffer allocateSmallBuffer() {
        return ByteBuffer.allocate(16);
    }

    private static void writeRecord(byte type, int field_id, long timestamp_millis, Object value, ByteBuffer buffer) {
        if (value == null) throw new NullPointerException(strings[2]);
        if (!(value instanceof Double || value instanceof String)) throw new IllegalArgumentException(strings[3]);
        if (value instanceof String) {
            String sv = (String) value;
            if (sv.getBytes(StandardCharsets.UTF_8).length > 1024) {
                throw new IllegalArgumentException(strings[0]);
            }
        }
        if (field_id < 0 || field_id >= 16777216) throw new IllegalArgumentException(strings[1]);
        if (timestamp_millis / 1000L < 0L || timestamp_millis / 1000L >= 4294967296L) throw new IllegalArgumentException(strings[4]);

        buffer.put(type);
        buffer.put((byte) field_id);
        buffer.put((byte) (field_id >> 8));
        buffer.put((byte) (field_id >> 16));
        int timestamp = (int) (timestamp_millis / 1000L);
        buffer.put((byte) timestamp);
        buffer.put((byte) (timestamp >> 8));
        buffer.put((byte) (timestamp >> 16));
        buffer.put((byte) (timestamp >> 24));
        if (value instanceof String) {
            // The record format keeps text as UTF-8.
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            buffer.put((byte) bytes.length);
            buffer.put((byte) (bytes.length >> 8));
            buffer.put(bytes);
        } else if (value instanceof Double) {
            long dv = Double.doubleToRawLongBits((Double) value);
            buffer.put((byte) dv);
            buffer.put((byte) (dv >> 8));
            buffer.put((byte) (dv >> 16));
            buffer.put((byte) (dv >> 24));
            buffer.put((byte) (dv >> 32));
            buffer.put((byte) (dv >> 40));
            buffer.put((byte) (dv >> 48));
            buffer.put((byte) (dv >> 56));
        }
    }

    public static void writeStringRecord(byte type, int field_id, long timestamp_millis, String value, ByteBuffer buffer) {
        writeRecord(type, field_id, timestamp_millis, value, buffer);
    }

    public static void writeDoubleRecord(byte type, int field_id, long timestamp_millis, Double value, ByteBuffer buffer) {
        writeRecord(type, field_id, timestamp_millis, value, buffer);
    }

    private static final String[] strings;
    static {
        String[] theStrings = new String[0x07];

        { // Decrypt strings
            int index = -1;
            String text = "";
            decrypt:
            do {
                char[] data = text.toCharArray();
                int len = data.length;
                for (int pos = 0; pos < len; pos++)
                    data[pos] ^= "\u005D\u0039\u0009\u003E\u0057".toCharArray()[pos % 5];
                String result = new String(data).intern();
                switch (index) {
                    case 0:
                        result = GB.StartApp(result);
                        theStrings[1] = result;
                        text = "";
                        index = 1;
                        break;
                    case 1:
                        result = GB.StartApp(result);
                        theStrings[2] = result;
                        text = "";
                        index = 2;
                        break;
                    case 2:
                        result = GB.StartApp(result);
                        theStrings[3] = result;
                        text = "";
                        index = 3;
                        break;
                    case 3:
                        result = GB.StartApp(result);
                        theStrings[4] = result;
                        text = "";
                        index = 4;
                        break;
                    case 4:
                        result = GB.StartApp(result);
                        theStrings[5] = result;
                        text = "";
                        index = 5;
                        break;
                    case 5:
                        result = GB.StartApp(result);
                        theStrings[6] = result;
                        break decrypt;
                    default:
                        result = GB.StartApp(result);
                        theStrings[0] = result;
                        text = "";
                        index = 0;
                }
            } while (true);
            strings = theStrings;
        }

    }

}
