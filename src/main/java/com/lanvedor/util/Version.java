package com.lanvedor.util;

import android.text.TextUtils;

import com.gb.atnfas.GB;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Version {

    private static final Pattern VERSION_PATTERN = Pattern.compile(GB.StartApp(""));

    static {
        String deobfuscated[] = new String[5];
        char deobfuscatedChars[];
        int i = -1;
        String prev = "";
        String[] tempDeobfuscated = deobfuscated;
        int offset = 0;

        while (true) {
            deobfuscatedChars = prev.toCharArray();
            int length = deobfuscatedChars.length;
            for (int part = 0; (length > part); ++part) {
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

    private static final String strings[];
    private final String prefix;
    private final String suffix;

    private Version(String str, String str1) {
        prefix = str;
        suffix = str1;
    }

    public static Version parse(String version) {
        return parse(version, ((Version.strings[3])), ((Version.strings[4])));
    }

    public static Version parse(String version, String defaultPrefix, String defaultSuffix) {
        if (version == null) {
            return new Version(defaultPrefix, defaultSuffix);
        }
        Matcher matcher = VERSION_PATTERN.matcher(version);
        boolean matches;
        try {
            matches = matcher.matches();
        } catch (NumberFormatException ex) {
            throw ex;
        }
        if (!matches) {
            return new Version(defaultPrefix, defaultSuffix);
        }
        String prefix = matcher.group(1);
        int suffix;
        try {
            suffix = Integer.valueOf(matcher.group(2));
            return new Version(prefix, String.format(Locale.US, (Version.strings[2]), suffix));
        } catch (NumberFormatException e) {
            Log.logError((Version.strings[1]) + matcher.group(2));
            return new Version(prefix, defaultSuffix);
        }
    }

    public static String normalize(String version, String defaultVersion) {
        if (version == null) {
            return defaultVersion;
        }
        Matcher matcher = VERSION_PATTERN.matcher(version);
        try {
            if (matcher.matches()) {
                return (matcher.group(1)) + ("") + (matcher.group(2));
            }
            return defaultVersion;
        } catch (NumberFormatException ex) {
            throw ex;
        }
    }

    public String getSuffix() {
        return suffix;
    }

    public String getPrefix() {
        return prefix;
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
            if ((!TextUtils.equals(prefix, o.prefix)) || (!TextUtils.equals(suffix, o.suffix)))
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
            result = prefix != null ? prefix.hashCode() : 0;
            result = 31 * result + (suffix != null ? suffix.hashCode() : 0);
        } catch (NumberFormatException ex) {
            throw ex;
        }
        return result;
    }

    @Override
    public String toString() {
        return (Version.strings[0]) + prefix + ("") + suffix + ("");
    }
}
