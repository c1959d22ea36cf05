/*
 * Holds the call-engine settings as six string maps, one per group. The caller fills them, and
 * readers look options up by name. parseBoolean turns a raw option value into a three-state flag,
 * so a missing option can be told apart from one set to no.
 */
package com.lanvedor.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings the server gives the call engine for a call, by group: echo cancelling, gain control, encoding,
 * resending, audio restrictions and the tests the server runs; each group a map of option names to values.
 */
public final class VoipOptions {
    public final Map<String, String> echo = new HashMap<String, String>();
    public final Map<String, String> agc = new HashMap<String, String>();
    public final Map<String, String> encode = new HashMap<String, String>();
    public final Map<String, String> resend = new HashMap<String, String>();
    public final Map<String, String> audioRestrict = new HashMap<String, String>();
    public final Map<String, String> abTest = new HashMap<String, String>();

    /** An option's yes or no: "1" or "true" is yes, "0" or "false" no; anything else, or none, is not given. */
    public static Boolean parseBoolean(String value) {
        // The digit forms must match exactly, while the word forms ignore case. So "TRUE" is yes,
        // but "01" or " 1" gives null.
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return Boolean.TRUE;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.FALSE;
        }
        // null lets the caller keep its own default when the option is missing or not understood.
        return null;
    }
}
