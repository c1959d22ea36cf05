/*
 * Compares phone number forms after inserting an addition string at fixed offsets. matchesVariant
 * picks an offset of 4, 2 or 3 according to which of four constant strings matchArg equals, and
 * returns false for any other value. matchesAnyVariant tries six insertions across the three
 * numbers and a copy of the second number with matchArg in front. normalizeNumber formats a number
 * by its numeric country code.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

public class PhoneNumberVariantChecker {
    public static String normalizeNumber(String countryCode, String number) {
        try {
            // Only IOException is caught; a non-numeric country code makes Integer.parseInt throw
            // NumberFormatException out of this method.
            number = NumberListParser.formatNumber(Integer.parseInt(countryCode), number);
        }
        catch (IOException iOException) {
            Log.errorWithException(strings[0], iOException);
        }
        // If formatting threw IOException, the input number is returned unchanged.
        return number;
    }

    // Inserts the addition at the index and compares the result against both candidates.
    private static boolean matchesAt(String string, String string2, String string3, String addition, int index) {
        // For example "1234" with addition "9" at index 2 becomes "12934". An index past the
        // length returns false, but a negative index makes insert throw
        // StringIndexOutOfBoundsException.
        if (string.length() >= index && ((string = new StringBuilder(string).insert(index, addition).toString()).equals(string2) || string.equals(string3))) {
            return true;
        }
        return false;
    }

    private static boolean matchesAnyVariant(String string, String string2, String string3, String matchArg, String addition, int n) {
        // The second number with matchArg in front, used as an extra candidate form.
        String prefixed = matchArg + string2;
        boolean bl = PhoneNumberVariantChecker.matchesAt(string, string2, prefixed, addition, n);
        boolean bl2 = PhoneNumberVariantChecker.matchesAt(string3, string2, prefixed, addition, n);
        // Checks three to six repeat the comparisons with the roles of the strings swapped, or
        // with the offset reduced by the length of matchArg.
        boolean bl3 = PhoneNumberVariantChecker.matchesAt(string2, string, string3, addition, n - matchArg.length());
        boolean bl4 = PhoneNumberVariantChecker.matchesAt(prefixed, string, string3, addition, n);
        boolean bl5 = PhoneNumberVariantChecker.matchesAt(string, string2, prefixed, addition, n - matchArg.length());
        boolean bl6 = PhoneNumberVariantChecker.matchesAt(string3, string2, prefixed, addition, n - matchArg.length());
        // All six checks are computed before this test, so none is skipped even when an earlier
        // one already matched.
        if (bl || bl2 || bl3 || bl4 || bl5 || bl6) {
            return true;
        }
        return false;
    }

    public static boolean matchesVariant(String arg, String countryCodeOrPrefix, String prefixOrNumber, String matchArg) {
        if (matchArg.equals(strings[3])) {
            return PhoneNumberVariantChecker.matchesAnyVariant(arg, countryCodeOrPrefix, prefixOrNumber, matchArg, "", 4);
        }
        if (matchArg.equals(strings[2])) {
            return PhoneNumberVariantChecker.matchesAnyVariant(arg, countryCodeOrPrefix, prefixOrNumber, matchArg, "", 2);
        }
        if (matchArg.equals(strings[4])) {
            return PhoneNumberVariantChecker.matchesAnyVariant(arg, countryCodeOrPrefix, prefixOrNumber, matchArg, "", 2);
        }
        if (matchArg.equals(strings[1])) {
            return PhoneNumberVariantChecker.matchesAnyVariant(arg, countryCodeOrPrefix, prefixOrNumber, matchArg, "", 3);
        }
        return false;
    }

    /**
     * Although it is declared last, this static array is set when the class is initialised, before
     * any method can read it.
     */
    private static final String[] strings = new String[]{GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), GB.StartApp("")};


}
