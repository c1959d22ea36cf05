/*
 * A CountDownTimer used only for its finish. When the delay runs out, it checks the number typed
 * on RegisterPhone against a resolved suggestion and, if findMismatchIndex reports a mismatch,
 * shows a mistyped-number warning with the differing digit in red. Any failed check hides the
 * warning instead. It reads and updates RegisterPhone's shared state: the attempt count, the
 * registration-active flag, the skip and auto-submit flags, and the backoff seconds.
 */
package com.dalmelin;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ResendCountdownTimer extends CountDownTimer
{
    final RegisterPhone phone;
    /**
     * Eight strings set by the static initializer; 2 and 4 are patterns given to replaceAll, and
     * the rest form one log line.
     */
    private static final String[] strings;
    
    /**
     * n is the total time and n2 the tick interval, both in milliseconds, as CountDownTimer
     * expects.
     */
    ResendCountdownTimer(final RegisterPhone phone, final long n, final long n2) {
        super(n, n2);
        this.phone = phone;
    }

    /**
     * Ticks are ignored; all work happens in onFinish, so the timer acts as a single delay.
     */
    @Override
    public void onTick(final long n) {
    }
    
    @Override
    public void onFinish() {
        final boolean debugMode = DialogToastActivity.debugMode;
        final String countryCode = this.phone.getCountryInputText();
        final String number = this.phone.getPhoneInputText();
        // A missing country code or number, or an empty country code, hides the warning because no
        // suggestion can be formed.
        if (countryCode != null && number != null && !countryCode.equals("")) {
            final String suggested = RegisterPhone.resolveNumber(number, countryCode, VerifyNumber.getPhoneNumber());
            if (suggested != null) {
                final String formatted = VerifyNumber.normalizeNumber(countryCode, suggested);
                // The warning is built only if normalising the suggestion did not shorten it; a
                // shorter formatted number hides the warning.
                if (formatted.length() >= suggested.length()) {
                    final String message = this.phone.getString(R.string.register_number_mistyped_suggestion, "" + formatted + "");
                    final int highlight = RegisterPhone.findMismatchIndex(PhoneNumberVariantChecker.normalizeNumber(countryCode, number), suggested.substring(countryCode.length()), message);
                    // A result of -2 from findMismatchIndex means no warning; -1 means a warning
                    // with no single digit to colour.
                    if (highlight != -2) {
                        // The warning is rebuilt only if none is active or the mismatch index
                        // changed. For example, an active warning at index 5 that finishes again
                        // with 5 leaves the views untouched.
                        if (!RegisterPhone.isRegistrationActive(this.phone) || RegisterPhone.getAttemptCount(this.phone) != highlight) {
                            RegisterPhone.setAttemptCount(this.phone, highlight);
                            // An index equal to message.length() - 2 sets skip-verification; any
                            // other index sets auto-submit instead.
                            if (highlight == message.length() - 2) {
                                RegisterPhone.setSkipVerification(true);
                                if (debugMode) {
                                    RegisterPhone.setAutoSubmit(true);
                                }
                            }
                            else {
                                RegisterPhone.setAutoSubmit(true);
                            }
                            this.phone.scrollView.scrollTo(0, this.phone.mistypedText.getBottom());
                            final SpannableString boundSequence = new SpannableString(message);
                            // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the
                            // RegisterMistypedSpan, built from the country code and suggestion,
                            // covers the whole message.
                            boundSequence.setSpan(new RegisterMistypedSpan(this, countryCode, suggested), 0, message.length(), 17);
                            this.phone.mistypedText.setMovementMethod(LinkMovementMethod.getInstance());
                            if (highlight != -1) {
                                // -65536 is opaque red (0xFFFF0000), applied to the one character
                                // at the mismatch index.
                                boundSequence.setSpan(new ForegroundColorSpan(-65536), highlight, highlight + 1, 17);
                            }
                            // The log line compares the displayed text, with strings[4] matches
                            // removed, to the country code plus the normalised typed digits.
                            final String shownText = boundSequence.toString().replaceAll(ResendCountdownTimer.strings[4], "");
                            final String digits = number.replaceAll(ResendCountdownTimer.strings[2], "");
                            Log.i(ResendCountdownTimer.strings[0] + countryCode + ResendCountdownTimer.strings[1] + digits + ResendCountdownTimer.strings[5] + suggested + ResendCountdownTimer.strings[6] + VerifyNumber.getPhoneNumber() + ResendCountdownTimer.strings[7] + shownText + ResendCountdownTimer.strings[3]
                                    + shownText.equals(countryCode + PhoneNumberVariantChecker.normalizeNumber(countryCode, digits)));
                            RegisterPhone.setSkipPrompt(this.phone, true);
                            updateState: {
                                // Backoff rises by at most one step per finish: 30 becomes 31 and
                                // 31 becomes 32, while other values are left alone.
                                if (RegisterPhone.getBackoffSeconds(this.phone) == 31) {
                                    RegisterPhone.setBackoffSeconds(this.phone, 32);
                                    if (!debugMode) {
                                        break updateState;
                                    }
                                }
                                if (RegisterPhone.getBackoffSeconds(this.phone) == 30) {
                                    RegisterPhone.setBackoffSeconds(this.phone, 31);
                                }
                            }
                            this.phone.mistypedText.setText(boundSequence, TextView.BufferType.SPANNABLE);
                            // The warning fades from fully transparent to opaque over 150 ms, then
                            // it is made visible and the registration is marked active.
                            final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                            animation.setDuration(150L);
                            this.phone.mistypedText.startAnimation(animation);
                            this.phone.mistypedText.setVisibility(View.VISIBLE);
                            RegisterPhone.setRegistrationActive(this.phone, true);
                            if (!debugMode) {
                                return;
                            }
                            this.phone.hideMistypedWarning();
                        }
                    }
                    else {
                        this.phone.hideMistypedWarning();
                    }
                }
                else {
                    this.phone.hideMistypedWarning();
                }
            }
            else {
                this.phone.hideMistypedWarning();
            }
        }
        else {
            this.phone.hideMistypedWarning();
        }
    }
    
    static {
        // Builds the eight strings, taking the XOR key from the character position modulo 5.
        final String[] array = new String[8];
        // Each entry is XOR-unmasked and then passed through GB.StartApp
        for (int index = 0; index < array.length; index++) {
            final char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                switch (pos % 5) {
                    case 0: {
                        key = 80;
                        break;
                    }
                    case 1: {
                        key = 99;
                        break;
                    }
                    case 2: {
                        key = 9;
                        break;
                    }
                    case 3: {
                        key = 97;
                        break;
                    }
                    default: {
                        key = 102;
                        break;
                    }
                }
                chars[pos] = (char)(key ^ chars[pos]);
            }
            array[index] = GB.StartApp(new String(chars).intern());
        }
        strings = array;
    }
}
