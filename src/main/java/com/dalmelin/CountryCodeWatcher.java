/*
 * Keeps the country label and phone field of the delete-account form in step with its country-code
 * field. After each edit, afterTextChanged resolves a country name. It keeps the form's selected
 * country when that country's dial code matches the typed text or the text is empty, and otherwise
 * looks the name up from the typed dial code. The label then shows a choose-country prompt for an
 * empty field, an invalid-code message for an unresolved code, or the resolved name. In the last
 * case the number is reapplied for that country, the phone text is rewritten and focus moves to
 * the phone field.
 */
package com.dalmelin;

import android.text.Editable;
import android.text.TextWatcher;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

class CountryCodeWatcher implements TextWatcher {
    /**
     * Set once by the static block: slot 0 is the regex whose matches are removed from the phone
     * text, and slot 1 is the message logged when a lookup fails.
     */
    private static final String[] strings;
    final DeleteAccount deleteAccount;

    CountryCodeWatcher(DeleteAccount deleteAccount) {
        this.deleteAccount = deleteAccount;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String countryName;
        boolean debugMode = DialogToastActivity.debugMode;
        try {
            String countryCode = null;
            // getDialCode is only called when a country is already selected, so countryCode stays
            // null otherwise and the first branch below cannot match.
            if (DeleteAccount.getCountryName(this.deleteAccount) != null) {
                countryCode = NumberListParser.getDialCode(DeleteAccount.getCountryName(this.deleteAccount));
            }
            // Example: if the selected country's dial code is "1" and the field holds "1", the
            // selected name is kept and no lookup by code is made.
            if (DeleteAccount.getCountryName(this.deleteAccount) != null && countryCode != null && countryCode.equalsIgnoreCase(s.toString())) {
                countryName = DeleteAccount.getCountryName(this.deleteAccount);
            } else if (DeleteAccount.getCountryName(this.deleteAccount) != null && (s == null || s.length() <= 0)) {
                countryName = DeleteAccount.getCountryName(this.deleteAccount);
            } else {
                countryName = NumberListParser.getCountryForDialCode(s.toString());
            }
        } catch (IOException e) {
            Log.errorWithException(strings[1], e);
            countryName = null;
        }
        // This reads the field itself rather than s. When the field is empty, the prompt is shown
        // and, unless debugMode is set, nothing else changes.
        if (this.deleteAccount.countryCodeField.getText().toString().equals("")) {
            this.deleteAccount.countryText.setText(this.deleteAccount.getString(R.string.register_choose_country));
            if (!debugMode) {
                return;
            }
        }
        // An unresolved code shows the invalid-code message and, outside debugMode, stops before
        // the number is reapplied.
        if (countryName == null) {
            this.deleteAccount.countryText.setText(this.deleteAccount.getString(R.string.register_invalid_cc));
            if (!debugMode) {
                return;
            }
        }
        this.deleteAccount.countryText.setText(countryName);
        DeleteAccount.reapplyNumber(this.deleteAccount, countryName);
        // Removes every match of the slot-0 pattern from the phone text and writes the result back
        // into the field.
        String phone = this.deleteAccount.phoneField.getText().toString().replaceAll(strings[0], "");
        this.deleteAccount.phoneField.setText(phone);
        // Focus is moved only while the country-code field has focus, so the cursor jumps to the
        // phone field only when the edit happened there.
        if (this.deleteAccount.countryCodeField.hasFocus()) {
            this.deleteAccount.phoneField.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Only the final text is used, so the before-change and on-change callbacks do nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    static {
        // Fills both slots of the array in two passes. Each pass XORs every char of its input with
        // a key that repeats every five positions and runs the interned result through
        // GB.StartApp. The first pass stores into slot 0 and the second into slot 1.
        String[] toDecrypt = new String[2];
        String decodedString = "";
        int i = -1;
        String[] decoded = toDecrypt;
        int len = 0;
        String temp = decodedString;
        decode:
        while (true) {
            char[] stringArray = temp.toCharArray();
            int n = stringArray.length;
            for (int j = 0; n > j; j++) {
                int key;
                // Example: position 7 gives 7 % 5 = 2, so that char is XORed with the case-2 key.
                switch (j % 5) {
                    case 0:
                        key = 122;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 117;
                        break;
                    default:
                        key = 53;
                        break;
                }
                stringArray[j] = (char) (key ^ stringArray[j]);
            }
            decodedString = GB.StartApp(new String(stringArray).intern());
            // i starts at -1, so the first pass takes the default branch and sets i to 0. The
            // second pass takes case 0 and leaves the loop.
            switch (i) {
                case 0:
                    decoded[len] = decodedString;
                    break decode;
                default:
                    i = 0;
                    toDecrypt[0] = decodedString;
                    decodedString = "";
                    len = 1;
                    temp = decodedString;
                    toDecrypt = decoded;
                    break;
            }
        }
        strings = toDecrypt;
    }
}
