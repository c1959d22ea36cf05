/*
 * Submits an entered verification code off the UI thread and acts on the server's verdict back on
 * the UI thread. onPreExecute shows dialog 24. doInBackground calls verify, which calls
 * RegistrationClient.requestCode and maps exceptions to error results. onPostExecute passes the
 * result to handleResult, which removes the dialog. Success stores the returned account data and
 * completes registration; connectivity, rate and availability errors retry later with a saved
 * code; other failures clear the saved code, and FAIL_BLOCKED sets a banned state.
 */
package com.dalmelin;

import android.os.AsyncTask;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

public class VerifySmsTask extends AsyncTask {
    /**
     * Thirty strings filled by the static block below; they serve as log text, failure tags,
     * preference names and source keys.
     */
    private static final String[] strings;

    /**
     * Set by verify when a request completes, and read by handleResult only for YES, which only a
     * completed request can return.
     */
    RegistrationResponse response;

    final VerifySms activity;

    protected VerifySmsTask(com.dalmelin.VerifySms activity) {
        this.activity = activity;
    }

    /**
     * Calls cleanUp only when the activity is stopped or finishing; otherwise it does nothing.
     */
    private void finishIfDone() {
        if (this.activity.stopped || this.activity.isFinishing()) {
            this.activity.cleanUp();
        }
    }

    /**
     * Schedules a later check of the given code instead of checking it now.
     */
    private void scheduleNextCheck(String code) {
        // The delay is in milliseconds, as sendMessageDelayed expects, and is computed by
        // VerifySms from its own state.
        int delay = VerifySms.computeBackoffFor(this.activity);
        Log.i(VerifySmsTask.strings[26] + delay);
        // Message what 1 carries the code as obj, so the activity's handler receives that same
        // code after the delay.
        Message message = VerifySms.getHandler(this.activity).obtainMessage(1, code);
        VerifySms.getHandler(this.activity).sendMessageDelayed(message, delay);
    }

    /**
     * Maps the source argument to a CodeMethod; null or any unmatched value gives AUTO_DETECTED.
     */
    private CodeMethod parseSource(String source) {
        if (VerifySmsTask.strings[29].equals(source)) {
            return CodeMethod.TAPPED_LINK;
        }

        if (VerifySmsTask.strings[28].equals(source)) {
            return CodeMethod.RETRIED;
        }

        return CodeMethod.AUTO_DETECTED;
    }

    /**
     * params[0] is the code and params[1] is its source; a null or short array throws inside the
     * try and yields ERROR_UNSPECIFIED.
     */
    protected VerifyResult verify(String[] params) {
        Log.i(VerifySmsTask.strings[1]);
        // Mode 0 is MODE_PRIVATE; a missing key gives null, which is passed on unchanged.
        String storedValue = this.activity.getSharedPreferences(VerifySmsTask.strings[2], 0).getString(VerifySmsTask.strings[3], null);
        try {
            this.response = RegistrationClient.requestCode(VerifySms.getCountryCode(this.activity), VerifySms.getNationalNumber(this.activity), params[0], this.parseSource(params[1]), storedValue);
            // The setting is written before returning, so it persists whatever status the server
            // gave.
            App.saveStringSetting(this.activity, this.response.mimeType);
            return this.response.status;
        }
        catch(IOException e) {
            Log.e(VerifySmsTask.strings[4] + e.toString());
            return VerifyResult.ERROR_CONNECTIVITY;
        }
        catch(Exception e) {
            Log.e(VerifySmsTask.strings[0] + e.toString());
            return VerifyResult.ERROR_UNSPECIFIED;
        }
    }

