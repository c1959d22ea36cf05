/*
 * Holds a 3x3 transform matrix read from a video track header and classifies it as one of four
 * fixed rotations. readFrom reads nine big-endian fixed-point values, in row order, from the
 * file's current position and builds an instance. getRotation and toString compare the instance
 * against the IDENTITY and ROTATE_* constants. The static block creates those constants and also
 * fills the string table that toString uses for its output. equals and hashCode cover all nine
 * fields, so instances can serve as map keys.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

import java.io.RandomAccessFile;

public class AffineMatrix {

    /**
     * Filled once by the static block. toString picks entries by fixed index, both for the four
     * named rotations and as separators in the field-by-field form.
     */
    private static final String[] decodedStrings;

    static {
        // String table is XOR-decoded at class load time.
        String[] strings = new String[] {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };

        for (int j = 0; j < strings.length; j++) {
            final char[] chars = strings[j]
                    .toCharArray();
            // The XOR key cycles through five values chosen by i % 5, so character 7 uses the key
            // of case 2. Applying the same XOR twice restores the input.
            for (int i = 0, decryptedValue, len = chars.length; len > i; ++i) {
                switch (i % 5) {
                    case 0:
                        decryptedValue = 91;
                        break;
                    case 1:
                        decryptedValue = 83;
                        break;
                    case 2:
                        decryptedValue = 88;
                        break;
                    case 3:
                        decryptedValue = 33;
                        break;
                    default:
                        decryptedValue = 113;
                        break;
                }

                chars[i] = (char) (decryptedValue ^ chars[i]);
            }

            // Interning lets equal entries share one String instance, and the result of
            // GB.StartApp is what the table keeps.
            strings[j] = GB.StartApp(new String(chars)
                    .intern());
        }
        decodedStrings = strings;

        // The four constants are assigned here, after the table is filled, using the constructor's
        // argument order. For ROTATE_90 this sets m01 to 1.0 and m10 to -1.0, the pair getRotation
        // checks for 90.
        IDENTITY = new AffineMatrix(1.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
        ROTATE_90 = new AffineMatrix(0.0, 1.0, -1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0);
        ROTATE_180 = new AffineMatrix(-1.0, 0.0, 0.0, -1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
        ROTATE_270 = new AffineMatrix(0.0, -1.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0);
    }

    public static final AffineMatrix IDENTITY;
    public static final AffineMatrix ROTATE_90;
    public static final AffineMatrix ROTATE_180;
    public static final AffineMatrix ROTATE_270;
    /**
     * Field names give row then column. readFrom stores m02, m12 and m22 from 2.30 values and the
     * other six from 16.16 values, and hasTranslation treats m20 and m21 as the offset.
     */
    double m00;
    double m01;
    double m02;
    double m10;
    double m11;
    double m12;
    double m20;
    double m21;
    double m22;

    /**
     * Arguments come in the order m00, m01, m10, m11, m02, m12, m22, m20, m21, not in row order.
     * Callers must match it, as readFrom and the static constants both do.
     */
    public AffineMatrix(final double m00, final double m01, final double m10, final double m11, final double m02, final double m12, final double m22, final double m20, final double m21) {
        this.m00 = m00;
        this.m01 = m01;
        this.m10 = m10;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;
        this.m20 = m20;
        this.m21 = m21;
        this.m22 = m22;
    }

    /**
     * Reads nine 4-byte values from the current file pointer, advancing it by 36 bytes. Each row
     * is two 16.16 values followed by one 2.30 value. For example, bytes 00 01 00 00 give 1.0 as
     * 16.16, and 40 00 00 00 give 1.0 as 2.30.
     */
    public static AffineMatrix readFrom(final RandomAccessFile f) {
        final double m00 = Mp4Parser.readFixed16_16(f);
        final double m01 = Mp4Parser.readFixed16_16(f);
        final double m02 = Mp4Parser.readFixed2_30(f);

        final double m10 = Mp4Parser.readFixed16_16(f);
        final double m11 = Mp4Parser.readFixed16_16(f);
        final double m12 = Mp4Parser.readFixed2_30(f);

        final double m20 = Mp4Parser.readFixed16_16(f);
        final double m21 = Mp4Parser.readFixed16_16(f);
        final double m22 = Mp4Parser.readFixed2_30(f);

        return new AffineMatrix(m00, m01, m10, m11, m02, m12, m22, m20, m21);
    }

    /**
     * Matches only the exact upper-left 2x2 entries of the three rotations; any scale, skew or
     * other angle falls through to 0. The test uses ==, so -0.0 counts as 0.0 here, although
     * equals tells the two apart.
     */
    public int getRotation() {
        if (m00 == 0.0 && m01 == 1.0 && m10 == -1.0 && m11 == 0.0) {
            return 90;
        }

        if (m00 == -1.0 && m01 == 0.0 && m10 == 0.0 && m11 == -1.0) {
            return 180;
        }

        if (m00 == 0.0 && m01 == -1.0 && m10 == 1.0 && m11 == 0.0) {
            return 270;
        }

        return 0;
    }

    /**
     * True when either offset component is nonzero; the 2x2 part is not examined.
     */
    public boolean hasTranslation() {
        return m20 != 0.0 || m21 != 0.0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final AffineMatrix that = (AffineMatrix) o;

        // Unlike ==, Double.compare treats NaN as equal to itself and separates 0.0 from -0.0.
        // This keeps equals consistent with the bit-based hashCode.
        if (Double.compare(that.m00, m00) != 0) return false;
        if (Double.compare(that.m01, m01) != 0) return false;
        if (Double.compare(that.m10, m10) != 0) return false;
        if (Double.compare(that.m11, m11) != 0) return false;
        if (Double.compare(that.m20, m20) != 0) return false;
        if (Double.compare(that.m21, m21) != 0) return false;
        if (Double.compare(that.m02, m02) != 0) return false;
        if (Double.compare(that.m12, m12) != 0) return false;

        if (Double.compare(that.m22, m22) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;

        boolean flag = BaseEntry.count != 0;

        // Each field's 64-bit pattern is folded to 32 bits by XOR of its halves, then combined
        // with the multiplier 31. The field order affects only the hash value, not equality.
        temp = Double.doubleToLongBits(m02);
        result = (int) (temp ^ temp >>> 32);
        temp = Double.doubleToLongBits(m12);
        result = 31 * result + ((int) (temp ^ temp >>> 32));
        temp = Double.doubleToLongBits(m22);
        result = 31 * result + ((int) (temp ^ temp >>> 32));
        temp = Double.doubleToLongBits(m00);
        result = 31 * result + ((int) (temp ^ temp >>> 32));
        temp = Double.doubleToLongBits(m01);
        result = 31 * result + ((int) (temp ^ temp >>> 32));
        temp = Double.doubleToLongBits(m10);
        result = 31 * result + ((int) (temp ^ temp >>> 32));
        temp = Double.doubleToLongBits(m11);
        result = 31 * result + ((int) (temp ^ temp >>> 32));
        temp = Double.doubleToLongBits(m20);
        result = 31 * result + ((int) (temp ^ temp >>> 32));
        temp = Double.doubleToLongBits(m21);
        result = 31 * result + ((int) (temp ^ temp >>> 32));
        if (flag) {
            WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
        }

        return result;
    }

    @Override
    public String toString() {
        // Each equals check needs all nine fields to match one constant exactly, so a pure
        // rotation with a nonzero offset falls through to the long form.
        if (equals(IDENTITY)) {
            return decodedStrings[9];
        } else if (equals(ROTATE_90)) {
            return decodedStrings[6];
        } else if (equals(ROTATE_180)) {
            return decodedStrings[4];
        } else if (equals(ROTATE_270)) {
            return decodedStrings[0];
        }

        // Fields appear in the order m02, m12, m22, m00, m01, m10, m11, m20, m21, each preceded by
        // a table entry as its label or separator.
        return decodedStrings[2] + m02 + decodedStrings[1] + m12 + decodedStrings[11] + m22 + decodedStrings[5] + m00 + decodedStrings[12] + m01 + decodedStrings[7] + m10 + decodedStrings[8] + m11 + decodedStrings[3] + m20 + decodedStrings[10] + m21 + "";

    }

}
