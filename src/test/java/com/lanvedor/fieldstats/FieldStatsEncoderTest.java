/*
 * Writes statistics records with FieldStatsEncoder into its small or large buffers and reads them
 * back little-endian. A record is a type byte, a three-byte field id and a four-byte time in
 * seconds, then either an eight-byte double or a two-byte length followed by UTF-8 text. Values
 * outside what these widths hold are refused with IllegalArgumentException.
 */
package com.lanvedor.fieldstats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** A statistics record: type, field id, time in seconds and value, little-endian, within the format's limits. */
public class FieldStatsEncoderTest {
    /**
     * A time in milliseconds; it is written as whole seconds, 1700000000, which fits the unsigned
     * four-byte field.
     */
    private static final long TIME = 1700000000123L;

    private static ByteBuffer read(ByteBuffer written) {
        // flip ends the writing: the limit moves to what was written and the position to 0, so
        // reads start at the type byte.
        written.flip();
        return written.order(ByteOrder.LITTLE_ENDIAN);
    }

    private static int id(ByteBuffer record) {
        // Joins three bytes, lowest first; the & 0xff keeps a byte such as 0x80 from widening to a
        // negative int. Example: 70000 is 0x011170, stored as 0x70, 0x11, 0x01.
        return (record.get() & 0xff) | (record.get() & 0xff) << 8 | (record.get() & 0xff) << 16;
    }

    @Test
    public void recordsAnAttributeAndAMeasuredValueWithTheirIds() {
        ByteBuffer record = FieldStatsEncoder.allocateSmallBuffer();
        FieldStatsEncoder.writeDoubleRecord(FieldStat.UI_USAGE_TYPE.getType(), FieldStat.UI_USAGE_TYPE.getCode(), TIME, 9.0, record);
        read(record);
        assertEquals(1, record.get());
        assertEquals(FieldStat.UI_USAGE_TYPE.getCode(), id(record));
        // The seconds are read back as an unsigned int, hence the mask to a long.
        assertEquals(TIME / 1000, record.getInt() & 0xffffffffL);
        assertEquals(9.0, record.getDouble(), 0);
        // Nothing follows the double: the record is 1 + 3 + 4 + 8 = 16 bytes.
        assertEquals(0, record.remaining());

        record = FieldStatsEncoder.allocateSmallBuffer();
        FieldStatsEncoder.writeDoubleRecord(StatKey.PTT_SIZE.getType(), StatKey.PTT_SIZE.getCode(), TIME, 2048.0, record);
        read(record);
        assertEquals(2, record.get());
        assertEquals(StatKey.PTT_SIZE.getCode(), id(record));
    }

    @Test
    public void recordsTextAsItsUtf8BytesAfterTheirCount() {
        String text = "caf\u00e9 \u263a";
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer record = FieldStatsEncoder.allocateLargeBuffer();
        // Id 70000 is above 65535, so it needs the third id byte.
        FieldStatsEncoder.writeStringRecord((byte) 1, 70000, TIME, text, record);
        read(record);
        // Skips the 1 + 3 + 4 header bytes to reach the length.
        record.position(8);
        // The text is 6 chars but 9 UTF-8 bytes (c, a, f and the space take 1 each, é takes 2, ☺
        // takes 3), so the count must be of bytes.
        assertEquals(utf8.length, record.getShort());
        byte[] value = new byte[record.remaining()];
        record.get(value);
        assertArrayEquals(utf8, value);
    }

    @Test
    public void refusesWhatTheFormatCannotHold() {
        StringBuilder long1025 = new StringBuilder();
        for (int i = 0; i < 1025; i++) {
            long1025.append('x');
        }
        assertRefused(() -> FieldStatsEncoder.writeStringRecord((byte) 1, 1, TIME, long1025.toString(), FieldStatsEncoder.allocateLargeBuffer()));
        // 1 << 24 is 16777216, one more than three bytes can hold.
        assertRefused(() -> FieldStatsEncoder.writeDoubleRecord((byte) 1, 1 << 24, TIME, 1.0, FieldStatsEncoder.allocateSmallBuffer()));
        // A negative time is refused as well.
        assertRefused(() -> FieldStatsEncoder.writeDoubleRecord((byte) 1, 1, -1000L, 1.0, FieldStatsEncoder.allocateSmallBuffer()));
        try {
            // A null value fails with NullPointerException, not the IllegalArgumentException the
            // limits raise.
            FieldStatsEncoder.writeDoubleRecord((byte) 1, 1, TIME, null, FieldStatsEncoder.allocateSmallBuffer());
            fail("a missing value was recorded");
        } catch (NullPointerException expected) {
        }
    }

    private static void assertRefused(Runnable write) {
        try {
            write.run();
            fail("the record was written");
        } catch (IllegalArgumentException expected) {
        }
    }
}
