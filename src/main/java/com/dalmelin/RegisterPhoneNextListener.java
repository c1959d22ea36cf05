/*
 * Handles the Next tap on the phone registration screen: it checks the country code and number,
 * saves them and starts registration in the background. Nothing happens while RegisterPhone
 * reports a pending retry. Validation results 2 to 7, and 1 in debug mode, show an error and focus
 * the field concerned. Otherwise the number is formatted and written to static fields of
 * EnterPhoneNumber and to preferences. A key is loaded or created for the jid, and a
 * RegisterPhoneTask gets country code, number, key and a resolved value as byte arrays. A static
 * block fills the thirteen-entry string table.
 */
package com.dalmelin;

import android.content.SharedPreferences;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.DebouncedClickListener;
import com.lanvedor.util.Log;

import java.io.IOException;

class RegisterPhoneNextListener extends DebouncedClickListener {

    private static final String[] STRINGS;
    final RegisterPhone phone;

    RegisterPhoneNextListener(RegisterPhone phone) {
        super();
        this.phone = phone;
    }

    @Override
    public void onDebouncedClick(View view) {
        // CountryPickerClickListener2 calls setPendingRetry(true) before opening the picker, and
        // while isPendingRetry returns true a tap here does nothing.
        if (!RegisterPhone.isPendingRetry(phone)) {
            // The backoff value is read before validation and is passed on to resolveMessageFor
            // further down.
            int id = RegisterPhone.getBackoffSeconds(phone);
            // Characters matching the STRINGS[0] pattern are stripped from the country input
            // before it is validated and parsed.
            String countryCode = phone.getCountryInputText().replaceAll(RegisterPhoneNextListener.STRINGS[0], "");
            String phoneNumber = phone.getPhoneInputText();
            // Results 2 and 3 are country-code errors and 4 to 7 are number errors. Result 1 falls
            // through to the country-length message only in debug mode, and any other value
            // proceeds.
            switch (EnterPhoneNumber.validatePhoneNumber(countryCode, phoneNumber)) {
                case 1:
                    if (!DialogToastActivity.debugMode) {
                        break;
                    }
                    // with the debug flag set this result is reported as a bad country code length
                case 2:
                    phone.onIndexChanged(R.string.register_bad_cc_length);
                    phone.holder.inputField.requestFocus();
                    return;
                case 3:
                    phone.onIndexChanged(R.string.register_bad_cc_valid);
                    // For an invalid country code inputField is cleared as well as focused, unlike
                    // the length error above.
                    phone.holder.inputField.setText("");
                    phone.holder.inputField.requestFocus();
                    return;
                case 4:
                    phone.onIndexChanged(R.string.register_empty_phone);
                    phone.holder.secondInputField.requestFocus();
                    return;
                case 5:
                    // Number errors 5 to 7 build their message from the counter view's current
                    // text and focus the second input field.
                    phone.onLegacyEvent(phone.getString(R.string.register_bad_phone_too_short, phone.holder.counterView.getText()));
                    phone.holder.secondInputField.requestFocus();
                    return;
                case 6:
                    phone.onLegacyEvent(phone.getString(R.string.register_bad_phone_too_long, phone.holder.counterView.getText()));
                    phone.holder.secondInputField.requestFocus();
                    return;
                case 7:
                    phone.onLegacyEvent(phone.getString(R.string.register_bad_phone, phone.holder.counterView.getText()));
                    phone.holder.secondInputField.requestFocus();
                    return;
                default:
                    break;
            }
            // The int form of the country code is used only for formatting; the string form is
            // what gets stored and sent.
            int cc = Integer.parseInt(countryCode);
            String ph = phoneNumber.replaceAll(RegisterPhoneNextListener.STRINGS[4], "");
            String ph1t;
            try {
                ph1t = NumberListParser.formatNumber(cc, ph);
            } catch (IOException e) {
                Log.errorWithException(RegisterPhoneNextListener.STRINGS[1], e);
                ph1t = ph;
            }
            Log.i(RegisterPhoneNextListener.STRINGS[5] + countryCode + RegisterPhoneNextListener.STRINGS[7] + ph1t);
            // The delayed-registration receiver is registered before the connectivity check, so it
            // is in place even when the method returns early with no network.
            App.instance.delayedRegistrationReceiver.register(phone);
            Log.i(RegisterPhoneNextListener.STRINGS[10]);
            // These are shared static fields; the code below reads the country code and formatted
            // number back from EnterPhoneNumber rather than from the locals.
            EnterPhoneNumber.errorCode = 7;
            EnterPhoneNumber.countryCode = countryCode;
            EnterPhoneNumber.phoneNumber = ph1t;
            SharedPreferences p = phone.getPreferences(0);
            SharedPreferences.Editor prefEditor = p.edit();
            prefEditor.putString(RegisterPhoneNextListener.STRINGS[6], EnterPhoneNumber.countryCode);
            prefEditor.putString(RegisterPhoneNextListener.STRINGS[11], EnterPhoneNumber.phoneNumber);
            // commit writes synchronously and returns false on failure; a failed write is only
            // logged and the flow continues.
            if (!prefEditor.commit()) {
                Log.w(RegisterPhoneNextListener.STRINGS[12]);
            }
            // With no network the user sees the connectivity message and no task starts, though
            // the number is already saved.
            if (!App.isNetworkConnected()) {
                Log.i(RegisterPhoneNextListener.STRINGS[9]);
                phone.onLegacyEvent(phone.getString(R.string.register_check_connectivity, phone.getString(R.string.connectivity_self_help_instructions)));
                return;
            }
            // Registration state for this screen is reset before the key is prepared and the task
            // is started.
            RegisterPhone.resetRegistrationFor(phone);
            // Example: country code 44 and number 7700900123 give 447700900123, which is passed
            // through stripQueryPart.
            String jid = App.stripQueryPart(new StringBuilder(EnterPhoneNumber.countryCode).append(EnterPhoneNumber.phoneNumber).toString());
            // A stored key for this jid is reused; only when null comes back is a new key
            // generated and stored encrypted under the jid.
            byte[] decKey = AccountSaver.loadOrCreateBackup(jid);
            if (decKey == null) {
                decKey = AccountSaver.generateKey();
                AccountSaver.storeEncryptedKey(decKey, jid);
            }
            // The resolved value is saved under preference file STRINGS[3] and key STRINGS[2], and
            // it is also handed to the task.
            String b64Key = RegisterPhone.resolveMessageFor(phone, id, EnterPhoneNumber.countryCode, EnterPhoneNumber.phoneNumber);
            SharedPreferences.Editor sp = phone.getSharedPreferences(RegisterPhoneNextListener.STRINGS[3], 0).edit();
            sp.putString(RegisterPhoneNextListener.STRINGS[2], b64Key);
            if (!sp.commit()) {
                Log.e(RegisterPhoneNextListener.STRINGS[8]);
            }
            // The task gets four byte arrays in fixed order: country code, number, key, then the
            // resolved value. Each string is encoded with the platform default charset.
            AsyncExecutors.executeTask(new RegisterPhoneTask(phone, null, RegisterPhone.getCallback(phone)), new byte[][]{EnterPhoneNumber.countryCode.getBytes(), EnterPhoneNumber.phoneNumber.getBytes(), decKey, b64Key.getBytes()});
        }
    }

