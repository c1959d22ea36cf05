/*
 * Wraps the platform's phone number formatting watcher, choosing its country once at construction.
 * When a registration screen is given, every edit is first formatted by the platform watcher and
 * then reported to that screen, so the screen always sees the formatted text. Without a screen it
 * only formats.
 */
package com.dalmelin;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;

import java.util.Locale;

/**
 * Formats a phone number field as numbers are written in a country; on the registration screen it also has the
 * number checked against the phone's own number once it changes (see {@link RegisterPhone#checkNumberAndStartTimer}).
 * An unknown country formats as numbers of the phone's own country.
 */
class PhoneFormatWatcher extends PhoneNumberFormattingTextWatcher {
    private final RegisterPhone phone;

    /**
     * For fields outside registration: no screen is given, so afterTextChanged formats only.
     */
    PhoneFormatWatcher(String countryIso) {
        this(null, countryIso);
    }

    PhoneFormatWatcher(RegisterPhone phone, String countryIso) {
        // The country must be fixed before the platform watcher is built, so a null ISO code falls
        // back to the device locale's country here, in the super call.
        super(countryIso != null ? countryIso : Locale.getDefault().getCountry());
        this.phone = phone;
    }

    @Override
    public synchronized void afterTextChanged(Editable text) {
        // Formatting runs first, so the check that follows reads the number with the platform's
        // formatting already applied.
        super.afterTextChanged(text);
        if (phone != null) {
            phone.checkNumberAndStartTimer();
        }
    }
}
