package org;

import com.gb.atnfas.GB;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility class for converting between NTP raw timestamp format (64-bit: 32
 * bits seconds + 32 bits fraction) and milliseconds since Unix epoch (1970).
 */
public class NtpTimestamp implements Serializable, Comparable {

    /**
     * Unix time of the NTP epoch 0 beginning (1900-01-01)
     */
    protected static final long ntpEpochOffset = -2208988800000L;

    /**
     * Ntp timestamp epoch 1 beginning in unix time
     */
    protected static final long unixEraLimit = 2085978496000L;

    /**
     * Shared flag that alters the era handling here and the loops in
     * {@link NtpPacket}.
     */
    public static boolean altEraFlag = false;

    private static final long serialVersionUID = 8139806907588338737L;

    public final static String decodedText = decode("");
    private static final String[] lookupStrings = {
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
                    key = 62;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    protected static long toNtpTimestamp(long time) {
        // unix times before the era limit count from the 1900 epoch, later ones
        // from the era limit; altEraFlag makes earlier times use the era limit too
        boolean epoch0 = time < unixEraLimit;
        long ntpTime = epoch0 ? time - ntpEpochOffset : time - unixEraLimit;
        if (epoch0 && altEraFlag)
            ntpTime = time - unixEraLimit;

        long seconds = ntpTime / 1000L;

        // scale milliseconds to the range 0 to 2^32
        long fraction = ((ntpTime % 1000L) * (1L << 32)) / 1000L;
        if (epoch0)
            // for era0 set the high bit of the seconds as epoch mark
            seconds = (1L << 31) | seconds; // 0x80000000
        long timestamp = seconds << 32 | fraction;
        return timestamp;
    }

    protected static long parseHex(String ahex) {
        if (ahex == null)
            throw new NumberFormatException(lookupStrings[2]);

        int j = ahex.indexOf('.');
        if (j == -1) {
            int l = ahex.length();
            if (l == 0)
                return 0L;
            else
                return Long.parseLong(ahex, 16) << 32;
        }
        else {
            long seconds = Long.parseLong(ahex.substring(0, j), 16);
            long fraction = Long.parseLong(ahex.substring(j + 1), 16);
            return seconds << 32 | fraction;
        }
    }

    /**
     * Writes the high/low raw NTP time to a StringBuilder. Pads each
     * segment to eight positions by prepending "0" if it is shorter.
     */
    private static void appendHex(StringBuilder buffer, long v) {
        String lhex = Long.toHexString(v);
        for (int i = lhex.length(); i < 8; i++) {
            buffer.append('0');
            if (altEraFlag)
                break;
        }
        buffer.append(lhex);
    }

    public static long toMillis(long timestamp) {
        // seconds are stored in the higher order portion of the long
        long seconds = timestamp >>> 32 & 0xFFFFFFFFL;

        // the fraction is in the lower order portion,
        // rounded to the nearest millisecond
        long fraction = Math.round((timestamp & 0xFFFFFFFFL) * 1000.0d / 4294967296.0d);

        boolean era0 = (seconds & 0x80000000L) == 0;

        long time = era0 ? ((seconds * 1000L) + unixEraLimit + fraction) : ((seconds * 1000L) + ntpEpochOffset + fraction);

        return time;
    }

    public static NtpTimestamp parse(String ahex) {
        return new NtpTimestamp(parseHex(ahex));
    }

    /**
     * Returns a string representation of a NTP timestamp. The seconds and the
     * fraction are printed as zero-filled hex numbers of at least 8 digits,
     * separated by a dot.
     * 
     * @param timestamp the timestamp
     * @return a string representation of a timestamp
     */
    public static String format(long timestamp) {
        StringBuilder sb = new StringBuilder();
        long seconds = timestamp >>> 32 & 0xFFFFFFFFL;
        long fraction = timestamp & 0xFFFFFFFFL;
        appendHex(sb, seconds);
        sb.append('.');
        appendHex(sb, fraction);
        return sb.toString();
    }

    /**
     * Returns a <code>NtpTimestamp</code> instance representing the given
     * unix time in milliseconds.
     * 
     * @return NtpTimestamp
     */
    public static NtpTimestamp fromMillis(long millis) {
        return new NtpTimestamp(toNtpTimestamp(millis));
    }

    /**
     * Returns a <code>NtpTimestamp</code> instance representing the current
     * system time.
     * 
     * @return NtpTimestamp
     */
    public static NtpTimestamp now() {
        return NtpTimestamp.fromMillis(System.currentTimeMillis());
    }

    /**
     * The ntp timestamp value containing seconds and fractional seconds.
     */
    private final long value;

    // formatters
    private DateFormat zoneFormat;

    private DateFormat localFormat;

    public NtpTimestamp(long timestamp) {
        this.value = timestamp;
    }

    public NtpTimestamp(String timestamp) {
        this.value = parseHex(timestamp);
    }

    public NtpTimestamp(Date timestamp) {
        this.value = timestamp == null ? 0 : toNtpTimestamp(timestamp.getTime());
    }

    public int compareWith(NtpTimestamp ref) {
        long x = value;
        long y = ref.value;
        return x < y ? -1 : x == y ? 0 : 1;
    }

    public long getMillis() {
        return toMillis(value);
    }

    /**
     * Returns the stored long value of the ntp timestamp.
     * 
     * @return long
     */
    public long getRaw() {
        return value;
    }

    /**
     * Returns the fraction part of a ntp timestamp
     * 
     * @return long
     */
    public long getFraction() {
        return value & 0xFFFFFFFFL;
    }

    /**
     * Returns the seconds of this ntp timestamp
     * 
     * @return long
     */
    public long getSeconds() {
        return value >>> 32 & 0xFFFFFFFFL;
    }

    @Override
    public int compareTo(Object other) {
        return compareWith((NtpTimestamp) other);
    }

    /**
     * Returns a string containing the representation of the ntp timestamp
     * in a fixed time zone.
     * 
     * @return String
     */
    public String formatInZone() {
        if (zoneFormat == null) {
            zoneFormat = new SimpleDateFormat(lookupStrings[1], Locale.US);
            zoneFormat.setTimeZone(TimeZone.getTimeZone(lookupStrings[0]));
        }
        Date d = toDate();
        return zoneFormat.format(d);
    }

    /**
     * Returns a string containing the local representation of the ntp
     * timestamp.
     * 
     * @return String
     */
    public String formatLocal() {
        if (localFormat == null) {
            localFormat = new SimpleDateFormat(lookupStrings[3], Locale.US);
            localFormat.setTimeZone(TimeZone.getDefault());
        }
        Date d = toDate();
        return localFormat.format(d);
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof NtpTimestamp) && value == ((NtpTimestamp) o).getRaw();
    }

    @Override
    public int hashCode() {
        return (int) (value ^ value >>> 32);
    }

    public Date toDate() {
        long millis = toMillis(value);
        return new Date(millis);
    }

    @Override
    public String toString() {
        return format(value);
    }

}
