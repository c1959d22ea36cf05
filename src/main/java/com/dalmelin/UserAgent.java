/*
 * Builds and caches a user-agent string from the app name, a token, a fixed label and the OS
 * release, manufacturer and model. initUserAgent must run first, or getUserAgent returns null. The
 * constant parts and the pattern that strips characters from the build fields come from the static
 * initializer.
 */
package com.dalmelin;

import android.content.Context;
import android.os.Build;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.regex.Pattern;

public final class UserAgent {
	private static final String[] strings;
    /**
     * Assigned only by initUserAgent.
     */
    private static String userAgent;
    private static final Pattern stripPattern;
    
    public static String getUserAgent() {
        return userAgent;
    }
    
    /**
     * Spaces in the token, the label and the app name become underscores. Each build field loses
     * the characters matching stripPattern. If a field is missing on the device, the
     * NoSuchFieldError is logged and the field keeps its default from strings.
     */
    public static String buildUserAgent(final Context context, String s) {
        s = s.replace(' ', '_');
        final String replace = UserAgent.strings[7].replace(' ', '_');
        final String replace2 = context.getString(R.string.app_name).replace(' ', '_');
        String s2 = UserAgent.strings[8];
        String s3 = UserAgent.strings[5];
        String s4 = UserAgent.strings[3];
        try {
            s2 = UserAgent.stripPattern.matcher(Build.VERSION.RELEASE).replaceAll("");
        }
        catch (NoSuchFieldError noSuchFieldError) {
            Log.errorWithException(UserAgent.strings[1], noSuchFieldError);
        }
        try {
            s3 = UserAgent.stripPattern.matcher(Build.MANUFACTURER).replaceAll("");
        }
        catch (NoSuchFieldError noSuchFieldError2) {
            Log.errorWithException(UserAgent.strings[2], noSuchFieldError2);
        }
        try {
            s4 = UserAgent.stripPattern.matcher(Build.MODEL).replaceAll("");
        }
        catch (NoSuchFieldError noSuchFieldError3) {
            Log.errorWithException(UserAgent.strings[4], noSuchFieldError3);
        }
        String s5 = "";
        // s5 is empty, so the parts join directly. For example, app name "My App" and token "1 2"
        // give "My_App1_2 ", then the label, release, strings[6], manufacturer and model.
        return replace2 + s5 + s + " " + replace + s5 + s2 + UserAgent.strings[6] + s3 + s5 + s4;
    }
    
    static void initUserAgent(final Context context) {
        // The cached value uses strings[0] as its token.
        UserAgent.userAgent = buildUserAgent(context, UserAgent.strings[0]);
    }
    
    static {
        // Nine entries, each char XORed with a key chosen by position mod 5 (96, 55, 6, 72, 38,
        // repeating), then passed through GB.StartApp and interned.
        final String[] array = new String[9];
        for (int n4 = 0; n4 < array.length; n4++) {
            final char[] charArray = "".toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                final char c = charArray[i];
                int n;
                switch (i % 5) {
                    case 0: {
                        n = 96;
                        break;
                    }
                    case 1: {
                        n = 55;
                        break;
                    }
                    case 2: {
                        n = 6;
                        break;
                    }
                    case 3: {
                        n = 72;
                        break;
                    }
                    default: {
                        n = 38;
                        break;
                    }
                }
                charArray[i] = (char)(n ^ c);
            }
            array[n4] = GB.StartApp(new String(charArray).intern());
        }
        strings = array;
        // The strip pattern's text is built with the same five keys, passed through GB.StartApp
        // and then compiled.
        final char[] patternChars = "".toCharArray();
        for (int i = 0; i < patternChars.length; i++) {
            final char c = patternChars[i];
            int n;
            switch (i % 5) {
                case 0: {
                    n = 96;
                    break;
                }
                case 1: {
                    n = 55;
                    break;
                }
                case 2: {
                    n = 6;
                    break;
                }
                case 3: {
                    n = 72;
                    break;
                }
                default: {
                    n = 38;
                    break;
                }
            }
            patternChars[i] = (char)(n ^ c);
        }
        stripPattern = Pattern.compile(GB.StartApp(new String(patternChars).intern()));
    }
}