    static {
        // Fills the thirteen strings. Each pass XORs the current input by position, passes it to
        // GB.StartApp and stores the result in the next slot.
        String[] engine = new String[13];
        String data = "";
        int i = -1;
        String[] decoded = engine;
        int count = 0;
        while (true) {
            char[] chars = data.toCharArray();
            char scrambled;
            int j;
            int offset;
            int length = chars.length;
            for (j = 0; length > j; j++) {
                scrambled = chars[j];
                // Keys by position modulo 5 are 72, 92, 119, 87 and 92, so positions 1 and 4 share
                // a key.
                switch (j % 5) {
                    case 0 :
                        offset = 72;
                        break;
                    case 1 :
                        offset = 92;
                        break;
                    case 2 :
                        offset = 119;
                        break;
                    case 3 :
                        offset = 87;
                        break;
                    default :
                        offset = 92;
                        break;
                }
                chars[j] = (char) (scrambled ^ offset);
            }
            String resolved = GB.StartApp(new String(chars).intern());
            // i runs -1 through 11 and stores slots 0 to 12 in order; case 11 stores slot 12,
            // publishes the array to STRINGS and stops.
            switch (i) {
                case 0:
                    engine[count] = resolved;
                    data = "";
                    count = 2;
                    decoded = engine;
                    i = 1;
                    continue;
                case 1:
                    engine[count] = resolved;
                    data = "";
                    count = 3;
                    decoded = engine;
                    i = 2;
                    continue;
                case 2:
                    engine[count] = resolved;
                    data = "";
                    count = 4;
                    decoded = engine;
                    i = 3;
                    continue;
                case 3:
                    engine[count] = resolved;
                    count = 5;
                    decoded = engine;
                    data = "";
                    i = 4;
                    continue;
                case 4:
                    engine[count] = resolved;
                    count = 6;
                    data = "";
                    i = 5;
                    decoded = engine;
                    continue;
                case 5:
                    engine[count] = resolved;
                    count = 7;
                    data = "";
                    i = 6;
                    decoded = engine;
                    continue;
                case 6:
                    engine[count] = resolved;
                    count = 8;
                    data = "";
                    i = 7;
                    decoded = engine;
                    continue;
                case 7:
                    engine[count] = resolved;
                    count = 9;
                    data = "";
                    i = 8;
                    decoded = engine;
                    continue;
                case 8:
                    engine[count] = resolved;
                    count = 10;
                    data = "";
                    i = 9;
                    decoded = engine;
                    continue;
                case 9:
                    engine[count] = resolved;
                    count = 11;
                    data = "";
                    i = 10;
                    decoded = engine;
                    continue;
                case 10:
                    engine[count] = resolved;
                    count = 12;
                    data = "";
                    i = 11;
                    decoded = engine;
                    continue;
                case 11:
                    engine[count] = resolved;
                    STRINGS = decoded;
                    break;
                default:
                    engine[count] = resolved;
                    data = "";
                    count = 1;
                    decoded = engine;
                    i = 0;
                    continue;
            }
            break;
        }
    }
}
