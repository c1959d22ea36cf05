/*
 * Holds one chat's settings record and answers each setting with an inheritance rule. When the
 * record is marked overridden and its own value is set, that value wins; otherwise the value comes
 * from resolve(). resolve() returns the record itself when server equals either of two fixed
 * strings. Otherwise it picks the global or the default record from ChatSettingsStore, depending
 * on whether server is a group jid. Package-level static accessors read and write the private
 * fields, and each setter returns the value it stored.
 */
package com.dalmelin;

import android.text.TextUtils;

import com.gb.atnfas.GB;

public class ProfileConfig {

    /**
     * TextUtils.isEmpty treats both null and an empty value as unset here, so an overridden record
     * with an empty countryCode still falls back to the resolved record's value.
     */
    public String getEffectiveCountryCode() {
        return overridden && !TextUtils.isEmpty(countryCode)
                ? countryCode
                : resolve().countryCode;
    }

    /**
     * Compares all six effective string settings against the resolved record with
     * TextUtils.equals, which treats two nulls as equal; a single difference gives false. When
     * resolve() returns this record, every pair is equal.
     */
    private boolean matchesOther() {
        ProfileConfig other = resolve();
        return TextUtils.equals(getEffectiveMode(), other.getEffectiveMode()) &&
                TextUtils.equals(getEffectiveAddress(), other.getEffectiveAddress()) &&
                TextUtils.equals(getEffectiveDisplayName(), other.getEffectiveDisplayName()) &&
                TextUtils.equals(getEffectiveCountryCode(), other.getEffectiveCountryCode()) &&
                TextUtils.equals(getEffectiveTag(), other.getEffectiveTag()) &&
                TextUtils.equals(getEffectiveFallbackName(), other.getEffectiveFallbackName());
    }

    public String getEffectiveAddress() {
        return overridden && !TextUtils.isEmpty(address)
                ? address
                : resolve().address;
    }

    /**
     * When server matches neither fixed string, the record falls back to a ChatSettingsStore
     * record. When it matches one, the record is its own fallback, so a getter on a record that is
     * not overridden returns its own field.
     */
    private ProfileConfig resolve() {
        if (!strings[1].equals(server)
                && !strings[0].equals(server)) {
            return JidUtils.isGroupJid(server)
                    ? ChatSettingsStore.getInstance(App.getApplication()).getGlobalSettings()
                    : ChatSettingsStore.getInstance(App.getApplication()).getDefaultSettings();
        } else {
            return this;
        }
    }

    public String getEffectiveFallbackName() {
        return overridden && !TextUtils.isEmpty(fallbackName)
                ? fallbackName
                : resolve().fallbackName;
    }

    public boolean isOverridden() {
        return overridden;
    }

    /**
     * Returns the absolute expiry time while it is still in the future, else 0; e.g. expiry 5000
     * returns 5000 at time 4000 and 0 at time 6000.
     */
    public long getRemainingExpiry() {
        return expiry > System.currentTimeMillis()
                ? expiry
                : 0;
    }

    /**
     * True only while expiry lies in the future; a zero or past expiry reads as untimed.
     */
    public boolean isTimed() {
        return getRemainingExpiry() != 0;
    }

    /**
     * Unlike the getters above, tag and mode count as set whenever they are non-null, so an
     * overridden record with an empty tag still uses its own tag.
     */
    public String getEffectiveTag() {
        return overridden && tag != null
                ? tag
                : resolve().tag;
    }

    public String getEffectiveMode() {
        return overridden && mode != null
                ? mode
                : resolve().mode;
    }

    /**
     * Allowed when there is no future expiry, or when locked is true even during an active expiry.
     */
    public boolean isAllowed() {
        return !isTimed() || locked;
    }

    public String getEffectiveDisplayName() {
        return overridden && !TextUtils.isEmpty(displayName)
                ? displayName
                : resolve().displayName;
    }

    /**
     * The two server values for which resolve() returns this record, filled once by the static
     * block.
     */
    private static final String[] strings;

