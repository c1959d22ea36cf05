/*
 * Returns today's date, by the device's clock and default time zone, as an eight-digit yyyyMMdd
 * string.
 */
package com.lanvedor.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The day that names of new media files carry (yyyyMMdd): their numbering starts again when it changes. */
final class SessionInfo {

    private SessionInfo() {
    }

    static String userId() {
        // Locale.US keeps the digits ASCII whatever the user's locale.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
