/*
 * Runs the phone-number registration screen: it collects a country code in one field and a local
 * number in another, reformats the number as the user types, and keeps both fields, their cursor
 * positions and the error state in activity preferences across pause and resume. Before
 * submitting, resolveNumber compares the typed number with the device's own number (from
 * VerifyNumber) and, when they are one edit apart, offers the device number as the likely correct
 * one. Dialog ids 21 to 23 show the confirmation, unrecoverable-error and banned messages, and the
 * flow moves on to VerifySms, RegisterName or Main. The many static getters and setters let the
 * separate listener and callback classes read and change this activity's private state. Every log
 * text and preference key comes from the strings table, which the static initializer fills when
 * the class loads.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;

import java.io.IOException;

public class RegisterPhone extends EnterPhoneNumber {
    /**
     * Set only through setSkipVerification and reset when the class loads. resolveMessage reads it
     * together with autoSubmit to decide whether to go on past its early exits.
     */
    private static boolean skipVerification;
    /**
     * Shared by all instances. checkNumberAndStartTimer clears it on every check, and
     * setAutoSubmit is the only other writer.
     */
    private static boolean autoSubmit;

    /**
     * Read and written only through the static getAttemptCount and setAttemptCount accessors. This
     * class itself never changes it.
     */
    private int attemptCount = 0;
    /**
     * Sent to VerifySms as an extra by launchVerifySms. Other classes set it through
     * setBlockedUntil.
     */
    private long blockedUntil = 0;
    private StringPairCallback callback;
    private String countryName;
    private Dialog dialog;
    /**
     * Starts at 30 and goes back to 30 whenever hideMistypedWarning runs. Other classes change it
     * only through setBackoffSeconds.
     */
    private int backoffSeconds = 30;
    private boolean pendingRetry;
    private boolean pendingDeclined = false;
    protected TextView mistypedText;
    /**
     * Cleared by hideMistypedWarning. Other classes set it through setRegistrationActive.
     */
    private boolean registrationActive;
    /**
     * Sent to VerifySms alongside blockedUntil. Other classes set it only through
     * setRetryDeadline.
     */
    private long retryDeadline = 0;
    protected ScrollView scrollView;
    /**
     * onCreate sets it from an intent extra, and onResume consumes it once: the next resume then
     * starts with an empty phone field instead of the saved text.
     */
    private boolean restoreFlag = false;
    /**
     * Read only by resolveMessage for message id 30, and set from outside through setSkipPrompt.
     */
    private boolean skipPrompt = false;

    /**
     * Counts the digits that come before the cursor, so a cursor position can be saved without
     * depending on spaces or brackets added by formatting. It returns -1 when the field is not
     * focused. For example, with text "(555) 12" and the cursor at the end, it counts 5, 5, 5, 1
     * and 2 and returns 5. onPause stores this value, and focusAndMoveCursor later turns it back
     * into a character offset.
     */
    public static int countDigitsBeforeCursor(EditText editText) {
        boolean z = DialogToastActivity.debugMode;
        if (!editText.isFocused()) {
            return -1;
        }
        String obj = editText.getText().toString();
        int i = 0;
        int i2 = 0;
        while (i < editText.getSelectionEnd()) {
            if (i > obj.length() && !z) {
                return i2;
            }
            if (obj.charAt(i) <= '9' && obj.charAt(i) >= '0') {
                i2++;
            }
            i++;
            if (z) {
                return i2;
            }
        }
        return i2;
    }

    /**
     * Compares only the last i characters of the two strings, position by position, and returns
     * how many positions differ. It returns -1 if either string is null or shorter than i. For
     * example, "0123456789" and "0123456780" with i = 6 compare "456789" with "456780" and return
     * 1. Callers treat 0 on six trailing digits as "same subscriber part".
     */
    protected static int countMismatches(String str, String str2, int i) {
        boolean z = DialogToastActivity.debugMode;
        if (str == null || str2 == null) {
            return -1;
        }
        if (str.length() < i || str2.length() < i) {
            return -1;
        }
        int length = str.length() - i;
        int length2 = str2.length() - i;
        int i2 = 0;
        int i3 = 0;
        do {
            if (i2 >= i) {
                return i3;
            }
            if (str.charAt(length + i2) != str2.charAt(length2 + i2)) {
                i3++;
            }
            i2++;
        } while (!z);
        return i3;
    }


    /**
     * Removes the strings[45] and strings[46] patterns from str2 and str, then walks str3 to find
     * where the two stripped strings first disagree. It returns that position as an index into
     * str3, not into the stripped strings.
     */
    static int findMismatchIndex(String str, String str2, String str3) {
        boolean z = DialogToastActivity.debugMode;
        int i = 0;
        int i2 = -1;
        String replace = str2.replaceAll(strings[45], "");
        String replace2 = str.replaceAll(strings[46], "");
        // abs is the length difference of the stripped strings. When str is exactly one character
        // longer than str2, the method gives up at once and returns -1.
        int abs = Math.abs(replace2.length() - replace.length());
        if (abs == 1 && replace2.length() > replace.length()) {
            return i2;
        }
        int i3 = 0;
        try {
            while (i3 < replace2.length()) {
                // Moves i forward through str3 until it reaches the next character of the stripped
                // str2. This skips any characters in str3 that were removed from the stripped
                // copies.
                while (str3.charAt(i) != replace.charAt(i3)) {
                    i++;
                    if (z) {
                        break;
                    }
                }
                if (replace2.charAt(i3) != replace.charAt(i3)) {
                    return i;
                }
                i++;
                i3++;
                if (z) {
                    break;
                }
            }
            // If the lengths differ and no mismatch was found in the shared prefix, it looks
            // further along str3 for the first extra character of str2 and returns its index.
            if (abs != 0) {
                i2 = i;
                do {
                    if (str3.charAt(i2) == replace.charAt(replace2.length())) {
                        return i2;
                    }
                    i2++;
                } while (!z);
            }
            return i2;
        } catch (StringIndexOutOfBoundsException e4) {
            Log.e(strings[47] + e4);
            i2 = -2;
        }
        return i2;
    }

    /**
     * Works out the message for the given id from the typed number (str2), the country code (str)
     * and the device number.
     */
    private String resolveMessage(int i, String str, String str2) {
        String str4 = "";
        String phoneNumber = VerifyNumber.getPhoneNumber();
        // z2 records whether resolveNumber found a device-based suggestion for the typed input. It
        // must be computed before the device number is stripped, because resolveNumber does its
        // own stripping.
        String str3 = resolveNumber(str2, str, phoneNumber);
        boolean z2 = str3 != null;
        if (phoneNumber == null) {
            return str4;
        }
        // Unless a static flag, a suggestion or a declined prompt is present, the method stops
        // here before doing any comparison.
        if (!skipVerification && !autoSubmit && !z2 && !this.pendingDeclined) {
            return str4;
        }
        phoneNumber = phoneNumber.replaceAll(strings[22], str4);
        String replaceAll = str2.replaceAll(strings[21], str4);
        // z3 is true only when there is no suggestion and the last six characters of the stripped
        // typed number and the stripped device number agree exactly.
        boolean z3 = !z2 && countMismatches(replaceAll, phoneNumber, 6) == 0;
        if (i == 30 && this.skipPrompt) {
            if (this.pendingDeclined && z3) {
                return str4;
            }
            return (z3 && skipVerification) ? str4 : str4;
        }
        if (i == 30 && z2) {
            return str4;
        }
        if (i == 31) {
            return !this.pendingDeclined ? str4 : str4;
        }
        if (i == 32 && !z3) {
            return this.pendingDeclined ? str4 : str4;
        }
        return str4;
    }




    /**
     * Clears autoSubmit and then decides whether the mistyped-number warning should stay visible.
     * The warning is hidden when either field is missing, the country code is empty, or
     * resolveNumber finds no suggestion. Otherwise a ResendCountdownTimer starts with a 200 ms
     * length and a 200 ms tick.
     */
    protected void checkNumberAndStartTimer() {
        autoSubmit = false;
        String countryInputText = getCountryInputText();
        String phoneInputText = getPhoneInputText();
        if (countryInputText == null || phoneInputText == null || countryInputText.equals("") || resolveNumber(phoneInputText, countryInputText, VerifyNumber.getPhoneNumber()) == null) {
            hideMistypedWarning();
        } else {
            new ResendCountdownTimer(this, 200L, 200L).start();
        }
    }


    /**
     * Takes the typed local number (str2), the country code (str) and the device's number (str3).
     * It returns a corrected full number when the device number looks like a one-character slip of
     * what was typed, and null when the two already agree or nothing fits. A device number that is
     * empty, or shorter than the country code, gives null at once.
     */
    protected static String resolveNumber(String str2, String str, String str3) {
        char c;
        if (TextUtils.isEmpty(str3) || str3.length() < str.length()) {
            return null;
        }
        String replaceAll = str3.replaceAll(strings[9], "");
        String replaceAll2 = str2.replaceAll(strings[8], "");
        // Both numbers are normalised against the country code, so that a leading code or prefix
        // does not count as a difference. str5 is the typed number written with its country code
        // in front.
        String normalizeNumber = PhoneNumberVariantChecker.normalizeNumber(str, replaceAll2);
        String normalizeNumber2 = PhoneNumberVariantChecker.normalizeNumber(str, replaceAll);
        String str5 = str + normalizeNumber;
        // When the last six digits match, the method looks for any sign that the numbers are
        // really the same: equal normalised forms, the device number equal to the code-prefixed
        // typed number, a variant match, or a typed number ending in the device number that
        // validates as 5. Any one of these means nothing needs correcting.
        if (countMismatches(normalizeNumber, normalizeNumber2, 6) == 0) {
            if (normalizeNumber2.equals(normalizeNumber) || normalizeNumber2.equals(str5) || PhoneNumberVariantChecker.matchesVariant(replaceAll, normalizeNumber, normalizeNumber2, str) || (replaceAll2.endsWith(normalizeNumber2) && EnterPhoneNumber.validatePhoneNumber(str, normalizeNumber2) == 5)) {
                return null;
            }
        }
        // c is set when normalising changed the device number. Only then are the normalised-form
        // candidates below worth trying, since otherwise they would repeat the raw checks.
        if (normalizeNumber2 == null || replaceAll.equals(normalizeNumber2)) {
            c = 0;
        } else {
            c = 1;
        }
        // Tries four candidates in a fixed order and returns the first that passes. First the raw
        // device number is compared with the full number including the code, then the normalised
        // device number. After that both are compared with the typed number without the code, and
        // in that case the code is put back in front of the returned value.
        if (isSuffixMatch(replaceAll, str, str5, true)) {
            return replaceAll;
        }
        if (c != 0 && isSuffixMatch(normalizeNumber2, str, str5, true)) {
            return normalizeNumber2;
        }
        if (isSuffixMatch(replaceAll, str, normalizeNumber, false)) {
            return str + replaceAll;
        }
        return (c != 0 && isSuffixMatch(normalizeNumber2, str, normalizeNumber, false)) ? str + normalizeNumber2 : null;
    }




    /**
     * inputField holds the country code (the registration_cc view). The method returns null when
     * the field has no text object.
     */
    protected String getCountryInputText() {
        Editable text = this.holder.inputField.getText();
        return text == null ? null : text.toString();
    }

    /**
     * secondInputField holds the local phone number (the registration_phone view).
     */
    protected String getPhoneInputText() {
        Editable text = this.holder.secondInputField.getText();
        return text == null ? null : text.toString();
    }


    /**
     * The static accessors from here on exist so that listener and timer classes, which receive
     * this activity, can reach its private fields. Each setter returns the value it stored.
     */
    static int setAttemptCount(RegisterPhone registerPhone, int i) {
        registerPhone.attemptCount = i;
        return i;
    }


    static long setRetryDeadline(RegisterPhone registerPhone, long j) {
        registerPhone.retryDeadline = j;
        return j;
    }


    static Dialog setDialog(RegisterPhone registerPhone, Dialog dialog) {
        registerPhone.dialog = dialog;
        return dialog;
    }

    /**
     * Lets outside listeners start the SMS-verification step, which also finishes this activity.
     */
    static void launchVerifySmsFor(RegisterPhone registerPhone) {
        registerPhone.launchVerifySms();
    }

    static boolean setSkipPrompt(RegisterPhone registerPhone, boolean z) {
        registerPhone.skipPrompt = z;
        return z;
    }

    static boolean isRegistrationActive(RegisterPhone registerPhone) {
        return registerPhone.registrationActive;
    }

    /**
     * Request code 1 returns from an earlier step. Whatever its result code, it logs that result
     * and moves on to SMS verification. Request code 0 returns from the country picker.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        if (i != 0) {
            if (i == 1) {
                Log.i(strings[11] + (i2 == -1 ? strings[14] : strings[16]));
                launchVerifySms();
            }
        } else {
            // On RESULT_OK the picked code and country name replace the field contents, a new
            // number formatter for that country is installed, and the code is saved under two
            // preference keys.
            if (i2 == -1) {
                this.countryCode = intent.getStringExtra(strings[18]);
                this.countryName = intent.getStringExtra(strings[19]);
                this.holder.inputField.setText(this.countryCode);
                this.holder.counterView.setText(this.countryName);
                refreshCountryWatcher(this.countryName);
                SharedPreferences preferences = getPreferences(0);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString(strings[10], this.countryCode);
                edit.putString(strings[15], this.countryCode);
                // An int is written under strings[13] only when the int under strings[12] is
                // absent or -1, so an existing value there is kept.
                if (preferences.getInt(strings[12], -1) == -1) {
                    edit.putInt(strings[13], Integer.MAX_VALUE);
                }
                edit.putInt(strings[17], -1);
                // commit() writes synchronously. A failure is only logged, so the new choice may
                // be lost if the process dies.
                if (!edit.commit()) {
                    Log.w(strings[20]);
                }
            }
            // Cleared after every picker return, whether or not a country was chosen.
            this.pendingRetry = false;
        }
        // Runs for every request code, not only after the picker. The country-code watcher is
        // attached to the code field again here.
        this.holder.inputField.addTextChangedListener(this.holder.secondWatcher);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        // The view is inflated first, so that the early redirect below still leaves a valid
        // content view behind.
        boolean z = DialogToastActivity.debugMode;
        Log.i(strings[34]);
        super.onCreate(bundle);
        setContentView(LayoutUtils.inflate(getLayoutInflater(), R.layout.registerphone, null, false, new int[] { R.id.registration_fields }));
        // This screen only works in registration state 1. In any other state it goes to Main and
        // finishes before any views or preferences are touched.
        if (App.getRegistrationState(this) != 1) {
            Log.e(strings[31]);
            startActivity(new Intent(this, Main.class));
            finish();
            return;
        }
        if (getIntent().getExtras() == null) {
            this.restoreFlag = false;
        } else {
            // A true strings[32] extra wipes any registration in progress before the fields are
            // set up.
            if (getIntent().getBooleanExtra(strings[32], false)) {
                resetRegistration();
            }
            if (getIntent().getBooleanExtra(strings[33], false)) {
                this.restoreFlag = true;
                if (z) {
                    this.restoreFlag = false;
                }
            } else {
                this.restoreFlag = false;
            }
            // Handles the same extra that onNewIntent checks, so the message appears whether the
            // activity is newly created or already running.
            if (getIntent().getBooleanExtra(strings[25], false)) {
                Log.i(strings[26]);
                onLegacyEvent(getString(R.string.register_tapped_link_no_phone_number, new Object[] { getString(R.string.ok) }));
                if (z) {
                    this.restoreFlag = false;
                }
            }
        }
        setupViews();
        this.holder = new EditTextHolder();
        this.holder.inputField = (EditText) findViewById(R.id.registration_cc);
        this.holder.counterView = (TextView) findViewById(R.id.registration_country);
        this.holder.counterView.setBackgroundDrawable(new MirroredInsetDrawable(AppCompatResources.getDrawable(this, R.drawable.abc_spinner_textfield_background_material)));
        this.holder.secondInputField = (EditText) findViewById(R.id.registration_phone);
        // When App.enabled is set, only the left padding of the fields container is replaced by
        // card_h_padding. Top, right and bottom padding stay as they were.
        if (App.enabled) {
            View findViewById = findViewById(R.id.registration_fields);
            findViewById(R.id.registration_fields).setPadding(getResources().getDimensionPixelSize(R.dimen.card_h_padding), findViewById.getPaddingTop(), findViewById.getPaddingRight(), findViewById.getPaddingBottom());
        }
        this.scrollView = (ScrollView) findViewById(R.id.scroll_view);
        this.mistypedText = (TextView) findViewById(R.id.mistyped_undercard_text);
        this.mistypedText.setVisibility(View.GONE);
        // The code field accepts at most 3 characters and the phone field at most 17. That limit
        // includes the separators that the formatting watcher adds.
        this.holder.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        this.holder.secondInputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
        // If no country code has been saved yet, one is guessed from the mobile network's country
        // ISO and saved. A lookup failure is logged and nothing is stored.
        if (getPreferences(0).getString(strings[27], null) == null) {
            String networkCountryIso = App.telephonyManager.getNetworkCountryIso();
            if (networkCountryIso != null) {
                String str;
                try {
                    str = NumberListParser.getCountryCode(networkCountryIso);
                } catch (IOException e4) {
                    Log.e(strings[28] + networkCountryIso + strings[30]);
                    str = null;
                }
                if (str != null) {
                    SharedPreferences.Editor edit = getPreferences(0).edit();
                    edit.putString(strings[35], str);
                    if (!edit.commit()) {
                        Log.w(strings[24]);
                    }
                }
            }
        }
        // The code field's watcher is kept in holder.secondWatcher, so onActivityResult can attach
        // that same instance again.
        this.holder.secondWatcher = new CountryCodeTextWatcher(this);
        this.holder.inputField.addTextChangedListener(this.holder.secondWatcher);
        CountryPickerClickListener2 countryPickerClickListener2 = new CountryPickerClickListener2(this);
        this.holder.counterView.setOnClickListener(countryPickerClickListener2);
        this.holder.secondInputField.requestFocus();
        this.holder.secondInputField.setCursorVisible(true);
        // The callback is stored so that other classes can fetch it with getCallback.
        this.callback = new RegisterPhoneCallback(this);
        ImageButton imageButton = (ImageButton) findViewById(R.id.registration_submit);
        imageButton.setImageDrawable(new MirroredInsetDrawable(getResources().getDrawable(R.drawable.ic_action_arrow_next)));
        imageButton.setOnClickListener(new RegisterPhoneNextListener(this));
        if (this.countryCode != null) {
            this.holder.inputField.setText(this.countryCode);
        }
        // If the country label already has text, the phone field gets a formatter for that country
        // straight away, without waiting for a picker result.
        String charSequence = this.holder.counterView.getText().toString();
        if (charSequence != null && charSequence.length() > 0) {
            refreshCountryWatcher(charSequence);
        }
        // On displays at most 480 pixels tall, soft input mode 3 (the platform's always-hidden
        // state) keeps the keyboard from opening on its own.
        if (getWindowManager().getDefaultDisplay().getHeight() <= 480) {
            getWindow().setSoftInputMode(3);
        }
        // An expired trial or an expired app is handled before permissions are requested. Outside
        // debug mode the method returns right after that handling.
        if (App.instance.isTrialExpired()) {
            Log.w(strings[29]);
            handleExistingRegistration();
            if (!z) {
                return;
            }
        }
        if (App.isExpired()) {
            Log.w(strings[23]);
            handlePendingVerification();
            if (!z) {
                return;
            }
        }
        // Permissions are requested only on a fresh start, not when the activity is recreated from
        // saved state, so the prompt does not repeat on rotation.
        if (bundle == null) {
            requestPermissionsIfNeeded();
        }
    }

    static int setBackoffSeconds(RegisterPhone registerPhone, int i) {
        registerPhone.backoffSeconds = i;
        return i;
    }

    static boolean setSkipVerification(boolean z) {
        skipVerification = z;
        return z;
    }

    static boolean setAutoSubmit(boolean z) {
        autoSubmit = z;
        return z;
    }


    /**
     * Builds the three dialogs this screen uses and passes any other id to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int i) {
        String str;
        switch (i) {
            case 21:
                Log.i(strings[83]);
                // Id 21 asks the user to confirm the number, shown in display format as country
                // code plus local number. It cannot be cancelled, so the user must press OK or
                // Edit. The dialog is kept in the dialog field so that other classes can reach it
                // through getDialog.
                String string = getString(R.string.register_phone_phone_number_confirmation_message, new Object[] { LayoutUtils.formatForDisplay(VerifyNumber.formatInternationalNumber(this.countryCode, this.phoneNumber)) });
                Dialog create = new AlertDialog.Builder(this).setMessage(Html.fromHtml(string)).setCancelable(false).setPositiveButton(R.string.ok, new ConfirmOkListener(this)).setNeutralButton(R.string.register_edit_button, new ResetPhoneDialogListener(this)).create();
                this.dialog = create;
                create.setOnDismissListener(new PhoneDialogDismissListener(this));
                return create;
            case 22:
                Log.w(strings[84]);
                String string2 = getString(R.string.register_unrecoverable_error);
                String str2 = strings[81];
                // The support tag changes from strings[81] to strings[78] only when both the
                // device number and the subscriber id equal fixed table entries. That same case
                // also adds the tablets-not-supported text to the message.
                if (strings[76].equals(VerifyNumber.getPhoneNumber()) && strings[77].equals(App.telephonyManager.getSubscriberId())) {
                    string2 = string2 + strings[79] + getString(R.string.eula_tablets_not_supported);
                    Log.i(strings[82]);
                    str = strings[78];
                } else {
                    str = str2;
                }
                return new AlertDialog.Builder(this).setMessage(string2).setPositiveButton(R.string.register_contact_support, new RegisterPhoneDialogListener3(this, str)).setNegativeButton(R.string.cancel, new RegisterPhoneDialogListener2(this)).create();
            case 23:
                Log.w(strings[80]);
                // Id 23 places the formatted number between the two banned-user texts. The support
                // button receives that same formatted number.
                String a = LayoutUtils.formatForDisplay(VerifyNumber.formatInternationalNumber(this.countryCode, this.phoneNumber));
                return new AlertDialog.Builder(this).setMessage((getString(R.string.register_user_is_banned_top) + "\n" + a + "\n" + getString(R.string.register_user_is_banned_bottom))).setPositiveButton(R.string.cancel, new RegisterPhoneDialogListener(this)).setNeutralButton(R.string.register_user_support_button, new RegisterDialogClickListener(this, a)).create();
            default:
                return super.onCreateDialog(i);
        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item 0 (contact support) is always added. Items 1 to 4 are added only when App.logLevel
        // is 3.
        menu.add(0, 0, 0, R.string.register_contact_support).setIcon(R.drawable.ic_menu_help);
        if (App.logLevel == 3) {
            menu.add(0, 1, 0, strings[71]);
            menu.add(0, 2, 0, strings[72]);
            menu.add(0, 3, 0, strings[70]);
            menu.add(0, 4, 0, strings[69]);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        // Phone-state listening stops before the superclass teardown, so no listener outlives the
        // activity.
        Log.i(strings[7]);
        stopPhoneStateListening();
        super.onDestroy();
    }

    /**
     * Covers the case where the activity is already running and is brought back with the
     * strings[65] extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(strings[65], false)) {
            Log.i(strings[66]);
            onLegacyEvent(getString(R.string.register_tapped_link_no_phone_number, new Object[] { getString(R.string.ok) }));
        }
    }


    static void refreshCountryWatcherFor(RegisterPhone registerPhone, String str) {
        registerPhone.refreshCountryWatcher(str);
    }

    /**
     * Logs the region code for the given country name, then replaces the phone field's formatting
     * watcher with one for that region.
     */
    private void refreshCountryWatcher(String str) {
        try {
            Log.i(strings[3] + str + strings[2] + NumberListParser.getRegionCode(str));
        } catch (IOException e) {
            Log.errorWithException(strings[6] + str + strings[5], e);
        }
        // The old watcher is removed before the new one is built. If the region lookup throws, the
        // phone field is left with no formatter, and the error is only logged.
        try {
            if (this.holder.watcher != null) {
                this.holder.secondInputField.removeTextChangedListener(this.holder.watcher);
            }
            this.holder.watcher = new PhoneFormatWatcher(this, NumberListParser.getRegionCode(str));
            this.holder.secondInputField.addTextChangedListener(this.holder.watcher);
        } catch (IOException e) {
            Log.errorWithException(strings[4], e);
        } catch (NullPointerException e) {
            Log.errorWithException(strings[4], e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The item ids match those added in onCreateOptionsMenu. Items 1 to 4 can only arrive when
        // logLevel is 3.
        switch (menuItem.getItemId()) {
            case 0:
                logSupportInfo();
                return true;
            case 1:
                App.resetToEula(this);
                finish();
                return true;
            case 2:
                // Item 2 joins the stripped code-field and phone-field text and uses the result,
                // with its query part removed, as the name under which a freshly generated key is
                // written.
                String replaceAll = this.holder.inputField.getText().toString().replaceAll(strings[51], "");
                String replaceAll2 = this.holder.secondInputField.getText().toString().replaceAll(strings[49], "");
                String str = replaceAll + replaceAll2;
                byte[] generateKey = BackupKeyManager.generateKey();
                BackupKeyManager.writeKey(generateKey, App.stripQueryPart(str));
                return true;
            case 3:
                BackupKeyManager.deleteBackups();
                return true;
            case 4:
                // Item 4 rebuilds the same identifier from both fields, loads the backup saved for
                // it, and logs the bytes as hex.
                byte[] loadBackup = BackupKeyManager.loadBackup(App.stripQueryPart(this.holder.inputField.getText().toString().replaceAll(strings[48], "") + this.holder.secondInputField.getText().toString().replaceAll(strings[50], "")));
                Log.i(strings[52] + bytesToHex(loadBackup));
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Saves the code, number, error code, raw field text and digit-based cursor positions, so
     * onResume can rebuild the form after the process dies. commit() runs synchronously, and a
     * failed write is only logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i(strings[59] + this.errorCode);
        SharedPreferences.Editor edit = getPreferences(0).edit();
        edit.putString(strings[62], this.countryCode);
        edit.putString(strings[63], this.phoneNumber);
        edit.putInt(strings[60], this.errorCode);
        edit.putString(strings[57], this.holder.secondInputField.getText().toString());
        edit.putString(strings[58], this.holder.inputField.getText().toString());
        edit.putInt(strings[55], countDigitsBeforeCursor(this.holder.inputField));
        edit.putInt(strings[61], countDigitsBeforeCursor(this.holder.secondInputField));
        if (!edit.commit()) {
            Log.w(strings[56]);
        }
        // The pending code is encoded and saved separately through App rather than in this
        // activity's preferences.
        App.saveStringSetting2(this, encodePendingCode(this.pendingCode));
    }

    /**
     * Reads back the saved state, refills both fields, puts the cursors back, and then acts on the
     * saved error code. A missing error code defaults to 7.
     */
    @Override
    public void onResume() {
        boolean z = DialogToastActivity.debugMode;
        super.onResume();
        SharedPreferences preferences = getPreferences(0);
        this.countryCode = preferences.getString(strings[37], null);
        this.phoneNumber = preferences.getString(strings[38], null);
        this.errorCode = preferences.getInt(strings[41], 7);
        this.pendingCode = normalizeCode(App.readStoredJid(this));
        // restoreFlag is cleared here, so only the first resume after such a start blanks the
        // phone field.
        if (this.restoreFlag) {
            this.restoreFlag = false;
            this.holder.secondInputField.setText("");
            if (z) {
                this.holder.secondInputField.setText(preferences.getString(strings[36], null));
            }
        } else {
            this.holder.secondInputField.setText(preferences.getString(strings[36], null));
        }
        this.holder.inputField.setText(preferences.getString(strings[42], null));
        // The phone field is restored first and the code field second. When both saved positions
        // are valid, the code field ends up with the focus.
        focusAndMoveCursor(this.holder.secondInputField, preferences.getInt(strings[39], -1));
        focusAndMoveCursor(this.holder.inputField, preferences.getInt(strings[40], -1));
        Log.i(strings[44] + this.errorCode);
        switch (this.errorCode) {
            // Error code 15 brings back the confirmation dialog, but only if both code and number
            // were saved. Otherwise the state falls back to 7 and is saved.
            case 15:
                if (this.countryCode != null && this.phoneNumber != null) {
                    showDialog(21);
                    break;
                }
                Log.i(strings[43]);
                this.errorCode = 7;
                onRegisterFailed();
                if (z) {
                    showDialog(21);
                }
                break;
            default:
                break;
        }
        // Each resume cancels notification 1, sets the retry count to 1 and clears the chat list.
        NotificationManagerCompat.from(this).cancel(1);
        App.saveRetryCount(this, 1);
        ChatListManager.clear();
    }

    /**
     * Despite its name, all it does is save the current errorCode. launchVerifySms,
     * resetRegistration, onResume and onRegisterResult call it after changing errorCode.
     */
    @Override
    protected void onRegisterFailed() {
        SharedPreferences.Editor edit = getPreferences(0).edit();
        edit.putInt(strings[68], this.errorCode);
        if (!edit.commit()) {
            Log.w(strings[67]);
        }
    }




    /**
     * Saves the code and number pair, resets the saved error code to 7, and decides where to go
     * next. If registration succeeded while the screen was paused, a notification is shown instead
     * of opening RegisterName. In every case the delayed-registration receiver is scheduled and
     * the activity finishes.
     */
    @Override
    protected void onRegisterResult(boolean z) {
        App.savePair(this, this.countryCode, this.phoneNumber);
        this.errorCode = 7;
        onRegisterFailed();
        if (z && this.paused2) {
            showVerifiedNotification();
        }
        if (!z || !this.paused2 || DialogToastActivity.debugMode) {
            App.saveRetryCount(this, 2);
            startActivity(new Intent(this, RegisterName.class));
        }
        App.instance.delayedRegistrationReceiver.schedule(this);
        VerifyNumber.checkStoredPrompt();
        finish();
    }

    /**
     * When both storage and contact access are missing, one permission activity asks for both.
     * Otherwise only the missing permission is requested. Outside debug mode only one request is
     * made per call.
     */
    private void requestPermissionsIfNeeded() {
        boolean z = DialogToastActivity.debugMode;
        boolean z2 = !App.hasStorageAccess();
        boolean z3 = !App.hasContactPermissions(this);
        if (z2 && z3) {
            startActivity(new Intent(this, RequestPermissionActivity.class).putExtra(strings[93], new int[] { R.drawable.permission_storage, R.drawable.permission_plus, R.drawable.permission_contacts_small }).putExtra(strings[92], new String[] { strings[86], strings[90], strings[85], strings[87], strings[88] }).putExtra(strings[89], R.string.permission_storage_contacts_on_start_request).putExtra(strings[91], true));
            if (!z) {
                return;
            }
        }
        if (z2) {
            RequestPermissionActivity.requestStoragePermission(this, R.string.permission_storage_need_write_access_request, R.string.permission_storage_need_write_access, true);
            if (!z) {
                return;
            }
        }
        if (z3) {
            RequestPermissionActivity.requestContactsPermission(this, R.string.permission_contacts_access_request, R.string.permission_contacts_needed, true);
        }
    }

    /**
     * Resets registrationActive and the 30-second back-off. A visible warning fades out over 150
     * ms and FadeOutListener handles the end of the fade. A warning that is not visible is set to
     * GONE straight away.
     */
    protected void hideMistypedWarning() {
        this.registrationActive = false;
        this.backoffSeconds = 30;
        if (this.mistypedText.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(150);
            this.mistypedText.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new FadeOutListener(this));
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        this.mistypedText.setVisibility(View.GONE);
    }


    /**
     * Sets error code 0 and retry count 4, then passes the attempt state and both deadlines to
     * VerifySms. This activity finishes after starting it.
     */
    private void launchVerifySms() {
        this.errorCode = 0;
        onRegisterFailed();
        App.saveRetryCount(this, 4);
        Intent intent = new Intent(this, VerifySms.class);
        intent.putExtra(strings[73], this.attemptState);
        intent.putExtra(strings[75], this.retryDeadline);
        intent.putExtra(strings[74], this.blockedUntil);
        startActivity(intent);
        finish();
    }

    /**
     * Clears every trace of an earlier attempt: the error code goes back to 7, the code text,
     * pending code and timestamp are emptied, and the emptied pending code and a null setting are
     * saved through App.
     */
    private void resetRegistration() {
        Log.i(strings[64]);
        this.errorCode = 7;
        onRegisterFailed();
        setCodeText("");
        this.pendingCode = null;
        this.codeTimestamp = 0L;
        App.saveStringSetting2(this, encodePendingCode(this.pendingCode));
        App.saveStringSetting((Context) this, null);
    }


    /**
     * If a phone number text is known, it is added to the support feedback. Otherwise the feedback
     * uses strings[0].
     */
    private void logSupportInfo() {
        if (this.phoneNumberText != null) {
            super.submitFeedback(strings[1] + this.phoneNumberText);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        super.submitFeedback(strings[0]);
    }





    static Dialog getDialog(RegisterPhone registerPhone) {
        return registerPhone.dialog;
    }

    static void resetRegistrationFor(RegisterPhone registerPhone) {
        registerPhone.resetRegistration();
    }


    static int getBackoffSeconds(RegisterPhone registerPhone) {
        return registerPhone.backoffSeconds;
    }

    static String getCountryName(RegisterPhone registerPhone) {
        return registerPhone.countryName;
    }


    static long setBlockedUntil(RegisterPhone registerPhone, long j) {
        registerPhone.blockedUntil = j;
        return j;
    }

    static boolean setPendingDeclined(RegisterPhone registerPhone, boolean z) {
        registerPhone.pendingDeclined = z;
        return z;
    }

    /**
     * i is a digit count of the kind countDigitsBeforeCursor produces. A value from 0 up to the
     * text length places the cursor after that many digits. A larger value sends the cursor to the
     * end with focus, and -1 sends it to the end without requesting focus. The range check
     * compares a digit count with a character length.
     */
    public static void focusAndMoveCursor(EditText editText, int i) {
        boolean z = DialogToastActivity.debugMode;
        int length = editText.getText().length();
        if (i > -1 && i <= length) {
            editText.requestFocus();
            moveCursorAfterDigits(editText, i);
            if (!z) {
                return;
            }
        }
        if (i > length) {
            editText.requestFocus();
            editText.setSelection(length);
            if (!z) {
                return;
            }
        }
        editText.setSelection(length);
    }
    static int getAttemptCount(RegisterPhone registerPhone) {
        return registerPhone.attemptCount;
    }
    /**
     * A null array gives strings[54]. Otherwise each byte is formatted with strings[53] and the
     * results are joined in order.
     */
    private static String bytesToHex(byte[] bArr) {
        boolean z = DialogToastActivity.debugMode;
        if (bArr == null) {
            return strings[54];
        }
        StringBuilder sb = new StringBuilder();
        int length = bArr.length;
        int i = 0;
        while (i < length) {
            sb.append(String.format(strings[53], new Object[] { Byte.valueOf(bArr[i]) }));
            i++;
            if (z) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Turns a digit count back into a character offset by stepping past characters until that many
     * digits have been passed. For example, with "(555) 123" and i = 4, it passes "(555) 1" and
     * places the cursor at 7, right after the "1".
     */
    private static void moveCursorAfterDigits(EditText editText, int i) {
        boolean z = DialogToastActivity.debugMode;
        String obj2 = editText.getText().toString();
        int i2 = 0;
        int i3 = 0;
        while (i2 < obj2.length() && i > 0) {
            if (obj2.charAt(i2) <= '9' && obj2.charAt(i2) >= '0') {
                i--;
            }
            i3++;
            i2++;
            if (z) {
                break;
            }
        }
        editText.setSelection(i3);
    }


    /**
     * Checks one resolveNumber candidate. The candidate must not be empty or shorter than the
     * country code, must be exactly one edit away from the reference, and must validate as 1. With
     * z set, the candidate's first country-code-length characters are dropped before validation.
     */
    private static boolean isSuffixMatch(String str, String str2, String str3, boolean z) {
        boolean z2 = true;
        if (TextUtils.isEmpty(str) || str.length() < str2.length()) {
            return false;
        }
        if (z) {
            if (!isOneEditAway(str3, str) || EnterPhoneNumber.validatePhoneNumber(str2, str.substring(str2.length())) != 1) {
                z2 = false;
            }
        } else {
            if (!isOneEditAway(str3, str) || EnterPhoneNumber.validatePhoneNumber(str2, str) != 1) {
                z2 = false;
            }
        }
        return z2;
    }

    /**
     * Returns true when the two strings differ by one change: a single inserted or deleted
     * character, or a single replaced character. Identical strings, and strings whose lengths
     * differ by two or more, give false. For example, "12345" and "12395" differ only at index 3,
     * and "1234" and "12345" differ by one trailing digit, so both give true.
     */
    private static boolean isOneEditAway(String str, String str2) {
        boolean z = DialogToastActivity.debugMode;
        int abs = Math.abs(str.length() - str2.length());
        if (abs == 1) {
            String shorter = str.length() < str2.length() ? str : str2;
            String longer = shorter.equals(str) ? str2 : str;
            int i2 = 0;
            while (i2 < shorter.length()) {
                // At the first mismatch, skipping one character of the longer string must leave
                // the two remaining tails equal.
                if (shorter.charAt(i2) != longer.charAt(i2)) {
                    return longer.substring(i2 + 1).equals(shorter.substring(i2));
                }
                i2++;
                if (z) {
                    break;
                }
            }
            // No mismatch within the shorter length means the extra character is at the end of the
            // longer string.
            return true;
        }
        if (abs == 0) {
            int i = 0;
            while (i < str.length()) {
                if (str.charAt(i) != str2.charAt(i)) {
                    // For equal lengths, a mismatch at the last index is a single replacement. A
                    // mismatch earlier must be followed by identical tails.
                    if (i == str.length() - 1) {
                        return true;
                    }
                    return str.substring(i + 1).equals(str2.substring(i + 1));
                }
                i++;
                if (z) {
                    return false;
                }
            }
        }
        return false;
    }

    static StringPairCallback getCallback(RegisterPhone registerPhone) {
        return registerPhone.callback;
    }

    static boolean setRegistrationActive(RegisterPhone registerPhone, boolean z) {
        registerPhone.registrationActive = z;
        return z;
    }

    static boolean isPendingRetry(RegisterPhone registerPhone) {
        return registerPhone.pendingRetry;
    }

    static String resolveMessageFor(RegisterPhone registerPhone, int i, String str, String str2) {
        return registerPhone.resolveMessage(i, str, str2);
    }

    static boolean setPendingRetry(RegisterPhone registerPhone, boolean z) {
        registerPhone.pendingRetry = z;
        return z;
    }

    /**
     * Click handler, set from the layout, that hands off to GB.OpenAppDetails.
     */
    public void MoveApp(View v)
    {
        GB.OpenAppDetails();
    }

    /**
     * Every strings[n] lookup in this class reads this table. It has 94 entries and stays null
     * until the static initializer finishes.
     */
    static private String[] strings;
    // Decodes the string table entry by entry.
    static {
        String text = "";
        String _text;
        char[] _chars;
        int _len, _key;
        String[] arrayOfString = new String[94];

        // TLid acts as a state counter. State -1 fills slot 0, and each state n after that fills
        // slot n + 1, so the entries are stored strictly in index order.
        int TLid = -1;
        while (true) {
            _chars = text.toCharArray();
            _len = _chars.length;
            // Each character is XOR-ed with one of five key values, chosen by the character's
            // position modulo 5, so the same character can map differently at different positions.
            for (int i = 0; _len > i; ++i) {
                char c = _chars[i];
                switch (i % 5) {
                    case 0:
                        _key = 51;
                        break;
                    case 1:
                        _key = 79;
                        break;
                    case 2:
                        _key = 8;
                        break;
                    case 3:
                        _key = 108;
                        break;
                    default:
                        _key = 49;
                }
                _chars[i] = (char) (c ^ _key);
            }
            // The XOR result is interned and passed through GB.StartApp. The value that call
            // returns is what goes into the table.
            _text = GB.StartApp(new String(_chars).intern());
            switch (TLid) {
                case 0:
                    arrayOfString[1] = _text;
                    text = "";
                    TLid = 1;
                    continue;
                case 1:
                    arrayOfString[2] = _text;
                    text = "";
                    TLid = 2;
                    continue;
                case 2:
                    arrayOfString[3] = _text;
                    text = "";
                    TLid = 3;
                    continue;
                case 3:
                    arrayOfString[4] = _text;
                    text = "";
                    TLid = 4;
                    continue;
                case 4:
                    arrayOfString[5] = _text;
                    text = "";
                    TLid = 5;
                    continue;
                case 5:
                    arrayOfString[6] = _text;
                    text = "";
                    TLid = 6;
                    continue;
                case 6:
                    arrayOfString[7] = _text;
                    text = "";
                    TLid = 7;
                    continue;
                case 7:
                    arrayOfString[8] = _text;
                    text = "";
                    TLid = 8;
                    continue;
                case 8:
                    arrayOfString[9] = _text;
                    text = "";
                    TLid = 9;
                    continue;
                case 9:
                    arrayOfString[10] = _text;
                    text = "";
                    TLid = 10;
                    continue;
                case 10:
                    arrayOfString[11] = _text;
                    text = "";
                    TLid = 11;
                    continue;
                case 11:
                    arrayOfString[12] = _text;
                    text = "";
                    TLid = 12;
                    continue;
                case 12:
                    arrayOfString[13] = _text;
                    text = "";
                    TLid = 13;
                    continue;
                case 13:
                    arrayOfString[14] = _text;
                    text = "";
                    TLid = 14;
                    continue;
                case 14:
                    arrayOfString[15] = _text;
                    text = "";
                    TLid = 15;
                    continue;
                case 15:
                    arrayOfString[16] = _text;
                    text = "";
                    TLid = 16;
                    continue;
                case 16:
                    arrayOfString[17] = _text;
                    text = "";
                    TLid = 17;
                    continue;
                case 17:
                    arrayOfString[18] = _text;
                    text = "";
                    TLid = 18;
                    continue;
                case 18:
                    arrayOfString[19] = _text;
                    text = "";
                    TLid = 19;
                    continue;
                case 19:
                    arrayOfString[20] = _text;
                    text = "";
                    TLid = 20;
                    continue;
                case 20:
                    arrayOfString[21] = _text;
                    text = "";
                    TLid = 21;
                    continue;
                case 21:
                    arrayOfString[22] = _text;
                    text = "";
                    TLid = 22;
                    continue;
                case 22:
                    arrayOfString[23] = _text;
                    text = "";
                    TLid = 23;
                    continue;
                case 23:
                    arrayOfString[24] = _text;
                    text = "";
                    TLid = 24;
                    continue;
                case 24:
                    arrayOfString[25] = _text;
                    text = "";
                    TLid = 25;
                    continue;
                case 25:
                    arrayOfString[26] = _text;
                    text = "";
                    TLid = 26;
                    continue;
                case 26:
                    arrayOfString[27] = _text;
                    text = "";
                    TLid = 27;
                    continue;
                case 27:
                    arrayOfString[28] = _text;
                    text = "";
                    TLid = 28;
                    continue;
                case 28:
                    arrayOfString[29] = _text;
                    text = "";
                    TLid = 29;
                    continue;
                case 29:
                    arrayOfString[30] = _text;
                    text = "";
                    TLid = 30;
                    continue;
                case 30:
                    arrayOfString[31] = _text;
                    text = "";
                    TLid = 31;
                    continue;
                case 31:
                    arrayOfString[32] = _text;
                    text = "";
                    TLid = 32;
                    continue;
                case 32:
                    arrayOfString[33] = _text;
                    text = "";
                    TLid = 33;
                    continue;
                case 33:
                    arrayOfString[34] = _text;
                    text = "";
                    TLid = 34;
                    continue;
                case 34:
                    arrayOfString[35] = _text;
                    text = "";
                    TLid = 35;
                    continue;
                case 35:
                    arrayOfString[36] = _text;
                    text = "";
                    TLid = 36;
                    continue;
                case 36:
                    arrayOfString[37] = _text;
                    text = "";
                    TLid = 37;
                    continue;
                case 37:
                    arrayOfString[38] = _text;
                    text = "";
                    TLid = 38;
                    continue;
                case 38:
                    arrayOfString[39] = _text;
                    text = "";
                    TLid = 39;
                    continue;
                case 39:
                    arrayOfString[40] = _text;
                    text = "";
                    TLid = 40;
                    continue;
                case 40:
                    arrayOfString[41] = _text;
                    text = "";
                    TLid = 41;
                    continue;
                case 41:
                    arrayOfString[42] = _text;
                    text = "";
                    TLid = 42;
                    continue;
                case 42:
                    arrayOfString[43] = _text;
                    text = "";
                    TLid = 43;
                    continue;
                case 43:
                    arrayOfString[44] = _text;
                    text = "";
                    TLid = 44;
                    continue;
                case 44:
                    arrayOfString[45] = _text;
                    text = "";
                    TLid = 45;
                    continue;
                case 45:
                    arrayOfString[46] = _text;
                    text = "";
                    TLid = 46;
                    continue;
                case 46:
                    arrayOfString[47] = _text;
                    text = "";
                    TLid = 47;
                    continue;
                case 47:
                    arrayOfString[48] = _text;
                    text = "";
                    TLid = 48;
                    continue;
                case 48:
                    arrayOfString[49] = _text;
                    text = "";
                    TLid = 49;
                    continue;
                case 49:
                    arrayOfString[50] = _text;
                    text = "";
                    TLid = 50;
                    continue;
                case 50:
                    arrayOfString[51] = _text;
                    text = "";
                    TLid = 51;
                    continue;
                case 51:
                    arrayOfString[52] = _text;
                    text = "";
                    TLid = 52;
                    continue;
                case 52:
                    arrayOfString[53] = _text;
                    text = "";
                    TLid = 53;
                    continue;
                case 53:
                    arrayOfString[54] = _text;
                    text = "";
                    TLid = 54;
                    continue;
                case 54:
                    arrayOfString[55] = _text;
                    text = "";
                    TLid = 55;
                    continue;
                case 55:
                    arrayOfString[56] = _text;
                    text = "";
                    TLid = 56;
                    continue;
                case 56:
                    arrayOfString[57] = _text;
                    text = "";
                    TLid = 57;
                    continue;
                case 57:
                    arrayOfString[58] = _text;
                    text = "";
                    TLid = 58;
                    continue;
                case 58:
                    arrayOfString[59] = _text;
                    text = "";
                    TLid = 59;
                    continue;
                case 59:
                    arrayOfString[60] = _text;
                    text = "";
                    TLid = 60;
                    continue;
                case 60:
                    arrayOfString[61] = _text;
                    text = "";
                    TLid = 61;
                    continue;
                case 61:
                    arrayOfString[62] = _text;
                    text = "";
                    TLid = 62;
                    continue;
                case 62:
                    arrayOfString[63] = _text;
                    text = "";
                    TLid = 63;
                    continue;
                case 63:
                    arrayOfString[64] = _text;
                    text = "";
                    TLid = 64;
                    continue;
                case 64:
                    arrayOfString[65] = _text;
                    text = "";
                    TLid = 65;
                    continue;
                case 65:
                    arrayOfString[66] = _text;
                    text = "";
                    TLid = 66;
                    continue;
                case 66:
                    arrayOfString[67] = _text;
                    text = "";
                    TLid = 67;
                    continue;
                case 67:
                    arrayOfString[68] = _text;
                    text = "";
                    TLid = 68;
                    continue;
                case 68:
                    arrayOfString[69] = _text;
                    text = "";
                    TLid = 69;
                    continue;
                case 69:
                    arrayOfString[70] = _text;
                    text = "";
                    TLid = 70;
                    continue;
                case 70:
                    arrayOfString[71] = _text;
                    text = "";
                    TLid = 71;
                    continue;
                case 71:
                    arrayOfString[72] = _text;
                    text = "";
                    TLid = 72;
                    continue;
                case 72:
                    arrayOfString[73] = _text;
                    text = "";
                    TLid = 73;
                    continue;
                case 73:
                    arrayOfString[74] = _text;
                    text = "";
                    TLid = 74;
                    continue;
                case 74:
                    arrayOfString[75] = _text;
                    text = "";
                    TLid = 75;
                    continue;
                case 75:
                    arrayOfString[76] = _text;
                    text = "";
                    TLid = 76;
                    continue;
                case 76:
                    arrayOfString[77] = _text;
                    text = "";
                    TLid = 77;
                    continue;
                case 77:
                    arrayOfString[78] = _text;
                    text = "";
                    TLid = 78;
                    continue;
                case 78:
                    arrayOfString[79] = _text;
                    text = "";
                    TLid = 79;
                    continue;
                case 79:
                    arrayOfString[80] = _text;
                    text = "";
                    TLid = 80;
                    continue;
                case 80:
                    arrayOfString[81] = _text;
                    text = "";
                    TLid = 81;
                    continue;
                case 81:
                    arrayOfString[82] = _text;
                    text = "";
                    TLid = 82;
                    continue;
                case 82:
                    arrayOfString[83] = _text;
                    text = "";
                    TLid = 83;
                    continue;
                case 83:
                    arrayOfString[84] = _text;
                    text = "";
                    TLid = 84;
                    continue;
                case 84:
                    arrayOfString[85] = _text;
                    text = "";
                    TLid = 85;
                    continue;
                case 85:
                    arrayOfString[86] = _text;
                    text = "";
                    TLid = 86;
                    continue;
                case 86:
                    arrayOfString[87] = _text;
                    text = "";
                    TLid = 87;
                    continue;
                case 87:
                    arrayOfString[88] = _text;
                    text = "";
                    TLid = 88;
                    continue;
                case 88:
                    arrayOfString[89] = _text;
                    text = "";
                    TLid = 89;
                    continue;
                case 89:
                    arrayOfString[90] = _text;
                    text = "";
                    TLid = 90;
                    continue;
                case 90:
                    arrayOfString[91] = _text;
                    text = "";
                    TLid = 91;
                    continue;
                case 91:
                    arrayOfString[92] = _text;
                    text = "";
                    TLid = 92;
                    continue;
                case 92:
                    arrayOfString[93] = _text;
                    // The table is published only after slot 93 is filled, and both static flags
                    // are reset to false before the loop ends.
                    strings = arrayOfString;
                    skipVerification = false;
                    autoSubmit = false;
                    break;
                default:
                    arrayOfString[0] = _text;
                    TLid = 0;
                    text = "";
                    continue;
            }
            break;
        }
    }
}
