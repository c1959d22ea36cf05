/*
 * Builds the country list once from the phone number library's supported regions and caches it for
 * the life of the process; every look-up scans that cached list. Name and ISO look-ups match
 * without regard to case, and calling-code look-ups go through the library's main region for the
 * code. Look-ups return null when nothing matches instead of throwing, so callers must check for
 * null.
 */
package com.dalmelin;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The countries a number can be registered in: for each its ISO code, its name, its calling code and the national
 * prefix dialled before numbers inside it, as the phone number library knows them ({@link RemoteConfig} entries);
 * and the look-ups between them that the number screens make.
 */
public final class NumberListParser {

    /**
     * Null until the first parseEntries call; after that it is an unmodifiable list that is never
     * rebuilt.
     */
    private static List<RemoteConfig> entries;

    private NumberListParser() {
    }

    /** A comma-separated list of numbers. */
    public static int[] parse(String list) {
        // An input of " 1, 44 ,7" gives [1, 44, 7]. An empty string gives a zero-length array, and
        // a part that is not an integer throws NumberFormatException.
        String[] parts = TextUtils.split(list.trim(), ",");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i].trim());
        }
        return numbers;
    }

    /** The countries, sorted by their names in the language of the phone. */
    public static synchronized List<RemoteConfig> parseEntries() throws IOException {
        // Synchronized lazy initialisation means concurrent first callers build the list only
        // once.
        if (entries == null) {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            List<RemoteConfig> list = new ArrayList<>();
            for (String iso : util.getSupportedRegions()) {
                Locale country = new Locale("", iso);
                // The library may return null for regions without a national prefix, so null is
                // stored as an empty field.
                String prefix = util.getNddPrefixForRegion(iso, true);
                // The array holds the ISO code, the name in the default locale, the calling code,
                // the prefix and the English name, in the positions that RemoteConfig reads.
                String[] fields = {iso, country.getDisplayCountry(), String.valueOf(util.getCountryCodeForRegion(iso)),
                        "", "", prefix == null ? "" : prefix, "", "", "", "", "", country.getDisplayCountry(Locale.ENGLISH)};
                list.add(new RemoteConfig(fields, null));
            }
            // The collator sorts names by the rules of the default locale, so the order follows
            // the phone's language.
            Collator collator = Collator.getInstance();
            Collections.sort(list, new Comparator<RemoteConfig>() {
                @Override
                public int compare(RemoteConfig a, RemoteConfig b) {
                    return collator.compare(a.name, b.name);
                }
            });
            entries = Collections.unmodifiableList(list);
        }
        return entries;
    }

    private static RemoteConfig byIso(String iso) throws IOException {
        for (RemoteConfig entry : parseEntries()) {
            // The first entry in sorted order wins; the ISO codes come from the library's region
            // set, so they do not repeat.
            if (entry.key.equalsIgnoreCase(iso)) {
                return entry;
            }
        }
        return null;
    }

    private static RemoteConfig byName(String name) throws IOException {
        for (RemoteConfig entry : parseEntries()) {
            // Matching either the entry's name or its tag lets a caller find a country by either
            // spelling.
            if (entry.name.equalsIgnoreCase(name) || entry.tag.equalsIgnoreCase(name)) {
                return entry;
            }
        }
        return null;
    }

    private static RemoteConfig byCallingCode(int code) throws IOException {
        // For a shared code this picks the library's main region, such as "US" for 1. For an
        // unknown code the library gives "ZZ", which is not in the list, so the result is null.
        return byIso(PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(code));
    }

    /** The calling code of the country with this ISO code, or null. */
    public static String getCountryCode(String iso) throws IOException {
        RemoteConfig entry = byIso(iso);
        return entry == null ? null : String.valueOf(entry.number);
    }

    /** The ISO code of the country with this name, or null. */
    public static String getRegionCode(String name) throws IOException {
        RemoteConfig entry = byName(name);
        return entry == null ? null : entry.key;
    }

    /** The calling code of the country with this name, or null. */
    public static String getDialCode(String name) throws IOException {
        RemoteConfig entry = byName(name);
        return entry == null ? null : String.valueOf(entry.number);
    }

    /** The name of the (main) country with this calling code, or null. */
    public static String getCountryForDialCode(String callingCode) throws IOException {
        // Calling codes have one to three digits, so this check also keeps parseInt from
        // overflowing or failing.
        if (callingCode == null || callingCode.length() == 0 || callingCode.length() > 3 || !TextUtils.isDigitsOnly(callingCode)) {
            return null;
        }
        RemoteConfig entry = byCallingCode(Integer.parseInt(callingCode));
        return entry == null ? null : entry.name;
    }

    /** A number as typed in the country with this calling code: its digits, without the national prefix. */
    public static String formatNumber(int callingCode, String number) throws IOException {
        String digits = number.replaceAll("[^0-9]", "");
        RemoteConfig entry = byCallingCode(callingCode);
        // Without a matching country, the number's digits come back as typed, with no prefix
        // removed.
        return entry == null ? digits : entry.stripPrefix(digits);
    }

    /** The ISO code of the country of a full number (calling code and number, digits), or null. */
    public static String lookupRegion(int callingCode, String number) throws IOException {
        try {
            // The leading "+" makes the library read the calling code from the digits, so no
            // default region is needed.
            Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse("+" + number, null);
            // A number whose own code differs from the one given, such as digits starting 44 with
            // code 1, gives null.
            if (parsed.getCountryCode() != callingCode) {
                return null;
            }
            return PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsed);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
