/*
 * onPreExecute records this as the screen's running task and puts up dialog 122. doInBackground
 * sends the request on a worker thread and turns every failure into a status. onPostExecute, back
 * on the main thread, clears both of those and acts on the status. Input errors, a block and an
 * old version each show a dialog by id, waits go through showWait, and any other status shows
 * dialog 109.
 */
package com.dalmelin;

import android.os.AsyncTask;
import android.support.v4.util.Pair;

import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;

import java.io.IOException;

/**
 * Registers the number typed on a number screen ({@link RegisterPhone}, {@link ChangeNumber}) with the registration
 * server, which sends the verification code by SMS. Its parameters are the country code, the number, the key made
 * for it and the request's token (both kept by the caller where {@link VerifyNumber#createRequest} reads them).
 * A number the server has verified already runs {@code onVerified} and ends the registration; for a code sent,
 * {@code onCodeSent} gets the waits (seconds) before an SMS and a call may be asked for again.
 */
class RegisterPhoneTask extends AsyncTask<byte[], Void, Pair<VerifyStatus, AccountInfo>> {

    private final EnterPhoneNumber activity;
    private final Runnable onVerified;
    private final StringPairCallback onCodeSent;

    RegisterPhoneTask(EnterPhoneNumber activity, Runnable onVerified, StringPairCallback onCodeSent) {
        this.activity = activity;
        this.onVerified = onVerified;
        this.onCodeSent = onCodeSent;
    }

    @Override
    protected void onPreExecute() {
        // The screen holds the running task until onPostExecute clears it.
        activity.runningTask = this;
        if (!activity.isFinishing()) {
            // Dialog 122 stays up while the request runs and is removed in onPostExecute; it is
            // not shown on a screen that is already finishing.
            activity.showDialog(122);
        }
    }

    @Override
    protected Pair<VerifyStatus, AccountInfo> doInBackground(byte[]... params) {
        // The bytes become text in the platform's default charset; params[2] and params[3] are not
        // read here.
        String cc = new String(params[0]);
        String number = new String(params[1]);
        try {
            AccountInfo info = VerifyNumber.createRequest(activity, cc, number, VerifySmsTask2.smsMethod(), VerifyNumber.savedNumber);
            return Pair.create(info.status, info);
        } catch (IOException e) {
            Log.w("registerphone/request " + e);
            return Pair.create(VerifyStatus.ERROR_CONNECTIVITY, null);
        } catch (Exception e) {
            Log.errorWithException("registerphone/request", e);
            return Pair.create(VerifyStatus.ERROR_UNSPECIFIED, null);
        }
    }

    @Override
    protected void onPostExecute(Pair<VerifyStatus, AccountInfo> result) {
        activity.runningTask = null;
        activity.removeDialog(122);
        // The saved number is emptied after every answer, good or bad.
        VerifyNumber.savedNumber = "";
        VerifyStatus status = result.first;
        AccountInfo info = result.second;
        Log.i("registerphone/result " + status);
        switch (status) {
            case OK:
                // On OK the login is saved, the password is stored under it and the extra flag is
                // kept, all before onVerified and the screen's success.
                App.saveStringSetting(activity, info.login);
                AccountSaver.storeKeyInternal(info.password, info.login);
                VerifyNumber.storeBooleanPref(info.extraFlag);
                if (onVerified != null) {
                    onVerified.run();
                }
                activity.onRegisterResult(true);
                break;
            case YES:
            case YES_WITH_CODE:
                // A code length of 0 keeps the length already set.
                if (info.length != 0) {
                    VerifySms.setCodeLength(info.length);
                    App.saveCodeLength(activity, info.length);
                }
                // errorCode 15 and onRegisterFailed come before onCodeSent.
                EnterPhoneNumber.errorCode = 15;
                activity.onRegisterFailed();
                // The SMS wait is secondaryDetail when present and primaryDetail otherwise;
                // tertiaryDetail is the call wait.
                onCodeSent.onResult(info.secondaryDetail != null ? info.secondaryDetail : info.primaryDetail, info.tertiaryDetail);
                break;
            case ERROR_CONNECTIVITY:
                activity.onLegacyEvent(activity.getString(R.string.register_check_connectivity,
                        activity.getString(R.string.connectivity_self_help_instructions)));
                break;
            case ERROR_BLOCKED:
                activity.showDialog(23);
                break;
            case ERROR_OLD_VERSION:
                activity.showDialog(114);
                break;
            case ERROR_BAD_PARAMETER:
            case ERROR_MISSING_PARAMETER:
            case ERROR_BAD_TOKEN:
                activity.showDialog(22);
                break;
            case ERROR_TOO_RECENT:
            case ERROR_TOO_MANY:
            case ERROR_TOO_MANY_ALL_METHODS:
            case ERROR_TOO_MANY_GUESSES:
            case ERROR_NEXT_METHOD:
                showWait(info, R.string.register_try_is_too_recent, R.string.register_try_is_too_recent_unspecified);
                break;
            case ERROR_TEMPORARILY_UNAVAILABLE:
                showWait(info, R.string.register_temporarily_unavailable_with_time, R.string.register_temporarily_unavailable);
                break;
            case ERROR_PROVIDER_TIMEOUT:
                showWait(info, R.string.register_sms_provider_timeout, R.string.register_sms_provider_timeout_unspecified);
                break;
            case ERROR_PROVIDER_UNROUTABLE:
            case ERROR_NO_ROUTES:
                showWait(info, R.string.register_sms_provider_unroutable, R.string.register_sms_provider_unroutable_unspecified);
                break;
            // Any status not listed, ERROR_UNSPECIFIED among them, shows dialog 109.
            default:
                activity.showDialog(109);
                break;
        }
    }

    /** Tells how long to wait before trying again, when the server said (seconds). */
    private void showWait(AccountInfo info, int withTime, int withoutTime) {
        try {
            // primaryDetail holds seconds: 90 becomes 90000 ms, which sets the retry alarm and is
            // shown as a duration.
            long wait = Long.parseLong(info.primaryDetail) * 1000L;
            App.retryAlarm.scheduleAlarm(wait);
            activity.onLegacyEvent(activity.getString(withTime, ChatDateUtils.formatDuration(activity, wait)));
        } catch (NumberFormatException e) {
            activity.onLegacyEvent(activity.getString(withoutTime));
        }
    }
}
