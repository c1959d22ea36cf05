/*
 * Picks a plural rule per language and translates its answers into resource terms. forLocale maps
 * a language code to a rule subclass or null. A rule's getPluralCategory gives one of the flag
 * constants, and toResourceKey and describeCategory turn that flag into the bag key or the name
 * that a plurals resource uses.
 */
package com.dalmelin;

import java.util.Locale;

/**
 * The plural rule of a language: which quantity category a number takes. Categories are bit flags
 * (other 0, zero 1, one 2, two 4, few 8, many 16), the form {@link LocalizedResources} looks up in a plurals resource.
 */
public abstract class LocaleResolver {
    public static final int OTHER = 0;
    public static final int ZERO = 1;
    public static final int ONE = 2;
    public static final int TWO = 4;
    public static final int FEW = 8;
    public static final int MANY = 16;

    /** Set by a rule when it answered with the general form while an activity is shown. */
    protected static boolean warned;

    /**
     * Answers with exactly one of the flag constants for a whole-number quantity.
     */
    public abstract int getPluralCategory(int quantity);

    /** The rule of the locale's language, or null where the platform's own rule serves. */
    public static LocaleResolver forLocale(Locale locale) {
        // Languages are matched by code, so regional variants such as fr-CA share their language's
        // rule.
        String language = locale.getLanguage();
        switch (language) {
            // Languages that share a rule share a class. For example, both "cs" and "sk" get
            // PluralRuleTwoToFour.
            case "cs": case "sk": return new PluralRuleTwoToFour();
            case "lt": return new PluralRuleSlavic();
            case "pl": return new PluralRulePolish();
            case "sl": return new PluralRuleSlavic2();
            case "ro": case "mo": return new PluralRuleFrench();
            case "lv": return new PluralRuleNotOne();
            case "mk": return new PluralRuleFirstOnly();
            case "fr": case "ff": case "kab": return new PluralRuleZeroOrOne();
            case "ga": case "se": case "iu": return new PluralRuleTwoForms();
            case "cy": return new PluralRuleZeroToSix();
            case "mt": return new CountPluralRule();
            // These languages all get PluralRuleOther.
            case "ja": case "ko": case "zh": case "th": case "vi": case "id": case "ms": case "tr": case "fa": case "km":
                return new PluralRuleOther();
            default: return null;
        }
    }

    /** The resource bag key of a category (the attribute ids of a plurals resource's items). */
    public static int toResourceKey(int category) {
        // Anything that is not one single known flag maps to the other key. That includes OTHER
        // and combined bits: for example, ONE|FEW is 10 and gives 0x01000004.
        switch (category) {
            case ZERO: return 0x01000005;
            case ONE: return 0x01000006;
            case TWO: return 0x01000007;
            case FEW: return 0x01000008;
            case MANY: return 0x01000009;
            default: return 0x01000004;
        }
    }

    /** The category's name as a plurals resource writes it. */
    public static String describeCategory(int category) {
        // Uses the same fallback as toResourceKey: 0, unknown values and combined flags all give
        // "other".
        switch (category) {
            case ZERO: return "zero";
            case ONE: return "one";
            case TWO: return "two";
            case FEW: return "few";
            case MANY: return "many";
            default: return "other";
        }
    }
}
