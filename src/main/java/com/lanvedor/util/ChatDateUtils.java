/*
 * Formats timestamps into localized chat, last-seen, mute and web-session labels, and formats
 * durations. Most public formatters call daysBetween with the current time to choose between
 * today, yesterday, near and far branches. They build the text from string resources and from
 * private format factories that use LocaleManager's current locale. The strings table is filled
 * once by the static initializer and supplies patterns and comparison values. Some formatters
 * compare its entries with LocaleManager.getLanguageCode() and then pass the result through
 * adjustMeridiem.
 */
package com.lanvedor.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.LocaleManager;
import com.dalmelin.R;
import com.dalmelin.LayoutUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ChatDateUtils {
    /**
     * Entries are read by fixed index throughout the class, so reordering the initializer's
     * entries changes what each caller gets.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each entry passes through decode, which works on a fresh array from toCharArray, and
            // then through GB.StartApp before being stored.
            decoded[index] = GB.StartApp(decode(encoded[index].toCharArray()));
        }
        strings = decoded;
    }

    /**
     * Converts each timestamp to a local day number by adding its own UTC offset (Time.gmtoff, in
     * seconds) and dividing by one day in milliseconds, then subtracts the two. A result of 1
     * means b falls on the local day before a. A negative result means b is later, which
     * formatMuteUntil relies on for future times.
     */
    public static int daysBetween(long a, long b) {
        Time ta = new Time();
        ta.set(a);
        long tza = ta.gmtoff * 1000;
        long julianA = (a + tza) / 86400000;

        Time tb = new Time();
        tb.set(b);
        long tzb = tb.gmtoff * 1000;
        long julianB = (b + tzb) / 86400000;

        return (int) (julianA - julianB);
    }

    /**
     * An active session wins regardless of age. Otherwise 0 days gives today, 1 gives yesterday,
     * and any other count, including future times, gives a date followed by the separator and the
     * time; the year is dropped when it is the current one.
     */
    public static CharSequence formatWebSessionLastSeen(Context context, long ts, boolean connected) {
        String formattedTime;
        int days = daysBetween(System.currentTimeMillis(), ts);
        if (connected) {
            formattedTime = context.getString(R.string.web_session_active);
        } else if (days == 0) {
            formattedTime = context.getString(R.string.web_session_last_today_at, formatTime(context, ts));
        } else if (days != 1) {
            String str;
            if (isSameYear(System.currentTimeMillis(), ts)) {
                str = formatShortDate(context, ts);
                if (Log.forceConsole != 0) {
                    str = formatFullDate(context, ts);
                }
            } else {
                str = formatFullDate(context, ts);
            }
            formattedTime = context.getString(R.string.web_session_last_date, str + LayoutUtils.getSeparator() + " " + formatTime(context, ts));
        } else {
            formattedTime = context.getString(R.string.web_session_last_yesterday_at, formatTime(context, ts));
        }
        return formattedTime;
    }

    /**
     * Future timestamps and anything older than yesterday fall through to the short-style date.
     */
    public static String formatRelativeDay(Context context, long j) {
        int daysBetween = daysBetween(System.currentTimeMillis(), j);
        return daysBetween == 0 ? formatTime(context, j) : daysBetween == 1 ? context.getString(R.string.yesterday) : formatFullDate(context, j);
    }

    private static String adjustMeridiem(Context context, String time, long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // The condition groups as hour == 1 || (hour == 13 && not 24-hour), so hour 1 is rewritten
        // under either clock setting. The rewrite is a plain substring replace of strings[9] with
        // strings[8].
        return (hour == 1 || hour == 13 && !DateFormat.is24HourFormat(context)) ? time.replace(strings[9], strings[8]) : time;
    }

    /**
     * Parses and re-formats in Locale.US with two table patterns; unparseable input is logged and
     * returned as given.
     */
    public static String reformatTimestamp(String timestamp) {
        try {
            java.text.DateFormat sdf = new SimpleDateFormat(strings[10], Locale.US);
            return new SimpleDateFormat(strings[12], Locale.US).format(sdf.parse(timestamp));
        } catch (ParseException e) {
            Log.e(strings[13] + timestamp + strings[11]);
            return timestamp;
        }
    }

    /**
     * Style 2 is DateFormat.MEDIUM; only formatChatDate uses it.
     */
    private static java.text.DateFormat getMediumDateFormat() {
        return java.text.DateFormat.getDateInstance(2, LocaleManager.getCurrentLocale());
    }

    /**
     * Takes the pattern of the system time format, which follows the device 12/24-hour setting,
     * and rebuilds it under the app's current locale. The cast throws ClassCastException if that
     * format is not a SimpleDateFormat.
     */
    private static java.text.DateFormat getTimeFormatter(Context context) {
        return new SimpleDateFormat(((SimpleDateFormat) DateFormat.getTimeFormat(context)).toPattern(), LocaleManager.getCurrentLocale());
    }

    public static boolean isToday(long ts) {
        int daysBetween = daysBetween(System.currentTimeMillis(), ts);
        return daysBetween == 0;
    }

    public static String getCurrentDateString() {
        return new SimpleDateFormat(strings[0], Locale.US).format(new Date());
    }

    /**
     * Today and yesterday pass the time as a format argument; other days, future ones included,
     * get the long-style date without a time.
     */
    public static String formatTodayOrYesterday(Context context, long timestamp) {
        String formattedDate;
        int daysBetween = daysBetween(System.currentTimeMillis(), timestamp);
        if (daysBetween == 0) {
            formattedDate = context.getString(R.string.today, formatTime(context, timestamp));
        } else if (daysBetween == 1) {
            formattedDate = context.getString(R.string.yesterday, formatTime(context, timestamp));
        } else {
            formattedDate = getLongDateFormat().format(new Date(timestamp));
        }
        return formattedDate;
    }

    /**
     * Removes every regex match of strings[7] from the long-style pattern by calling applyPattern
     * on the same object it returns; the context is not used.
     */
    public static java.text.DateFormat getYearlessDateFormat(Context context) {
        java.text.DateFormat shortDateFormat = getLongDateFormat();
        SimpleDateFormat result = (SimpleDateFormat) shortDateFormat;
        result.applyPattern(result.toPattern().replaceAll(strings[7], ""));
        return shortDateFormat;
    }

    /**
     * Compares the YEAR field in the default time zone, so 31 December and the following 1 January
     * differ even when only a minute apart.
     */
    public static boolean isSameYear(long x, long y) {
        Calendar calx = new GregorianCalendar();
        calx.setTimeInMillis(x);
        Calendar caly = new GregorianCalendar();
        caly.setTimeInMillis(y);
        return calx.get(Calendar.YEAR) == caly.get(Calendar.YEAR);
    }

    /**
     * Today and yesterday wrap the time in today_at and yesterday_at. Up to 30 days, which
     * includes any future time because its count is negative, gives the short date plus time;
     * older timestamps give the date alone. For example, 10 days back yields date, separator and
     * time, while 45 days back yields only the date. adjustMeridiem runs when the language equals
     * strings[14].
     */
    public static String formatChatTimestamp(Context context, long timestamp) {
        boolean hasText = Log.forceConsole != 0;
        int days = daysBetween(System.currentTimeMillis(), timestamp);
        String formattedTime;
        if (days == 0) {
            formattedTime = context.getString(R.string.today_at, formatTime(context, timestamp));
            if (!hasText) {
                return strings[14].equals(LocaleManager.getLanguageCode()) ? adjustMeridiem(context, formattedTime, timestamp) : formattedTime;
            }
        }
        if (days == 1) {
            formattedTime = context.getString(R.string.yesterday_at, formatTime(context, timestamp));
            if (!hasText) {
                return strings[14].equals(LocaleManager.getLanguageCode()) ? adjustMeridiem(context, formattedTime, timestamp) : formattedTime;
            }
        }
        if (days <= 30) {
            formattedTime = formatDateTime(context, timestamp);
            if (hasText) {
                formattedTime = formatFullDate(context, timestamp);
            }
        } else {
            formattedTime = formatFullDate(context, timestamp);
        }
        return strings[14].equals(LocaleManager.getLanguageCode()) ? adjustMeridiem(context, formattedTime, timestamp) : formattedTime;
    }

    /**
     * Style 1 is DateFormat.LONG, the base of the yearless and day-month formats.
     */
    private static java.text.DateFormat getLongDateFormat() {
        return java.text.DateFormat.getDateInstance(1, LocaleManager.getCurrentLocale());
    }

    public static java.text.DateFormat getDayMonthFormat(Context context) {
        java.text.DateFormat dateFormat = getLongDateFormat();
        SimpleDateFormat result = (SimpleDateFormat) dateFormat;
        // Same edit as getYearlessDateFormat, but it removes regex matches of strings[1].
        result.applyPattern(result.toPattern().replaceAll(strings[1], ""));
        return dateFormat;
    }

    public static boolean isSameDay(long x, long y) {
        Calendar calx = new GregorianCalendar();
        calx.setTimeInMillis(x);
        Calendar caly = new GregorianCalendar();
        caly.setTimeInMillis(y);
        // Compares calendar fields in the default time zone, whereas daysBetween uses offset
        // arithmetic.
        return calx.get(Calendar.YEAR) == caly.get(Calendar.YEAR) && calx.get(Calendar.MONTH) == caly.get(Calendar.MONTH) && calx.get(Calendar.DAY_OF_MONTH) == caly.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatTimeOnly(Context context, long timestamp) {
        return formatTime(context, timestamp);
    }

    private static java.text.DateFormat getFullDateFormat() {
        // Style 3 is DateFormat.SHORT, so formatFullDate yields the short numeric date.
        return java.text.DateFormat.getDateInstance(3, LocaleManager.getCurrentLocale());
    }

    public static String formatFullDate(Context context, long ts) {
        return getFullDateFormat().format(new Date(ts));
    }

    public static String formatDayMonth(Context context, long ts) {
        return getDayMonthFormat(context).format(new Date(ts));
    }

    public static String formatTime(Context context, long timestamp) {
        return getTimeFormatter(context).format(new Date(timestamp));
    }

    /**
     * Splits millis into whole hours and leftover minutes and shows the non-zero parts; seconds
     * appear only under one minute. For example, 45,000 ms gives 45 seconds, 3,600,000 gives 1
     * hour, and 5,400,000 gives hours_minutes with 1 hour and 30 minutes. 90,000 ms gives 1
     * minute, dropping the 30 seconds. The plural text comes from App.appConfig, not from the
     * context.
     */
    public static String formatDuration(Context context, long millis) {
        String format;
        long hours = millis / 3600000;
        long millis2 = millis - (3600000 * hours);
        long minutes = millis2 / 60000;
        if (hours == 0) {
            if (minutes == 0) {
                long seconds = millis / 1000;
                format = String.format(App.appConfig.getQuantityString(R.plurals.seconds, (int) seconds), Integer.valueOf((int) seconds));
            } else {
                format = String.format(App.appConfig.getQuantityString(R.plurals.minutes, (int) minutes), Integer.valueOf((int) minutes));
            }
        } else if (minutes == 0) {
            format = String.format(App.appConfig.getQuantityString(R.plurals.hours, (int) hours), Integer.valueOf((int) hours));
        } else {
            format = String.format(App.appConfig.getQuantityString(R.plurals.minutes, (int) minutes), Integer.valueOf((int) minutes));
            format = context.getString(R.string.hours_minutes, new Object[]{String.format(App.appConfig.getQuantityString(R.plurals.hours, (int) hours), Integer.valueOf((int) hours)), format});
        }
        return format;
    }

    public static String formatDateTime(Context context, long timestamp) {
        // Short-style date, then the separator, a space and the time.
        return formatFullDate(context, timestamp) + LayoutUtils.getSeparator() + " " + formatTime(context, timestamp);
    }

    public static String formatFullDateTime(Context context, long ts) {
        return formatDateTime(context, ts);
    }

    /**
     * Uses the same today and yesterday tiers as formatChatTimestamp. For the language codes in
     * strings[4], strings[5] and strings[6], a count up to 6 (future times included) shows a
     * weekday from strings[2] plus the time. For those codes, up to 30 days shows day and month
     * plus time, and older dates show the medium-style date. Other languages get date and time up
     * to 30 days and the date alone after that. adjustMeridiem runs when the language equals
     * strings[3].
     */
    public static String formatChatDate(Context context, long timestamp) {
        String formattedTime;
        boolean hasText = Log.forceConsole != 0;
        int days = daysBetween(System.currentTimeMillis(), timestamp);
        String langCode = LocaleManager.getLanguageCode();
        if (days == 0) {
            formattedTime = context.getString(R.string.today_at, formatTime(context, timestamp));
            if (!hasText) {
                return strings[3].equals(langCode) ? adjustMeridiem(context, formattedTime, timestamp) : formattedTime;
            }
        }

        if (days == 1) {
            formattedTime = context.getString(R.string.yesterday_at, formatTime(context, timestamp));
            if (!hasText) {
                return strings[3].equals(langCode) ? adjustMeridiem(context, formattedTime, timestamp) : formattedTime;
            }
        }

        if (strings[5].equals(langCode) || strings[4].equals(langCode) || strings[6].equals(langCode)) {
            if (days <= 6) {
                // This SimpleDateFormat takes the default locale, not LocaleManager's current one.
                formattedTime = context.getString(R.string.day_of_week_and_time,
                        new SimpleDateFormat(strings[2]).format(new Date(timestamp))
                                + " " + formatTime(context, timestamp));
                if (!hasText) {
                    return strings[3].equals(langCode) ? adjustMeridiem(context, formattedTime, timestamp) : formattedTime;
                }
            }
            if (days <= 30) {
                formattedTime = context.getString(R.string.time_and_date,
                        formatDayMonth(context, timestamp)
                                + LayoutUtils.getSeparator()
                                + " "
                                + formatTime(context, timestamp));
                if (!hasText) {
                    return strings[3].equals(langCode) ? adjustMeridiem(context, formattedTime, timestamp) : formattedTime;
                }
            }
            formattedTime = context.getString(R.string.date, ((SimpleDateFormat) getMediumDateFormat()).format(new Date(timestamp)));
            if (!hasText) {
                return strings[3].equals(langCode) ? adjustMeridiem(context, formattedTime, timestamp) : formattedTime;
            }
        }

        if (days <= 30) {
            formattedTime = context.getString(R.string.time_and_date, formatDateTime(context, timestamp));
            if (hasText) {
                formattedTime = context.getString(R.string.date, formatFullDate(context, timestamp));
            }
        } else {
            formattedTime = context.getString(R.string.date, formatFullDate(context, timestamp));
        }

        if (strings[3].equals(langCode)) {
            formattedTime = adjustMeridiem(context, formattedTime, timestamp);
        }
        return formattedTime;
    }

    /**
     * Today is split by elapsed minutes: under 1 gives just_now, under 60 gives the minutes_ago
     * plural, and anything else gives today. For example, 5 minutes back gives the plural for 5. A
     * time later today has negative elapsed minutes and so reads as just_now. Each branch ends
     * with the separator, a space and the time.
     */
    public static CharSequence formatLastSeenLabel(Context context, long lastSeenTs) {
        String str;
        boolean forceConsole = Log.forceConsole != 0;
        int days = daysBetween(System.currentTimeMillis(), lastSeenTs);
        if (days == 0) {
            int elapsedMinutes = (int) ((System.currentTimeMillis() - lastSeenTs) / 60000);
            if ((elapsedMinutes < 1 ? 1 : 0) != 0) {
                str = context.getString(R.string.just_now);
                if (!forceConsole) {
                    return str + LayoutUtils.getSeparator() + " " + formatTime(context, lastSeenTs);
                }
            }
            if (elapsedMinutes < 60) {
                str = String.format(App.appConfig.getQuantityString(R.plurals.minutes_ago, elapsedMinutes), Integer.valueOf(elapsedMinutes));
                if (forceConsole) {
                    str = context.getString(R.string.today);
                }
            } else {
                str = context.getString(R.string.today);
            }
            if (!forceConsole) {
                return str + LayoutUtils.getSeparator() + " " + formatTime(context, lastSeenTs);
            }
        }
        if (days == 1) {
            str = context.getString(R.string.yesterday);
            if (!forceConsole) {
                return str + LayoutUtils.getSeparator() + " " + formatTime(context, lastSeenTs);
            }
        }
        if (isSameYear(System.currentTimeMillis(), lastSeenTs)) {
            str = formatShortDate(context, lastSeenTs);
            if (forceConsole) {
                str = formatFullDate(context, lastSeenTs);
            }
        } else {
            str = formatFullDate(context, lastSeenTs);
        }

        return str + LayoutUtils.getSeparator() + " " + formatTime(context, lastSeenTs);
    }

    public static String formatSmartTimestamp(Context context, long timestamp) {
        // Today shows only the time; any other day gets formatLastSeenLabel's date and time.
        return isToday(timestamp) ? formatTime(context, timestamp) : formatLastSeenLabel(context, timestamp).toString();
    }

    public static String formatShortDate(Context context, long ts) {
        return getYearlessDateFormat(context).format(new Date(ts));
    }

    /**
     * The end time is normally in the future, so the day count is negative: 0 gives today, -1
     * gives tomorrow, and -2 to -29 give the yearless date with the time (for example, 10 days
     * ahead). From 30 days ahead only the date is shown, without the year if it is the current
     * one. Past days also count as above -30 and so get date and time.
     */
    public static CharSequence formatMuteUntil(Context context, long ts) {
        String formattedTime;
        String dateStr;
        boolean forceConsole = Log.forceConsole != 0;
        int daysBetween = daysBetween(System.currentTimeMillis(), ts);
        if (daysBetween == 0) {
            formattedTime = context.getString(R.string.mute_until_today, formatTime(context, ts));
        } else if (daysBetween == -1) {
            formattedTime = context.getString(R.string.mute_until_tomorrow, formatTime(context, ts));
        } else {
            if (daysBetween > -30) {
                dateStr = formatShortDate(context, ts) + LayoutUtils.getSeparator() + " " + formatTime(context, ts);
                if (!forceConsole) {
                    return context.getString(R.string.mute_until_date_time, dateStr);
                }
            }
            if (isSameYear(System.currentTimeMillis(), ts)) {
                dateStr = formatShortDate(context, ts);
                if (forceConsole) {
                    dateStr = formatFullDate(context, ts);
                }
            } else {
                dateStr = formatFullDate(context, ts);
            }
            formattedTime = context.getString(R.string.mute_until_date_time, dateStr);
        }
        return formattedTime;
    }

    // XORs each char with a repeating five-value key and interns the result
    private static String decode(char[] chars) {
        // Changes the given array in place.
        for (int j=0; j<chars.length; j++) {
            switch(j%5) {
                case 0:
                    chars[j] = (char)(chars[j]^87);
                    break;  
                case 1:
                    chars[j] = (char)(chars[j]^119);
                    break;  
                case 2:
                    chars[j] = (char)(chars[j]^17);
                    break;
                case 3:
                    chars[j] = (char)(chars[j]^53);
                    break;
                default:
                    chars[j] = (char)(chars[j]^52);
                    break;      
            }
        }
        return new String(chars).intern();
    }

    // the name the document picker uses
    public static String formatDate(Context context, long ts) {
        return formatFullDate(context, ts);
    }
}
