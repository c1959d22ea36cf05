/*
 * Handles the submit click on the DeleteAccount screen. It validates the entered country code and
 * phone number, shows a message for the first problem found and focuses the field that needs
 * fixing. If input is accepted, it formats the number, stores both values on DeleteAccount and
 * starts registration. A progress dialog and a handler message scheduled 30 seconds ahead stay in
 * place while registration runs. Both are withdrawn if registration cannot start.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

class DeleteAccountOwner implements View.OnClickListener {
    /**
     * Slot 0 is a regular expression stripped from the phone number; slots 1 to 6 are pieces of
     * log text.
     */
    private static final String[] strings;
    final DeleteAccount account;

    static {
        // Each pass XORs the current text with keys chosen by index modulo 5 and stores the result
        // in decoded[index], then advances index and state. State -1 fills slot 0, states 0 to 4
        // fill slots 1 to 5, and state 5 fills slot 6 and leaves the loop, so all seven slots are
        // set once.
        String[] decoded = new String[7];
        int index = 0;
        String encoded = "";
        int state = -1;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 127;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 84;
                        break;
                    default:
                        key = 25;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String value = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    state = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    encoded = "";
                    index = 3;
                    state = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    encoded = "";
                    index = 4;
                    state = 3;
                    continue;
                case 3:
                    decoded[index] = value;
                    encoded = "";
                    index = 5;
                    state = 4;
                    continue;
                case 4:
                    decoded[index] = value;
                    encoded = "";
                    index = 6;
                    state = 5;
                    continue;
                case 5:
                    decoded[index] = value;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        }
        strings = decoded;
    }

    DeleteAccountOwner(DeleteAccount deleteAccount) {
        this.account = deleteAccount;
    }

    @Override
    public void onClick(View view) {

            String countryCode = this.account.countryCodeField.getText().toString().trim();
            String phoneNumber = this.account.phoneField.getText().toString();
            // Result 1 is accepted unless debugMode is set, in which case it falls through to the
            // bad-length message. Results 2 to 7 each show a message and return. Any other result
            // proceeds.
            switch (RegisterPhone.validatePhoneNumber(countryCode, phoneNumber)) {
                case 1:
                    // with the debug flag set this result is reported as a bad country code length
                    if (!DialogToastActivity.debugMode) {
                        break;
                    }
                case 2:
                    this.account.onIndexChanged(R.string.register_bad_cc_length);
                    this.account.countryCodeField.requestFocus();

                    return;
                case 3:
                    this.account.onIndexChanged(R.string.register_bad_cc_valid);
                    // An invalid code is cleared so the user types it again.
                    this.account.countryCodeField.setText("");
                    this.account.countryCodeField.requestFocus();

                    return;
                case 4:
                    this.account.onIndexChanged(R.string.register_empty_phone);
                    this.account.phoneField.requestFocus();

                    return;
                case 5:
                    // The phone-number messages embed the country text shown on screen.
                    this.account.onLegacyEvent(this.account.getString(R.string.register_bad_phone_too_short, new Object[]{this.account.countryText.getText()}));
                    this.account.phoneField.requestFocus();

                    return;
                case 6:
                    this.account.onLegacyEvent(this.account.getString(R.string.register_bad_phone_too_long, new Object[]{this.account.countryText.getText()}));
                    this.account.phoneField.requestFocus();

                    return;
                case 7:
                    this.account.onLegacyEvent(this.account.getString(R.string.register_bad_phone, new Object[]{this.account.countryText.getText()}));
                    this.account.phoneField.requestFocus();

                    return;
                default:
                    break;
            }
            // Reached only for result 1 outside debug mode or a result outside 1 to 7. parseInt
            // throws NumberFormatException if the trimmed code is not a plain integer.
            int countryCodeNumber = Integer.parseInt(countryCode);
            // replaceAll treats strings[0] as a regex and removes every match.
            String number = phoneNumber.replaceAll(strings[0], "");
            try {
                // On IOException the error is logged and the stripped but unformatted number is
                // kept.
                number = NumberListParser.formatNumber(countryCodeNumber, number);
            } catch (IOException e) {
                Log.errorWithException(strings[4], e);
            }
            Log.i(strings[6] + countryCode + strings[1] + number);
            // The static setters store the values, and the log line and the registration call
            // below read them back through the getters.
            DeleteAccount.setCountryCode(countryCode);
            DeleteAccount.setLastNumber(number);
            Log.w(strings[2] + DeleteAccount.getCountryCode() + strings[5] + DeleteAccount.getLastNumber() + strings[3] + App.me.jabber_id);
            this.account.showDialog(1);
            // Schedules message 4 for 30000 ms later; it is removed below if registration does not
            // start.
            DeleteAccount.getHandler(this.account).sendEmptyMessageDelayed(4, 30000);
            RegistrationCallback registrationCallback = new RegistrationCallback(this);
            ProtocolEventAdapter protocolEventAdapter = new ProtocolEventAdapter(this);

            // A true result leaves the dialog and the pending message in place for the callbacks
            // to deal with.
            if (App.startRegistration(DeleteAccount.getCountryCode(), DeleteAccount.getLastNumber(), registrationCallback, protocolEventAdapter)) {

                return;
            }
            // Undoes the setup in reverse order: the pending message, then the dialog, then shows
            // the connectivity message.
            DeleteAccount.getHandler(this.account).removeMessages(4);
            this.account.removeDialog(1);
            this.account.onLegacyEvent(this.account.getString(R.string.register_check_connectivity, new Object[]{this.account.getString(R.string.connectivity_self_help_instructions)}));

    }
}