    static {
        final String[] values = new String[2];
        String str = "";
        int i = -1;
        int j = 0;

        // Each pass XORs the current string with the cycle 115, 6, 127, 27, 39 and runs it through
        // GB.StartApp, storing the output at values[j]. The first pass fills slot 0; the second
        // fills slot 1 and leaves the loop.
        decode:
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;

            for (int k = 0; length > k; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 127;
                        break;
                    case 3:
                        key = 27;
                        break;
                    default:
                        key = 39;
                        break;
                }
                chars[k] = (char) (key ^ chars[k]);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (i) {
                default:
                    values[j] = decoded;
                    j = 1;

                    str = "";
                    i = 0;

                    break;

                case 0:
                    values[j] = decoded;

                    break decode;
            }
        }

        strings = values;
    }

    /**
     * lastUpdated and enabled are read and written only through the static accessors below.
     */
    private long lastUpdated;
    private String address;
    private String mode;
    private String tag;
    private String displayName;
    private String countryCode;
    private String fallbackName;
    private boolean enabled;
    private boolean locked;
    /**
     * Absolute System.currentTimeMillis time, compared in getRemainingExpiry.
     */
    private long expiry;
    /**
     * Selects the fallback record in resolve().
     */
    private String server;
    /**
     * Controls whether the getEffective methods use this record's own values.
     */
    private boolean overridden;

    private ProfileConfig() {}

    /**
     * The argument is ignored, and all fields start at Java defaults, so a new record is neither
     * overridden nor timed.
     */
    ProfileConfig(Object unused) {
        this();
    }

    /**
     * Each setter returns the value it stored, so a call can be used as an expression.
     */
    static long setLastUpdated(ProfileConfig config, long lastUpdated) {
        config.lastUpdated = lastUpdated;
        return lastUpdated;
    }

    static String getAddress(ProfileConfig config) {
        return config.address;
    }

    static String setTag(ProfileConfig config, String tag) {
        config.tag = tag;
        return tag;
    }

    static boolean setEnabled(ProfileConfig config, boolean enabled) {
        config.enabled = enabled;
        return enabled;
    }

    static long setExpiry(ProfileConfig config, long expiry) {
        config.expiry = expiry;
        return expiry;
    }

    static String getDisplayName(ProfileConfig config) {
        return config.displayName;
    }

    static String setCountryCode(ProfileConfig config, String countryCode) {
        config.countryCode = countryCode;
        return countryCode;
    }

    static boolean setOverridden(ProfileConfig config, boolean overridden) {
        config.overridden = overridden;
        return overridden;
    }

    /**
     * Gives package code access to the private resolve() lookup.
     */
    static ProfileConfig resolved(ProfileConfig config) {
        return config.resolve();
    }

    static String setDisplayName(ProfileConfig config, String displayName) {
        config.displayName = displayName;
        return displayName;
    }

    static boolean setLocked(ProfileConfig config, boolean locked) {
        config.locked = locked;
        return locked;
    }

    static String getMode(ProfileConfig config) {
        return config.mode;
    }

    static String setServer(ProfileConfig config, String server) {
        config.server = server;
        return server;
    }

    static long getExpiry(ProfileConfig config) {
        return config.expiry;
    }

    static String setAddress(ProfileConfig config, String address) {
        config.address = address;
        return address;
    }

    static String getFallbackName(ProfileConfig config) {
        return config.fallbackName;
    }

    static String setMode(ProfileConfig config, String mode) {
        config.mode = mode;
        return mode;
    }

    static String getTag(ProfileConfig config) {
        return config.tag;
    }

    static String setFallbackName(ProfileConfig config, String fallbackName) {
        config.fallbackName = fallbackName;
        return fallbackName;
    }

    static String getServer(ProfileConfig config) {
        return config.server;
    }

    static boolean getEnabled(ProfileConfig config) {
        return config.enabled;
    }

    static String getCountryCode(ProfileConfig config) {
        return config.countryCode;
    }

    static long getLastUpdated(ProfileConfig config) {
        return config.lastUpdated;
    }

    /**
     * True when the record's effective values equal those of its fallback record.
     */
    static boolean matchesResolved(ProfileConfig config) {
        return config.matchesOther();
    }

    static boolean getOverridden(ProfileConfig config) {
        return config.overridden;
    }

    static boolean getLocked(ProfileConfig config) {
        return config.locked;
    }

}
