/*
 * Holds one configuration record parsed from an array of at least twelve string fields and answers
 * build-range and prefix queries against it. The private constructor reads key, name, number,
 * excluded builds, builds and prefixes from fields 0 to 5. It reads three semicolon-separated
 * lists from fields 7 to 9 and a label and tag from fields 10 and 11; field 6 is not read.
 * checkBuild relies on getMinBuild and getMaxBuild, which fall back to 5 and 14 when no builds are
 * listed.
 */
package com.dalmelin;

import android.text.TextUtils;

public class RemoteConfig {
    public final String name;
    public final String key;
    public final int number;
    public final int[] builds;
    public final int[] excludedBuilds;
    public final String[] prefixes;
    public final boolean hasLists;
    public final String[] sendList;
    public final String[] receiveList;
    public final String[] extraList;
    public final String label;
    public final String tag;

    private RemoteConfig(String[] fields) {
        if (fields.length < 12) throw new IllegalArgumentException();
        String configKey = fields[0];
        String configName = fields[1];
        String numStr = fields[2];
        String excl = fields[3];
        String bld = fields[4];
        String pref = fields[5];

        // Only name and number are required; the key may be null.
        if (configName == null || numStr == null) throw new IllegalArgumentException();

        this.name = configName;
        this.key = configKey;
        // Throws NumberFormatException when field 2 is not a decimal integer.
        this.number = Integer.parseInt(numStr);
        // Null or blank text gives null rather than an empty array, for both build lists and the
        // prefixes.
        this.excludedBuilds = (excl != null && excl.trim().length() > 0) ? NumberListParser.parse(excl) : null;
        this.builds = (bld != null && bld.trim().length() > 0) ? NumberListParser.parse(bld) : null;
        this.prefixes = (pref != null && pref.trim().length() > 0) ? TextUtils.split(pref, ",") : null;

        // If any one of the three list fields is non-empty, all three are split, so an empty one
        // becomes an empty array. If all three are empty, all three stay null.
        boolean hasLsts = fields[7].length() > 0 || fields[8].length() > 0 || fields[9].length() > 0;
        this.hasLists = hasLsts;
        this.sendList = hasLsts ? TextUtils.split(fields[7], ";") : null;
        this.receiveList = hasLsts ? TextUtils.split(fields[8], ";") : null;
        this.extraList = hasLsts ? TextUtils.split(fields[9], ";") : null;
        this.label = fields[10];
        this.tag = fields[11];
    }

    // Returns -1 below the supported range, 1 above it or when not listed, 0 when supported.
    public int checkBuild(int targetBuild) {
        boolean debug = DialogToastActivity.debugMode;
        // Example: builds {7, 9} give the range 7 to 9, so 6 returns -1, 10 returns 1, 8 returns 1
        // as unlisted, and 9 returns 0. With no builds listed, any value from 5 to 14 returns 0.
        if (targetBuild < getMinBuild()) return -1;
        if (targetBuild > getMaxBuild()) return 1;
        if (this.builds == null || this.builds.length == 0) return 0;
        for (int i = 0; i < this.builds.length; i++) {
            if (this.builds[i] == targetBuild) return 0;
            if (debug) break;
        }
        return 1;
    }

    public int getMinBuild() {
        boolean debug = DialogToastActivity.debugMode;
        if (this.builds == null || this.builds.length == 0) return 5;
        int minVal = this.builds[0];
        for (int i = 1; i < this.builds.length; i++) {
            if (this.builds[i] < minVal) minVal = this.builds[i];
            if (debug) break;
        }
        return minVal;
    }

    public int getMaxBuild() {
        boolean debug = DialogToastActivity.debugMode;
        if (this.builds == null || this.builds.length == 0) return 14;
        int maxVal = this.builds[0];
        for (int i = 1; i < this.builds.length; i++) {
            if (this.builds[i] > maxVal) maxVal = this.builds[i];
            if (debug) break;
        }
        return maxVal;
    }

    /**
     * Drops leading characters that equal the first character of any prefix and returns the rest,
     * comparing only each prefix's first character. Example: prefixes {"+", "0"} turn "+0049" into
     * "49". If every character matches, no cut is made and the whole input comes back. Null
     * prefixes also return the input unchanged.
     */
    public String stripPrefix(String input) {
        boolean debug = DialogToastActivity.debugMode;
        for (int pos = 0; pos < input.length(); pos++) {
            if (this.prefixes == null) break;
            boolean matched = false;
            for (int j = 0; j < this.prefixes.length && !matched; j++) {
                char prefixChar = this.prefixes[j].charAt(0);
                char inputChar = input.charAt(pos);
                if (prefixChar == inputChar) { matched = true; }
                if (debug) break;
            }
            if (!matched) {
                input = input.substring(pos);
                break;
            }
            if (debug) break;
        }
        return input;
    }

    RemoteConfig(String[] fields, EmptyPlaceholder ph) {
        // Delegates all parsing to the private constructor.
        this(fields);
    }
}
