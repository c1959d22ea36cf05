package com.dalmelin;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Base of the screens where the user enters a phone number (registering, changing the number): the number being
 * registered, and the check of what was typed.
 */
public class EnterPhoneNumber extends DialogToastActivity {
    /** The country calling code and national number being registered. */
    public static String countryCode;
    public static String phoneNumber;
    /** Where the last registration attempt stopped; 7 while a request is under way. */
    public static int errorCode;

    /**
     * Checks a number as typed: 1 usable, 2 country code of a wrong length, 3 unknown country code, 4 no number,
     * 5 too short, 6 too long, 7 not a number of that country.
     */
    public static int validatePhoneNumber(String cc, String number) {
        if (cc == null || cc.length() < 1 || cc.length() > 3 || !TextUtils.isDigitsOnly(cc)) {
            return 2;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        if (!util.getSupportedCallingCodes().contains(Integer.parseInt(cc))) {
            return 3;
        }
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 4;
        }
        Phonenumber.PhoneNumber parsed;
        try {
            parsed = util.parse("+" + cc + digits, null);
        } catch (NumberParseException e) {
            return 7;
        }
        switch (util.isPossibleNumberWithReason(parsed)) {
            case TOO_SHORT:
                return 5;
            case TOO_LONG:
                return 6;
            case INVALID_COUNTRY_CODE:
                return 3;
            case IS_POSSIBLE:
            case IS_POSSIBLE_LOCAL_ONLY:
                return util.isValidNumber(parsed) ? 1 : 7;
            default:
                return 7;
        }
    }

    /** Opens the support form about a registration that cannot go on, {@code topic} naming the problem. */
    void submitPhoneNumber(String topic) {
        UserFeedbackActivity.start2(this, topic, countryCode, null);
    }

    /** The server answered the registration request: whether the number was verified at once. */
    protected void onRegisterResult(boolean verified) {
    }

    /** Keeps where the registration stopped. */
    protected void onRegisterFailed() {
    }
}
