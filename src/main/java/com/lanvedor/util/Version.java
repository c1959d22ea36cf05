/*
 * Parses an operator string into an mcc and mnc pair with OPERATOR_PATTERN, where group 1 is the
 * mcc and group 2 the mnc. Callers fall back to default values when the input is null or does not
 * match. parse returns an immutable value with field-based equality, while normalize returns the
 * two groups joined as one string. The five text fragments are built once, when the class loads.
 * OPERATOR_PATTERN is initialized before this block.
 */
package com.lanvedor.util;

import android.text.TextUtils;

import com.gb.atnfas.GB;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Version {

    private static final Pattern OPERATOR_PATTERN = Pattern.compile(GB.StartApp(""));

    static {
        String deobfuscated[] = new String[5];
        char deobfuscatedChars[];
        // The state i steps -1 through 3, so the five passes fill slots 0 to 4 in order. The pass
        // with i equal to 3 breaks the loop.
        int i = -1;
        String prev = "";
        String[] tempDeobfuscated = deobfuscated;
        int offset = 0;

        while (true) {
            deobfuscatedChars = prev.toCharArray();
            int length = deobfuscatedChars.length;
            for (int part = 0; (length > part); ++part) {
                // Each character is XORed with one of five keys chosen by its index mod 5, then
                // GB.StartApp is applied.
                char keyChar = deobfuscatedChars[part];
                switch (part % 5) {
                    case 0:
                        keyChar ^= '@';
                        break;
                    case 1:
                        keyChar ^= '\f';
                        break;
                    case 2:
                        keyChar ^= 'z';
                        break;
                    case 3:
                        keyChar ^= 'z';
                        break;
                    default:
                        keyChar ^= '\u0015';
                }
                deobfuscatedChars[part] = (char) keyChar;
            }
            prev = new String(deobfuscatedChars).intern();
            prev = GB.StartApp(prev);
            switch (i) {
                case 0:
                    deobfuscated[offset] = prev;
                    prev = "";
                    offset = 2;
                    i = 1;
                    continue;
                case 1:
                    deobfuscated[offset] = prev;
                    prev = "";
                    offset = 3;
                    i = 2;
                    continue;
                case 2:
                    deobfuscated[offset] = prev;
                    prev = "";
                    offset = 4;
                    i = 3;
                    continue;
                case 3:
                    deobfuscated[offset] = prev;
                    tempDeobfuscated = deobfuscated;
                    break;
                default:
                    deobfuscated[offset] = prev;
                    prev = "";
                    offset = 1;
                    i = 0;
                    continue;
            }
            break;
        }

        strings = tempDeobfuscated;
    }

    /**
     * Slot 0 starts toString, slot 1 prefixes the error log, slot 2 formats the mnc, and slots 3
     * and 4 are the default mcc and mnc.
     */
    private static final String strings[];
    private final String mcc;
    private final String mnc;

    private Version(String mcc, String mnc) {
        this.mcc = mcc;
        this.mnc = mnc;
    }

    public static Version parse(String operator) {
        // Uses strings[3] and strings[4] as defaults.
        return parse(operator, ((Version.strings[3])), ((Version.strings[4])));
    }

    public static Version parse(String operator, String defaultMcc, String defaultMnc) {
        // Null input and non-matching input both return the defaults unchanged.
        if (operator == null) {
            return new Version(defaultMcc, defaultMnc);
        }
        Matcher matcher = OPERATOR_PATTERN.matcher(operator);
        boolean matches;
        try {
            matches = matcher.matches();
        } catch (NumberFormatException ex) {
            throw ex;
        }
        if (!matches) {
            return new Version(defaultMcc, defaultMnc);
        }
        String mcc = matcher.group(1);
        int mnc;
        try {
            // Parsing to an integer drops leading zeros, so the final width comes only from the
            // strings[2] format. A missing group or a value that overflows int also lands in the
            // catch.
            mnc = Integer.valueOf(matcher.group(2));
            // Locale.US keeps the digits ASCII whatever the device locale.
            return new Version(mcc, String.format(Locale.US, (Version.strings[2]), mnc));
        } catch (NumberFormatException e) {
            Log.logError((Version.strings[1]) + matcher.group(2));
            // The matched mcc is kept, and only the mnc falls back.
            return new Version(mcc, defaultMnc);
        }
    }

    /**
     * Unlike parse, it returns the two groups joined as matched, with no numeric reformatting, or
     * defaultOperator for null or non-matching input.
     */
    public static String normalize(String operator, String defaultOperator) {
        if (operator == null) {
            return defaultOperator;
        }
        Matcher matcher = OPERATOR_PATTERN.matcher(operator);
        try {
            if (matcher.matches()) {
                return (matcher.group(1)) + ("") + (matcher.group(2));
            }
            return defaultOperator;
        } catch (NumberFormatException ex) {
            throw ex;
        }
    }

    public String getMnc() {
        return mnc;
    }

    public String getMcc() {
        return mcc;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        boolean equalClass;
        try {
            equalClass = getClass() != other.getClass();
        } catch (NumberFormatException ex) {
            throw ex;
        }
        if (equalClass) {
            return false;
        }
        Version o = (Version) other;
        try {
            // Both fields compare null-safely, so two null mcc values count as equal.
            if ((!TextUtils.equals(mcc, o.mcc)) || (!TextUtils.equals(mnc, o.mnc)))
                return false;
        } catch (NumberFormatException ex) {
            throw ex;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result;
        try {
            // The result is 31*hash(mcc)+hash(mnc), with 0 for a null field, which matches the
            // fields used in equals.
            result = mcc != null ? mcc.hashCode() : 0;
            result = 31 * result + (mnc != null ? mnc.hashCode() : 0);
        } catch (NumberFormatException ex) {
            throw ex;
        }
        return result;
    }

    @Override
    public String toString() {
        // The mcc and mnc are printed back to back after strings[0].
        return (Version.strings[0]) + mcc + ("") + mnc + ("");
    }
}