    /**
     * Runs on the UI thread. Each branch returns unless DialogToastActivity.debugMode is set, in
     * which case control falls through to the later checks.
     */
    protected void handleResult(VerifyResult result) {
        boolean debug = DialogToastActivity.debugMode;
        // Dismisses the progress dialog that onPreExecute showed.
        this.activity.removeDialog(24);
        if(result == VerifyResult.YES) {
            Log.i(VerifySmsTask.strings[21]);
            // Stores the account data and the isEncrypted flag, clears the saved code, then
            // finishes registration.
            com.dalmelin.AccountSaver.storeKeyInternal(this.response.data, this.response.mimeType);
            VerifyNumber.storeBooleanPref(this.response.isEncrypted);
            VerifySms.getResendSmsButton(this.activity).updateButton(true);
            VerifySms.clearSavedCodeFor(this.activity);
            VerifySms.completeRegistration(this.activity, true);
            if(!debug) {
                return;
            }
        }

        if(result == VerifyResult.FAIL_MISMATCH) {
            Log.i(VerifySmsTask.strings[12]);
            // A wrong code clears the saved code, so no retry is scheduled, and shows dialog 34.
            this.activity.recordFailure(VerifySmsTask.strings[7]);
            VerifySms.clearSavedCodeFor(this.activity);
            this.activity.showErrorDialog(34);
            if(!debug) {
                return;
            }
        }

        // Read once here and shared by the three retryable results below.
        String savedCode = VerifySms.getSavedCodeFor(this.activity);
        if(result == VerifyResult.ERROR_CONNECTIVITY) {
            Log.w(VerifySmsTask.strings[23]);
            // With no saved code there is nothing to retry, so state 4 is saved and dialog 21 is
            // shown.
            if(savedCode == null) {
                Log.e(VerifySmsTask.strings[16]);
                VerifySms.setRegistrationState(4);
                VerifySms.saveStateFor(this.activity);
                this.activity.showErrorDialog(21);
                if(!debug) {
                    return;
                }
            }

            // Otherwise the saved code is checked again after the backoff delay.
            this.scheduleNextCheck(savedCode);
            if(!debug) {
                return;
            }
        }

        // Rate limiting records a failure, then retries the saved code or, lacking one, may close
        // the screen.
        if(result == VerifyResult.FAIL_GUESSED_TOO_FAST) {
            Log.e(VerifySmsTask.strings[5]);
            this.activity.recordFailure(VerifySmsTask.strings[13]);
            // Without a saved code, finishIfDone closes the screen only if the activity is stopped
            // or finishing.
            if(savedCode == null) {
                Log.e(VerifySmsTask.strings[6]);
                this.finishIfDone();
                if(!debug) {
                    return;
                }
            }

            this.scheduleNextCheck(savedCode);
            if(!debug) {
                return;
            }
        }

        // Handled like the rate-limit case, but with its own failure tag.
        if(result == VerifyResult.FAIL_TEMPORARILY_UNAVAILABLE) {
            Log.e(VerifySmsTask.strings[24]);
            this.activity.recordFailure(VerifySmsTask.strings[18]);
            if(savedCode == null) {
                Log.e(VerifySmsTask.strings[14]);
                this.finishIfDone();
                if(!debug) {
                    return;
                }
            }

            this.scheduleNextCheck(savedCode);
            if(!debug) {
                return;
            }
        }

        // Every result that reaches this point is final, so the saved code is dropped before the
        // failure is recorded.
        VerifySms.clearSavedCodeFor(this.activity);
        failures: {
            if(result == VerifyResult.FAIL_MISSING) {
                Log.e(VerifySmsTask.strings[10]);
                this.activity.recordFailure(VerifySmsTask.strings[25]);
                // The input is cleared only for FAIL_MISSING and FAIL_STALE.
                VerifySms.getCodeInput(this.activity).setText("");
                if(!debug) {
                    break failures;
                }
            }

            // Too many guesses records a failure but keeps the typed code visible.
            if(result == VerifyResult.FAIL_TOO_MANY_GUESSES) {
                Log.e(VerifySmsTask.strings[20]);
                this.activity.recordFailure(VerifySmsTask.strings[15]);
                if(!debug) {
                    break failures;
                }
            }

            // Request exceptions reported as ERROR_UNSPECIFIED land here.
            if(result == VerifyResult.ERROR_UNSPECIFIED) {
                Log.e(VerifySmsTask.strings[8]);
                this.activity.recordFailure(VerifySmsTask.strings[11]);
                if(!debug) {
                    break failures;
                }
            }

            if(result == VerifyResult.FAIL_STALE) {
                Log.e(VerifySmsTask.strings[17]);
                this.activity.recordFailure(VerifySmsTask.strings[19]);
                VerifySms.getCodeInput(this.activity).setText("");
            }
        }

        // FAIL_BLOCKED saves state 12 and shows the banned notice.
        if(result == VerifyResult.FAIL_BLOCKED) {
            Log.e(VerifySmsTask.strings[9]);
            VerifySms.setRegistrationState(12);
            VerifySms.saveStateFor(this.activity);
            this.activity.recordFailure(VerifySmsTask.strings[22]);
            VerifySms.showBannedFor(this.activity);
            // An activity that is neither stopped nor finishing returns here without cleanUp.
            if(!this.activity.stopped) {
                if(!this.activity.isFinishing()) {
                    return;
                }
            }

            this.activity.cleanUp();
            if(!debug) {
                return;
            }
        }

        // The four failures above, and any other result not handled earlier, end here.
        this.finishIfDone();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast succeeds only when execute received an actual String[] array.
        return this.verify(((String[])params));
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread with the value that verify returned.
        this.handleResult(((VerifyResult)result));
    }

    /**
     * Runs on the UI thread before doInBackground.
     */
    @Override protected void onPreExecute() {
        Log.i(VerifySmsTask.strings[27]);
        // A finishing activity gets no dialog; the removeDialog call in handleResult still runs.
        if(!this.activity.isFinishing()) {
            this.activity.showDialog(24);
        }
    }

