/*
 * Keeps the number being registered in static fields that every registration screen shares. It
 * checks a typed number against the libphonenumber metadata and builds the two dialogs for a
 * registration that cannot go on. The hook methods do nothing here and are left for subclasses. A
 * kept code travels together with its time as one setting: encodePendingCode writes it from
 * codeTimestamp, and normalizeCode reads it back and restores codeTimestamp, so the two are used
 * as a pair.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Base of the screens where the user enters a phone number (registering, changing the number): the number being
 * registered, and the check of what was typed.
 */
public class EnterPhoneNumber extends VerifyNumber {
    /** The country calling code and national number being registered. */
    public static String countryCode;
    /**
     * The national part that goes with countryCode; onCreateDialog formats the two together.
     */
    public static String phoneNumber;
    /** Where the last registration attempt stopped; 7 while a request is under way. */
    public static int errorCode;

    /** The number fields: country code, national number and the country's name. */
    EditTextHolder holder;
    /** The registration request under way, or null. */
    AsyncTask runningTask;
    int attemptState;
    /** The number the screen keeps (saved while a change of number is under way), or null. */
    String phoneNumberText;
    /** A code kept for this registration and when it came; saved as one setting. */
    String pendingCode;
    /**
     * The time half of the kept-code setting; normalizeCode overwrites it whenever it reads a
     * well-formed setting.
     */
    long codeTimestamp;

    /**
     * Checks a number as typed: 1 usable, 2 country code of a wrong length, 3 unknown country code, 4 no number,
     * 5 too short, 6 too long, 7 not a number of that country.
     */
    public static int validatePhoneNumber(String cc, String number) {
        // The calling code must be one to three digits; a null, empty, longer or non-digit code
        // returns 2 before the library is asked anything.
        if (cc == null || cc.length() < 1 || cc.length() > 3 || !TextUtils.isDigitsOnly(cc)) {
            return 2;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        // parseInt cannot fail here because cc is already one to three digits; a code that is not
        // in the library's list of supported calling codes returns 3.
        if (!util.getSupportedCallingCodes().contains(Integer.parseInt(cc))) {
            return 3;
        }
        // Every non-digit is dropped, so "555-0123" becomes "5550123"; a null number counts as
        // empty and returns 4.
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 4;
        }
        Phonenumber.PhoneNumber parsed;
        try {
            // The number is parsed as an international one with a leading plus, so no default
            // region is needed: cc "44" with digits "2079" becomes "+442079".
            parsed = util.parse("+" + cc + digits, null);
        } catch (NumberParseException e) {
            return 7;
        }
        // Length is judged first, so a number that is too short or too long gets 5 or 6 even if it
        // would also be invalid; only a possible number goes on to the full validity check.
        switch (util.isPossibleNumberWithReason(parsed)) {
            case TOO_SHORT:
                return 5;
            case TOO_LONG:
                return 6;
            case INVALID_COUNTRY_CODE:
                return 3;
            case IS_POSSIBLE:
            case IS_POSSIBLE_LOCAL_ONLY:
                // A number that can only be dialled locally is also put through isValidNumber;
                // failing that check gives 7.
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

    /** The registration screens have no way up: they are where the app starts until the number is verified. */
    protected void setupViews() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(false);
        }
    }

    /** This client has expired: it tells so, and closes the screen (see DialogFactory). */
    protected void handleExistingRegistration() {
        showDialog(114);
    }

    /**
     * Shows the same dialog 114 as handleExistingRegistration.
     */
    protected void handlePendingVerification() {
        showDialog(114);
    }

    /** Hides the soft keyboard. */
    protected void dismissKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void setCodeText(String text) {
        // Only stores the text; nothing on screen changes here.
        this.phoneNumberText = text;
    }

    /** The kept code with the time it came, as one setting ("time,code"); null when there is none. */
    protected String encodePendingCode(String code) {
        // With codeTimestamp 1500 and code "123456" the setting is "1500,123456"; the time is
        // whatever codeTimestamp holds at the moment of the call.
        return code == null ? null : this.codeTimestamp + "," + code;
    }

    /** The code of a setting made by {@link #encodePendingCode}, keeping its time. */
    protected String normalizeCode(String setting) {
        if (setting == null) {
            return null;
        }
        // The split is at the first comma, so a code that contains commas survives whole:
        // "1500,12,34" gives time 1500 and code "12,34".
        int comma = setting.indexOf(',');
        // A setting with no comma was not written by encodePendingCode and yields null.
        if (comma < 0) {
            return null;
        }
        // If the time part is not a long, the whole setting is unreadable and null is returned;
        // codeTimestamp then keeps its earlier value.
        try {
            this.codeTimestamp = Long.parseLong(setting.substring(0, comma));
        } catch (NumberFormatException e) {
            return null;
        }
        return setting.substring(comma + 1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The number is formatted before the switch, so this happens even for ids that the
        // superclass handles.
        String number = VerifyNumber.formatInternationalNumber(countryCode, phoneNumber);
        switch (id) {
            // Dialog 22: the support button's listener receives "register-error " followed by the
            // formatted number as its topic.
            case 22:
                return new AlertDialog.Builder(this).setMessage(R.string.register_unrecoverable_error)
                        .setPositiveButton(R.string.register_contact_support, new EnterPhoneNumberClickListener(this, "register-error " + number))
                        .setNegativeButton(R.string.cancel, new EnterPhoneNumberDismissListener(this)).create();
            case 23:
                // Dialog 23 puts the number, formatted for display, between the two halves of the
                // banned message and offers a cancel button and a support button.
                return new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.register_user_is_banned_top) + "\n" + LayoutUtils.formatForDisplay(number)
                                + "\n" + getString(R.string.register_user_is_banned_bottom))
                        .setPositiveButton(R.string.cancel, new EnterPhoneDialogListener(this))
                        .setNeutralButton(R.string.register_user_support_button, new FeedbackDialogListener(this, number)).create();
            default:
                // Any other id is built by VerifyNumber.
                return super.onCreateDialog(id);
        }
    }
}
