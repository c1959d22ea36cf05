/*
 * Holds a 48-byte NTP header in one buffer and reads or writes its fields in place, big-endian.
 * Byte 0 carries mode in bits 0-2 and version in bits 3-5. Bytes 1-3 are stratum, poll and
 * precision, and bytes 4-15 are root delay, root dispersion and reference id. Bytes 24, 32 and 40
 * hold the originate, receive and send timestamps. getDatagramPacket wraps this same buffer, so
 * setters change what is sent and received data is read through the getters.
 */
package org;

import com.gb.atnfas.GB;

import java.net.DatagramPacket;

/**
 * Represents a 48-byte NTP message header held in a buffer, with accessors
 * for its fields and timestamps.
 */
public class NtpPacket implements PacketChannel {

    /**
     * Created lazily in getDatagramPacket and backed by buffer.
     */
    private volatile DatagramPacket datagramPacket;

    private final byte[] buffer = new byte[48];

    private final static String[] lookupStrings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };

    /**
     * Decodes an obfuscated string and passes it through {@link GB#StartApp}.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    /**
     * Masks off sign extension, so a byte of -1 (0xFF) becomes 255 rather than -1.
     */
    protected final static long toUnsignedLong(byte b) {
        return (long) b & 0xFF;
    }

    /**
     * Combines eight unsigned bytes, most significant first. Bytes 01 00 00 00 00 00 00 02 give
     * 0x0100000000000002.
     */
    private long readLong(int offset) {

        return toUnsignedLong(buffer[offset + 0]) << 56 |
                toUnsignedLong(buffer[offset + 1]) << 48 |
                toUnsignedLong(buffer[offset + 2]) << 40 |
                toUnsignedLong(buffer[offset + 3]) << 32 |
                toUnsignedLong(buffer[offset + 4]) << 24 |
                toUnsignedLong(buffer[offset + 5]) << 16 |
                toUnsignedLong(buffer[offset + 6]) << 8 |
                toUnsignedLong(buffer[offset + 7]);
    }

    private void writeTimestamp(int offset, NtpTimestamp timestamp) {
        boolean stopEarly = NtpTimestamp.altEraFlag;
        // A null timestamp is written as 0, which clears the field.
        long value = (timestamp == null) ? 0 : timestamp.getRaw();
        // big-endian: the lowest byte goes to the last position
        for (int i = 7; i >= 0; i--) {
            buffer[offset + i] = (byte) (value & 0xFF);
            value >>>= 8;
            if (stopEarly)
                break;
        }
    }

    protected final static int toUnsignedInt(byte b) {
        return (int) b & 0xFF;
    }

    private NtpTimestamp readTimestamp(int offset) {
        return new NtpTimestamp(readLong(offset));
    }

    /**
     * The result is a signed int, so a first byte of 0x80 or more gives a negative value.
     */
    private int readInt(int offset) {
        return toUnsignedInt(buffer[offset + 0]) << 24 |
                toUnsignedInt(buffer[offset + 1]) << 16 |
                toUnsignedInt(buffer[offset + 2]) << 8 |
                toUnsignedInt(buffer[offset + 3]);
    }

    /**
     * Concatenates the four reference id bytes as unsigned decimal numbers with no separator, so
     * bytes 10, 0, 0, 1 give "10001".
     */
    private String readReferenceIdBytes() {
        return toUnsignedInt(buffer[12]) + "" +
                toUnsignedInt(buffer[13]) + "" +
                toUnsignedInt(buffer[14]) + "" +
                toUnsignedInt(buffer[15]);
    }

    /**
     * With altEraFlag clear, reads bytes 12-15 as characters and stops at the first zero byte, so
     * "GPS\0" gives "GPS".
     */
    private String readReferenceIdText() {
        boolean useInvertedCheck = NtpTimestamp.altEraFlag;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= 3; ++i) {
            char ch = (char) buffer[i + 12];
            if (ch != '\0' || useInvertedCheck)
                sb.append(ch);
            else
                break;
            if (useInvertedCheck)
                break;
        }
        return sb.toString();
    }

    private String referenceIdHex() {
        // toHexString prints the int as unsigned without leading zeros, so 0x0A000001 gives
        // "a000001".
        return Integer.toHexString(this.getReferenceIdRaw());
    }

    public int getMode() {
        int b0 = toUnsignedInt(buffer[0]);
        // Keeps only the low three bits. Byte 0x23 gives mode 3, and getVersion reads 4 from the
        // same byte.
        return b0 >> 0 & 0x7;
    }

    /**
     * The buffer is wrapped on the first call only, with port 123 and no address set here; later
     * calls return the same packet.
     */
    @Override
    public synchronized DatagramPacket getDatagramPacket() {
        if (datagramPacket == null) {
            datagramPacket = new DatagramPacket(buffer, buffer.length);
            datagramPacket.setPort(123);
        }
        return datagramPacket;
    }

    /**
     * Mask 0xC7 clears bits 3-5 and keeps the others, so version 4 turns byte 0x03 into 0x23.
     */
    @Override
    public void setVersion(int value) {
        // set bits 5, 4, 3 to value
        buffer[0] = (byte) (buffer[0] & 0xC7 | (value & 0x07) << 3);

    }

    @Override
    public void setSendClock(NtpTimestamp clock) {
        writeTimestamp(40, clock);
    }

    public int getStratum() {
        return toUnsignedInt(buffer[1]);
    }

    @Override
    public NtpTimestamp getReceiveClock() {
        return readTimestamp(32);
    }

    /**
     * Mask 0xF8 keeps the version and upper bits. Values above 7 are cut to their low three bits,
     * so 11 sets mode 3.
     */
    @Override
    public void setMode(int value) {
        // set bits 2, 1, 0 to value
        buffer[0] = (byte) (buffer[0] & 0xF8 | value & 0x07);

    }

    @Override
    public NtpTimestamp getSendClock() {
        return readTimestamp(40);
    }

    @Override
    public NtpTimestamp getOriginateClock() {
        return readTimestamp(24);
    }

    /**
     * Reads the 16.16 fixed-point field as milliseconds. A raw value of 65536, one second, gives
     * 1000.0.
     */
    public double getRootDispersion() {
        return (((double) getRootDispersionRaw()) / 65.536);
    }

    /**
     * Poll is a signed byte, so 0xFA reads as -6.
     */
    public int getPoll() {
        return buffer[2];
    }

    /**
     * Returned raw and unscaled, unlike getRootDispersion.
     */
    public int getRootDelay() {
        return readInt(4);
    }

    public int getRootDispersionRaw() {
        return readInt(8);
    }

    public int getVersion() {
        // version number is in bits 3 to 5
        int b0 = toUnsignedInt(buffer[0]);
        return b0 >> 3 & 0x07;
    }

    /**
     * Returns the "Reference Identifier". For version 3 or 4 with stratum 0
     * or 1 it is read as up to four characters; otherwise version 4 gives the
     * hex value, stratum 2 or higher the four bytes as numbers, and anything
     * else the hex value.
     * 
     * @return String
     */
    public String getReferenceId() {
        // Version 4 at stratum 2 returns hex, while version 3 at stratum 2 falls through to the
        // decimal byte form.
        int vn = getVersion();
        int ns = getStratum();
        if (vn == 3 || vn == 4) {
            if (ns == 0 || ns == 1) {
                return readReferenceIdText();
            }
            if (vn == 4) {
                return this.referenceIdHex();
            }
        }
        // This line serves every version other than 3 or 4, and version 3 at stratum 2 or higher.
        return ns >= 2 ? readReferenceIdBytes() : referenceIdHex();
    }

    /**
     * Returns the raw integer value of the Reference ID field.
     * 
     * @return refid
     */
    public int getReferenceIdRaw() {
        return readInt(12);
    }

    /**
     * Precision is a signed byte, so 0xEC reads as -20.
     */
    public int getPrecision() {
        return buffer[3];
    }

    @Override
    public String toString() {

        boolean flag = NtpTimestamp.altEraFlag;
        // Labels from lookupStrings are interleaved with field values, and the send clock is shown
        // in the default time zone.
        String s = lookupStrings[3] + getVersion() +
                lookupStrings[4] + getMode() +
                lookupStrings[2] + getPoll() +
                lookupStrings[7] + getPrecision() +
                lookupStrings[0] + getRootDelay() +
                lookupStrings[1] + getRootDispersion() +
                lookupStrings[6] + getReferenceId() +
                lookupStrings[8] + getSendClock().formatLocal() +
                lookupStrings[5];
        if (SocketFactoryConfig.debugMode)
            NtpTimestamp.altEraFlag = !flag;
        return s;
    }
}