    // Decodes the obfuscated string table.
    static {
        // One slot per entry, filled in index order from 0 through 29.
        String[] decoded = new String[30];
        String encoded = "";
        int step = -1;
        int index = 0;
        // Each pass XORs every character with a five-character key and stores the GB.StartApp
        // result in the current slot.
        while(true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            // pos % 5 cycles through the key; for example, pos 7 uses its third character.
            for(int pos = 0; length > pos; ++pos) {
                chars[pos] = ((char)(chars[pos] ^ "QgBE ".charAt(pos % 5)));
            }

            String value = GB.StartApp(new String(chars).intern());
            // Step -1 (the default case) fills slot 0 and moves to step 0; each step n from 0 to
            // 27 fills slot n+1; step 28 fills slot 29 and leaves the loop.
            switch(step) {
                case 0: {
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    step = 1;
                    continue;
                }
                case 1: {
                    decoded[index] = value;
                    encoded = "";
                    index = 3;
                    step = 2;
                    continue;
                }
                case 2: {
                    decoded[index] = value;
                    encoded = "";
                    index = 4;
                    step = 3;
                    continue;
                }
                case 3: {
                    decoded[index] = value;
                    encoded = "";
                    index = 5;
                    step = 4;
                    continue;
                }
                case 4: {
                    decoded[index] = value;
                    encoded = "";
                    index = 6;
                    step = 5;
                    continue;
                }
                case 5: {
                    decoded[index] = value;
                    encoded = "";
                    index = 7;
                    step = 6;
                    continue;
                }
                case 6: {
                    decoded[index] = value;
                    encoded = "";
                    index = 8;
                    step = 7;
                    continue;
                }
                case 7: {
                    decoded[index] = value;
                    encoded = "";
                    index = 9;
                    step = 8;
                    continue;
                }
                case 8: {
                    decoded[index] = value;
                    encoded = "";
                    index = 10;
                    step = 9;
                    continue;
                }
                case 9: {
                    decoded[index] = value;
                    encoded = "";
                    index = 11;
                    step = 10;
                    continue;
                }
                case 10: {
                    decoded[index] = value;
                    encoded = "";
                    index = 12;
                    step = 11;
                    continue;
                }
                case 11: {
                    decoded[index] = value;
                    encoded = "";
                    index = 13;
                    step = 12;
                    continue;
                }
                case 12: {
                    decoded[index] = value;
                    encoded = "";
                    index = 14;
                    step = 13;
                    continue;
                }
                case 13: {
                    decoded[index] = value;
                    encoded = "";
                    index = 15;
                    step = 14;
                    continue;
                }
                case 14: {
                    decoded[index] = value;
                    encoded = "";
                    index = 16;
                    step = 15;
                    continue;
                }
                case 15: {
                    decoded[index] = value;
                    encoded = "";
                    index = 17;
                    step = 16;
                    continue;
                }
                case 16: {
                    decoded[index] = value;
                    encoded = "";
                    index = 18;
                    step = 17;
                    continue;
                }
                case 17: {
                    decoded[index] = value;
                    encoded = "";
                    index = 19;
                    step = 18;
                    continue;
                }
                case 18: {
                    decoded[index] = value;
                    encoded = "";
                    index = 20;
                    step = 19;
                    continue;
                }
                case 19: {
                    decoded[index] = value;
                    encoded = "";
                    index = 21;
                    step = 20;
                    continue;
                }
                case 20: {
                    decoded[index] = value;
                    encoded = "";
                    index = 22;
                    step = 21;
                    continue;
                }
                case 21: {
                    decoded[index] = value;
                    encoded = "";
                    index = 23;
                    step = 22;
                    continue;
                }
                case 22: {
                    decoded[index] = value;
                    encoded = "";
                    index = 24;
                    step = 23;
                    continue;
                }
                case 23: {
                    decoded[index] = value;
                    encoded = "";
                    index = 25;
                    step = 24;
                    continue;
                }
                case 24: {
                    decoded[index] = value;
                    encoded = "";
                    index = 26;
                    step = 25;
                    continue;
                }
                case 25: {
                    decoded[index] = value;
                    encoded = "";
                    index = 27;
                    step = 26;
                    continue;
                }
                case 26: {
                    decoded[index] = value;
                    encoded = "";
                    index = 28;
                    step = 27;
                    continue;
                }
                case 27: {
                    decoded[index] = value;
                    encoded = "";
                    index = 29;
                    step = 28;
                    continue;
                }
                case 28: {
                    decoded[index] = value;
                    break;
                }
                default: {
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    step = 0;
                    continue;
                }
            }

            // Reached only from step 28, after slot 29 is filled.
            break;
        }

        // Assigned only after all thirty slots are filled.
        strings = decoded;
    }
}
