/*
 * Orders version-name strings newest first. Each name's first versionPattern capture is compared
 * as an integer. Only on a tie is the first buildPattern capture compared instead.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class VersionNameComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return compareVersions(a, b);
    }

    public int compareVersions(String a, String b) {
        Matcher majorVersionMatcherA = versionPattern.matcher(a);
        Matcher majorVersionMatcherB = versionPattern.matcher(b);
        // A name with no match counts as 0. Captured text that is not a valid int makes parseInt
        // throw NumberFormatException.
        int majorVersionA = majorVersionMatcherA.find() ? Integer.parseInt(majorVersionMatcherA.group(1)) : 0;
        int majorVersionB = majorVersionMatcherB.find() ? Integer.parseInt(majorVersionMatcherB.group(1)) : 0;
        if (majorVersionA == majorVersionB) {
            Matcher minorVersionMatcherA = buildPattern.matcher(a);
            Matcher minorVersionMatcherB = buildPattern.matcher(b);
            // The major variables are reused for the build numbers, so the return compares
            // whichever pair was read last.
            majorVersionA = minorVersionMatcherA.find() ? Integer.parseInt(minorVersionMatcherA.group(1)) : 0;
            majorVersionB = minorVersionMatcherB.find() ? Integer.parseInt(minorVersionMatcherB.group(1)) : 0;
        }
        // Negating reverses natural order: with 5 and 3 the result is -2, so 5 sorts first. Values
        // of opposite sign near the int limits can overflow the subtraction.
        return (majorVersionA - majorVersionB) * -1;
    }

    public VersionNameComparator() {
    }

    private static final Pattern versionPattern = Pattern.compile(GB.StartApp(""));
    private static final Pattern buildPattern = Pattern.compile(GB.StartApp(""));
}
