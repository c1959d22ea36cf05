/*
 * Holds a three-part version number and orders versions part by part. parse splits a string with
 * the pattern in strings[1], reads the first three pieces as integers and builds an instance.
 * compareTo then orders two instances by major, then minor, then build. The static block fills
 * strings at class load, so parse can use both entries.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

/**
 * This class is used for version comparison.
 */
class AppVersion {
    /**
     * Compared in the order major, minor, build; a later field only matters when all earlier ones
     * are equal.
     */
    private final int major;
    private final int minor;
    private final int build;

    /**
     * Built once at class load: index 0 is the log prefix parse uses on failure, index 1 is the
     * pattern passed to String.split, which reads it as a regular expression.
     */
    private static final String[] strings;
    static {
        String[] result = new String[2];
        int state = -1;
        String[] array = result;
        String seed = "";
        int index = 0;

        // Runs two passes: the first (state -1) fills slot 0 and switches to state 0, the second
        // fills slot 1, publishes the array and leaves the loop.
        loop: while(true) {
            char[] chars = seed.toCharArray();
            int length = chars.length;

            int key;
            // Each char is XORed with a key chosen by its index mod 5, so the keys repeat every
            // five chars: index 7 uses the case 2 key.
            for(int i = 0; length > i; ++i) {
                char c = chars[i];
                switch(i % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 123;
                        break;
                    case 3:
                        key = 61;
                        break;
                    default:
                        key = 47;
                }

                chars[i] = (char)(key ^ c);
            }

            String decoded = (new String(chars)).intern();
            decoded = GB.StartApp(decoded);
            switch(state) {
                case 0:
                    array[index] = decoded;
                    strings = array;
                    break loop;
                default:
                    result[index] = decoded;
                    index = 1;
                    array = result;
                    seed = "";
                    state = 0;
                    break;
            }
        }
    }

    public AppVersion(final int major, final int minor, final int build) {
        this.major = major;
        this.minor = minor;
        this.build = build;
    }

    /**
     * Returns null instead of throwing: a null input, fewer than three pieces or a non-numeric
     * piece all end in the catch, which logs the input. Pieces after the third are ignored.
     */
    public static AppVersion parse(final String version) {
        try {
            final String[] parts = version.split(strings[1]);
            final int major = Integer.parseInt(parts[0]);
            final int minor = Integer.parseInt(parts[1]);
            final int build = Integer.parseInt(parts[2]);
            return new AppVersion(major, minor, build);
        } catch (final Exception e) {
            Log.e(strings[0] + version + "");
            return null;
        }
    }

    /**
     * @return 0 if version equals to this the same version, -1 if this version is older, 1 if this version is newer
     */
    public int compareTo(final AppVersion version) {
        final AppVersion currentVersion = this;

        // Example: 2.0.0 against 1.9.9 returns 1 here without looking at minor or build. A null
        // argument throws NullPointerException.
        if (currentVersion.major < version.major)
            return -1;
        if (currentVersion.major > version.major)
            return 1;

        // currentVersion.major == version.major
        if (currentVersion.minor < version.minor)
            return -1;
        if (currentVersion.minor > version.minor)
            return 1;

        // currentVersion.minor == version.minor
        if (currentVersion.build < version.build)
            return -1;
        if (currentVersion.build > version.build)
            return 1;
        // currentVersion.build == version.build
        return 0;
    }

    @Override
    public String toString() {
        return this.major + "" + this.minor + "" + this.build;
    }
}
