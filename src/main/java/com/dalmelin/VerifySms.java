/*
 * State lives in two places. Statics (registrationState, codeLength, showEnterCodeItem) are
 * reached by the tasks and listeners through the static accessors; per-screen fields are copied by
 * saveState into the verify_sms preferences, so a recreated screen resumes the same number, state
 * and wait times. onCreate reads them back, restarts unexpired resend and call countdowns, and
 * only when a number is known registers the SMS receiver and lays out the screen. Results arrive
 * through the accessors; complete and restartRegistrationFor end the flow after cleanUp, clearing
 * the saved state and finishing the screen.
 */
package com.dalmelin;

import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmelin.registration.CodeInputField;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;

/**
 * Verifies the number being registered (or the new number of a change of number): the registration server has
 * sent a code by SMS; the screen reads it from the incoming SMS ({@link SmsCodeReceiver}) or takes it typed, and has
 * the server check it ({@link VerifySmsTask}, {@link RegisterSmsTask}). It asks for the code again by SMS
 * ({@link VerifySmsTask2}) or by a call ({@link SmsCodeRequestTask}) once each one's wait is over. A verified
 * number goes on to the profile name, or, when the number was changed, to the change of the account.
 */
public class VerifySms extends VerifyNumber {

    /**
     * The preferences file for this screen's state; it is cleared when the flow ends either way,
     * by complete or by restartRegistrationFor.
     */
    static final String PREFS = "verify_sms";
    private static final String KEY_CC = "cc";
    private static final String KEY_NUMBER = "number";
    private static final String KEY_STATE = "state";
    /**
     * Both retry keys hold absolute wall-clock times in ms, not durations; 0 means the button need
     * not wait.
     */
    private static final String KEY_SMS_RETRY_TIME = "sms_retry_time";
    private static final String KEY_VOICE_RETRY_TIME = "voice_retry_time";

    /** Where verification stands: 0 waiting for the code, 4 the connection failed, 8 client too old, 12 banned. */
    private static int registrationState;
    /**
     * Static, so tasks can read and set it with no screen; onCreate replaces this default of 6
     * with the saved code_length, and saveState writes it back.
     */
    private static int codeLength = 6;
    /**
     * Read only while the options menu is built, so a change shows once the menu is next
     * invalidated, as updateLayoutForState does.
     */
    private static boolean showEnterCodeItem;

    private String countryCode;
    private String nationalNumber;
    private boolean changingNumber;

    private SmsCodeCountdown resendSmsButton;
    private SmsCodeCountdown callButton;
    private CodeInputField codeField;
    private Button verifyCodeButton;
    private TextView resultView;
    private View retryButton;
    private ProgressBar countdownProgress;
    private TextView countdownText;

    /**
     * Bound to the main looper, so its messages run on the UI thread; cleanUp drops its queued
     * messages with what 1.
     */
    private Handler handler;
    private BroadcastReceiver smsReceiver;
    private CountDownTimer countdownTimer;
    /**
     * True while a block countdown runs: the code button stays disabled, and submitCode only keeps
     * a typed code in pendingCode.
     */
    private boolean countingDown;
    /**
     * When true, dialogs 35 and 36 cannot be cancelled with back or an outside tap; only their
     * buttons close them.
     */
    private boolean persistent;

    /** The time (a duration, ms) the server asked to wait when it stopped accepting codes or requests. */
    private long blockedUntil;
    private long smsRetryTime;
    private long voiceRetryTime;
    /**
     * The current delay before asking the server again about a saved SMS code; 0 means the series
     * has not started (see computeBackoffFor).
     */
    private int backoffMs;

    /** The code read from an SMS while the server is being asked, kept to ask again after a failure. */
    private String savedCode;
    /** A code that came while codes were not accepted, submitted when the wait is over. */
    private String pendingCode;
    /**
     * The last code that passed submitCode's checks and was sent; retryVerification sends it
     * again.
     */
    private String lastTypedCode;

    /**
     * Lifecycle flags the tasks can read: stopped runs from onStop until the next onResume,
     * destroyed from onDestroy on.
     */
    boolean stopped;
    boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_sms);
        SharedPreferences prefs = getSharedPreferences(PREFS, 0);
        // A length saved earlier wins over the current static value, so it still applies after the
        // process is recreated.
        codeLength = prefs.getInt("code_length", codeLength);
        // The number just typed on EnterPhoneNumber comes first; when those statics are null, as
        // after a process restart, the saved copy is used.
        countryCode = EnterPhoneNumber.countryCode != null ? EnterPhoneNumber.countryCode : prefs.getString(KEY_CC, null);
        nationalNumber = EnterPhoneNumber.phoneNumber != null ? EnterPhoneNumber.phoneNumber : prefs.getString(KEY_NUMBER, null);
        // Restored into the static, so every task sees the state from before the screen was
        // recreated.
        registrationState = prefs.getInt(KEY_STATE, 0);
        // Fixed for this screen's life; complete reads it to choose between the change of account
        // and the profile name.
        changingNumber = ChangeNumber.isAccountPresent();
        smsRetryTime = prefs.getLong(KEY_SMS_RETRY_TIME, 0L);
        voiceRetryTime = prefs.getLong(KEY_VOICE_RETRY_TIME, 0L);
        handler = new VerifySmsHandler(this, Looper.getMainLooper());

        TextView description = (TextView) findViewById(R.id.verify_sms_description);
        // May be null; the title and description then show an empty string instead of the word
        // null.
        String number = formatInternationalNumber(countryCode, nationalNumber);
        setTitle(getString(R.string.verify_sms_title, number == null ? "" : number));
        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.verify_sms_description, number == null ? "" : number));
        text.append(' ');
        // The span covers only the appended link text: a 40-char description plus the space puts
        // it from 41 to the end.
        int start = text.length();
        text.append(getString(R.string.verify_sms_wrong_number));
        text.setSpan(new VerifySmsLinkSpan(this), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        description.setText(text);
        // Without a movement method, the clickable span would not react to taps.
        description.setMovementMethod(LinkMovementMethod.getInstance());

        codeField = (CodeInputField) findViewById(R.id.verify_sms_code_input);
        verifyCodeButton = (Button) findViewById(R.id.verify_sms_submit);
        verifyCodeButton.setOnClickListener(new VerifySmsClickListener5(this));
        resultView = (TextView) findViewById(R.id.verify_sms_result);
        // INVISIBLE keeps the view's space, so the layout does not shift when an answer appears;
        // the retry button stays GONE until needed.
        resultView.setVisibility(View.INVISIBLE);
        retryButton = findViewById(R.id.verify_sms_retry);
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(new VerifySmsClickListener5(this));
        countdownProgress = (ProgressBar) findViewById(R.id.verify_sms_countdown_progress);
        countdownText = (TextView) findViewById(R.id.verify_sms_countdown_text);
        countdownText.setText(getString(R.string.verify_description_bottom, codeLength));
        findViewById(R.id.verify_sms_edit_number).setOnClickListener(new SmsResendClickListener(this));

        // Each countdown owns a button and its timer view; the names sms and voice tell the two
        // apart.
        resendSmsButton = new SmsCodeCountdown(this, "sms", R.id.verify_sms_resend_button, R.id.verify_sms_resend_timer,
                R.drawable.ic_action_message, R.drawable.ic_action_message, R.string.verify_resend_sms_button,
                R.string.verify_sms_resend_wait);
        findViewById(R.id.verify_sms_resend_button).setOnClickListener(new VerifySmsClickListener3(this));
        callButton = new SmsCodeCountdown(this, "voice", R.id.verify_sms_call_button, R.id.verify_sms_call_timer,
                R.drawable.ic_action_call, R.drawable.ic_action_call, R.string.verify_voice_call_button,
                R.string.verify_sms_call_wait);
        findViewById(R.id.verify_sms_call_button).setOnClickListener(new ResendSmsClickListener(this));
        // Waits survive recreation: with smsRetryTime 30000 ms after now, the SMS button counts
        // down those 30000 ms, and a time already passed starts nothing.
        long now = System.currentTimeMillis();
        if (smsRetryTime > now) {
            resendSmsButton.startTimer(smsRetryTime - now);
        }
        if (voiceRetryTime > now) {
            callButton.startTimer(voiceRetryTime - now);
        }

        // With no number there is nothing to verify: dialog 7 says so, and nothing is saved,
        // registered or laid out.
        if (countryCode == null || nationalNumber == null) {
            Log.w("verifysms/create no number to verify");
            showErrorDialog(7);
            return;
        }
        // Written at once, so the number taken from EnterPhoneNumber survives a process restart.
        saveState();
        registerSmsReceiver();
        updateLayoutForState();
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause is the last callback sure to run before the process may be killed, so the state is
        // written here.
        saveState();
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Set before cleanUp, so anything checking it already sees the screen as gone.
        destroyed = true;
        cleanUp();
        super.onDestroy();
    }

    /** Stops what waits for the code: the SMS receiver, the countdowns and the scheduled checks. */
    void cleanUp() {
        unregisterSmsReceiver();
        // Nulled after cancelling, so a later cancelBlockCountdown finds nothing left to cancel.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (handler != null) {
            // Only what-1 messages are dropped; any other queued message still runs.
            handler.removeMessages(1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item 1 opens dialog 32, the box for typing the code; item 0, support, is always added.
        if (showEnterCodeItem) {
            menu.add(0, 1, 0, R.string.verify_sms_enter_code);
        }
        menu.add(0, 0, 0, R.string.register_contact_support);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                openSupport(this);
                return true;
            case 1:
                showDialog(32);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The activity builds each id once and keeps that dialog until it is removed; listeners
        // handed the id can remove the right one.
        switch (id) {
            case 4:
                // Banned: the message names the number between its two texts.
                return new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.register_user_is_banned_top) + "\n"
                                + formatInternationalNumber(countryCode, nationalNumber) + "\n"
                                + getString(R.string.register_user_is_banned_bottom))
                        .setPositiveButton(R.string.ok, new VerifySmsRetryListener3(this))
                        .setNeutralButton(R.string.register_user_support_button, new VerifySmsDialogListener(this, id))
                        .create();
            case 7:
                // Not cancelable, so its OK button is the only way out.
                return new AlertDialog.Builder(this).setMessage(R.string.verify_sms_no_number).setCancelable(false)
                        .setPositiveButton(R.string.ok, new VerifySmsDialogClickListener4(this)).create();
            case 21:
                return new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.register_check_connectivity, getString(R.string.connectivity_self_help_instructions)))
                        .setPositiveButton(R.string.verify_sms_retry, new RetryDialogClickListener(this, id))
                        .setNegativeButton(R.string.register_edit_button, new VerifySmsDialogClickListener2(this))
                        .create();
            case 23:
                return DialogFactory.createSoftwareTooOldDialog(this);
            // Progress dialogs are indeterminate and not cancelable, so they stay until the code
            // that showed them removes them.
            case 24:
                return progressDialog(R.string.verify_sms_verifying);
            case 25:
            case 39:
                return progressDialog(R.string.register_connecting);
            case 27:
            case 28:
            case 38:
                // Three ids share one text, but each dialog is still built and kept apart under
                // its own id.
                return new AlertDialog.Builder(this).setMessage(R.string.register_unrecoverable_error)
                        .setPositiveButton(R.string.register_contact_support, new VerifySmsDialogListener(this, id))
                        .setNegativeButton(R.string.register_edit_button, new VerifySmsDialogListener2(this, id))
                        .create();
            case 29:
            case 30:
            case 31:
            case 42:
                return new AlertDialog.Builder(this).setMessage(R.string.verify_sms_too_many)
                        .setPositiveButton(R.string.ok, new RemoveDialogListener(this, id))
                        .setNegativeButton(R.string.register_edit_button, new VerifyDialogListener(this, id))
                        .create();
            case 32: {
                // A numeric field for the code; SmsCodeDialogListener is handed the field and
                // reads it on OK.
                EditText input = new EditText(this);
                input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                return new AlertDialog.Builder(this).setTitle(R.string.verify_sms_enter_code).setView(input)
                        .setPositiveButton(R.string.ok, new SmsCodeDialogListener(this, input))
                        .setNegativeButton(R.string.cancel, new VerifySmsDismissListener3(this))
                        .create();
            }
            case 33:
                // Shown by submitCode when a code has the wrong length; the text states the
                // length, for example 6.
                return new AlertDialog.Builder(this).setMessage(getString(R.string.verify_description_bottom, codeLength))
                        .setPositiveButton(R.string.ok, new VerifySmsDismissListener2(this)).create();
            case 34:
                return new AlertDialog.Builder(this).setMessage(R.string.verify_sms_code_wrong)
                        .setPositiveButton(R.string.ok, new RemoveDialogListener2(this, id))
                        .setNegativeButton(R.string.register_edit_button, new VerifySmsClickListener(this))
                        .create();
            case 35:
            case 36:
                // blockedUntil is formatted when the dialog is built, and a kept dialog is not
                // rebuilt, so it shows the time from its first build until it is removed.
                return new AlertDialog.Builder(this).setCancelable(!persistent)
                        .setMessage(getString(R.string.verify_sms_too_many_with_time, ChatDateUtils.formatDuration(this, blockedUntil)))
                        .setPositiveButton(R.string.ok, new RemoveDialogClickListener5(this, id))
                        .setNegativeButton(R.string.register_edit_button, new VerifySmsDismissListener4(this, id))
                        .create();
            case 40:
            case 41:
                return new AlertDialog.Builder(this).setMessage(R.string.verify_sms_next_method)
                        .setPositiveButton(R.string.ok, new RemoveDialogListener(this, id))
                        .setNegativeButton(R.string.register_edit_button, new VerifySmsRetryListener(this, id))
                        .create();
            case 37:
                return new AlertDialog.Builder(this).setMessage(R.string.register_unrecoverable_error)
                        .setPositiveButton(R.string.register_contact_support, new VerifySmsFeedbackListener(this, nationalNumber))
                        .setNegativeButton(R.string.register_edit_button, new VerifySmsClickListener4(this))
                        .create();
            case 43:
                return new AlertDialog.Builder(this).setMessage(R.string.register_unrecoverable_error)
                        .setPositiveButton(R.string.ok, new VerifySmsRetryListener2(this))
                        .create();
            default:
                return super.onCreateDialog(id);
        }
    }

    private Dialog progressDialog(int messageRes) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(messageRes));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    // ---- what the tasks and listeners report

    /** Shows a dialog now, or a notification that brings it back while the screen is away. */
    void showErrorDialog(int id) {
        notifyOrShowDialog(id);
    }

    /**
     * setDialogState, setErrorState and openDialog are other names for showErrorDialog, for the
     * callers that use them.
     */
    void setDialogState(int id) {
        showErrorDialog(id);
    }

    void setErrorState(int id) {
        showErrorDialog(id);
    }

    void openDialog(int id) {
        showErrorDialog(id);
    }

    void showMessage(String message) {
        setPendingMessage(message);
    }

    /** Shows an answer about the code under the code field. */
    void showErrorMessage(String message) {
        resultView.setText(message);
        // Stays visible until startVerifying hides it for the next request.
        resultView.setVisibility(View.VISIBLE);
    }

    void showErrorResource(int messageRes) {
        showErrorMessage(getString(messageRes));
    }

    /** Logs why the server refused a code or a request. */
    void recordFailure(String reason) {
        Log.w("verifysms/failure " + reason);
    }

    /**
     * The next four methods only log, like recordFailure.
     */
    void reportFailure(String reason) {
        recordFailure(reason);
    }

    void setStatusMessage(String reason) {
        recordFailure(reason);
    }

    void setStatusText(String reason) {
        recordFailure(reason);
    }

    void reportSmsError(String reason) {
        recordFailure(reason);
    }

    /** Opens the support form about this registration. */
    void startVerification(String topic) {
        submitFeedback(topic);
    }

    /** A request for the code failed while the screen was away or closing: the user is told by a notification. */
    void cancelRegistration() {
        notifyUnverified();
    }

    /** Sends a typed code to the server, or keeps it until codes are accepted again. */
    void submitCode(String code) {
        // A null or wrong-length code never reaches the server: with codeLength 6, "12345" shows
        // dialog 33 and returns.
        if (code == null || code.length() != codeLength) {
            showDialog(33);
            return;
        }
        // During a block the code is only kept; a newer code replaces an older one, and
        // getPendingCode hands it out once.
        if (countingDown) {
            pendingCode = code;
            return;
        }
        // Kept so retryVerification can resend exactly this code.
        lastTypedCode = code;
        // The retry button stays hidden while this attempt is under way.
        retryButton.setVisibility(View.GONE);
        // RegisterSmsTask runs in the background with the code as its one argument.
        AsyncExecutors.executeTask(new RegisterSmsTask(this), new String[]{code});
    }

    private void registerSmsReceiver() {
        // Guarded so a second call never registers a second receiver.
        if (smsReceiver == null) {
            smsReceiver = new SmsCodeReceiver(this);
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // Priority 999, one below SYSTEM_HIGH_PRIORITY, which matters when the broadcast is
            // delivered in order.
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
            // API 33 added the exported flags; this receiver is marked exported because the
            // broadcast it waits for comes from outside the app.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(smsReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(smsReceiver, filter);
            }
        }
    }

    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            try {
                unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException e) {
                Log.w("verifysms/receiver " + e);
            }
            smsReceiver = null;
        }
    }

    private void saveState() {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, 0).edit();
        editor.putString(KEY_CC, countryCode);
        editor.putString(KEY_NUMBER, nationalNumber);
        editor.putInt(KEY_STATE, registrationState);
        editor.putInt("code_length", codeLength);
        editor.putLong(KEY_SMS_RETRY_TIME, smsRetryTime);
        editor.putLong(KEY_VOICE_RETRY_TIME, voiceRetryTime);
        // commit writes synchronously and returns false on failure, which is only logged; the
        // fields in memory keep their values.
        if (!editor.commit()) {
            Log.w("verifysms/save failed");
        }
    }

    private void updateLayoutForState() {
        // Only state 12 changes the layout: code entry and both request groups hide, and the
        // edit-number link shows in their place; any other state shows entry.
        boolean banned = registrationState == 12;
        int entry = banned ? View.GONE : View.VISIBLE;
        codeField.setVisibility(entry);
        verifyCodeButton.setVisibility(entry);
        findViewById(R.id.sms_progress_group).setVisibility(entry);
        findViewById(R.id.voice_progress_group).setVisibility(entry);
        findViewById(R.id.verify_sms_edit_number).setVisibility(banned ? View.VISIBLE : View.GONE);
        // Rebuilds the options menu so showEnterCodeItem takes effect.
        supportInvalidateOptionsMenu();
    }

    /** The number is verified: on to the profile name, or to the change of this phone's account. */
    private void complete(boolean verified) {
        // Stops the receiver and timers first, so no late SMS or tick reaches a screen that is
        // finishing.
        cleanUp();
        registrationState = 0;
        // commit clears the saved number and state before the next screen starts, so a later visit
        // to this screen starts without them.
        getSharedPreferences(PREFS, 0).edit().clear().commit();
        App.savePair(this, countryCode, nationalNumber);
        if (changingNumber) {
            // Retry counts stored on the way out: 3 for a change of number, 2 for a new
            // registration, 1 in restartRegistrationFor.
            App.saveRetryCount(this, 3);
            ChangeNumber.startChangeNumber(this);
            startActivity(new Intent(this, Main.class));
            finish();
            // The return keeps a change of number off the profile-name path below.
            return;
        }
        openMainScreen = false;
        // The notification is shown only for a verified number while paused2 is set.
        if (verified && paused2) {
            showVerifiedNotification();
        }
        App.saveRetryCount(this, 2);
        startActivity(new Intent(this, RegisterName.class));
        finish();
    }

    // ---- members the tasks, listeners and timers call

    static void completeRegistration(VerifySms verifySms, boolean verified) {
        verifySms.complete(verified);
    }

    /** Back to entering the number. */
    static void restartRegistrationFor(VerifySms verifySms) {
        verifySms.cleanUp();
        // The static state outlives the screen, so it is reset here as well as in the preferences.
        registrationState = 0;
        verifySms.getSharedPreferences(PREFS, 0).edit().clear().commit();
        App.saveRetryCount(verifySms, 1);
        verifySms.startActivity(new Intent(verifySms, RegisterPhone.class));
        verifySms.finish();
    }

    static void openSupport(VerifySms verifySms) {
        // The support topic joins verify-sms, the country code and the number, separated by
        // spaces.
        verifySms.submitFeedback("verify-sms " + verifySms.countryCode + " " + verifySms.nationalNumber);
    }

    static void setRegistrationState(int state) {
        registrationState = state;
    }

    static void saveStateFor(VerifySms verifySms) {
        verifySms.saveState();
    }

    static void updateLayoutForStateFor(VerifySms verifySms) {
        verifySms.updateLayoutForState();
    }

    static void showBannedFor(VerifySms verifySms) {
        // updateLayoutForState hides entry only when registrationState is 12, so the caller must
        // set that state first.
        verifySms.cleanUp();
        verifySms.updateLayoutForState();
        verifySms.showErrorDialog(4);
    }

    /** A way of asking for the code is blocked: tells the user who is away from the screen. */
    static void reportBlockedFor(VerifySms verifySms) {
        // Only while paused2 is set; otherwise nothing happens here.
        if (verifySms.paused2) {
            verifySms.notifyUnverified();
        }
    }

    static void setShowEnterCodeItem(boolean show) {
        showEnterCodeItem = show;
    }

    static int getCodeLength() {
        return codeLength;
    }

    static void setCodeLength(int length) {
        codeLength = length;
    }

    static String getCountryCode(VerifySms verifySms) {
        return verifySms.countryCode;
    }

    static String getNationalNumber(VerifySms verifySms) {
        return verifySms.nationalNumber;
    }

    static void setNationalNumber(VerifySms verifySms, String number) {
        verifySms.nationalNumber = number;
    }

    static String formatNumber(String cc, String number) {
        return formatInternationalNumber(cc, number);
    }

    /** The jid user of a number: its digits. */
    static String buildJid(String cc, String number) {
        // Joins the country code and the number before App.stripQueryPart.
        return App.stripQueryPart(cc + number);
    }

    static SmsCodeCountdown getResendSmsButton(VerifySms verifySms) {
        return verifySms.resendSmsButton;
    }

    static SmsCodeCountdown getCallButton(VerifySms verifySms) {
        return verifySms.callButton;
    }

    /**
     * Returns the same field as getCodeField, typed as EditText.
     */
    static EditText getCodeInput(VerifySms verifySms) {
        return verifySms.codeField;
    }

    static CodeInputField getCodeField(VerifySms verifySms) {
        return verifySms.codeField;
    }

    static TextView getResultView(VerifySms verifySms) {
        return verifySms.resultView;
    }

    static View getRetryButton(VerifySms verifySms) {
        return verifySms.retryButton;
    }

    static Button getVerifyCodeButton(VerifySms verifySms) {
        return verifySms.verifyCodeButton;
    }

    static Handler getHandler(VerifySms verifySms) {
        return verifySms.handler;
    }

    static long getBlockedUntilField(VerifySms verifySms) {
        return verifySms.blockedUntil;
    }

    static void setBlockedUntil(VerifySms verifySms, long millis) {
        verifySms.blockedUntil = millis;
    }

    static void setPersistent(VerifySms verifySms, boolean persistent) {
        verifySms.persistent = persistent;
    }

    /** The time a call may be asked for again. */
    static void saveVoiceRetryTime(VerifySms verifySms, long time) {
        // Saved at once so the wait survives recreation; onCreate turns it back into a countdown.
        verifySms.voiceRetryTime = time;
        verifySms.saveState();
    }

    static void clearVoiceRetryTime(VerifySms verifySms) {
        // 0 means a call may be asked for at once.
        verifySms.voiceRetryTime = 0L;
        verifySms.saveState();
    }

    /** The time an SMS may be asked for again. */
    static void saveSmsRetryTime(VerifySms verifySms, long time) {
        verifySms.smsRetryTime = time;
        verifySms.saveState();
    }

    static void clearSmsRetryTime(VerifySms verifySms) {
        // 0 means an SMS may be asked for at once.
        verifySms.smsRetryTime = 0L;
        verifySms.saveState();
    }

    /** Codes are not accepted for {@code millis}: the code button waits, showing the time going by. */
    static void startBlockCountdownFor(VerifySms verifySms, long millis) {
        // Any earlier countdown is cancelled first so only one runs; that cancel re-enables the
        // button, which the next lines disable again.
        cancelBlockCountdown(verifySms);
        verifySms.countingDown = true;
        verifySms.verifyCodeButton.setEnabled(false);
        verifySms.countdownProgress.setProgress(0);
        // Ticks once a second over millis and is also given the total, so 60000 ms gives about 60
        // ticks; start returns the timer, which is kept so it can be cancelled.
        verifySms.countdownTimer = new VerifyCountdownTimer(verifySms, millis, 1000L, verifySms.countdownProgress,
                millis, verifySms.countdownText).start();
    }

    static void cancelBlockCountdown(VerifySms verifySms) {
        if (verifySms.countdownTimer != null) {
            verifySms.countdownTimer.cancel();
            verifySms.countdownTimer = null;
        }
        verifySms.countingDown = false;
        // The bar goes to full, and updateButtons re-enables the code button now that countingDown
        // is false.
        verifySms.countdownProgress.setProgress(100);
        updateButtons(verifySms);
    }

    static void setCountdownTimer(VerifySms verifySms, CountDownTimer timer) {
        verifySms.countdownTimer = timer;
    }

    static void setCountingDown(VerifySms verifySms, boolean countingDown) {
        verifySms.countingDown = countingDown;
    }

    static void updateButtons(VerifySms verifySms) {
        verifySms.verifyCodeButton.setEnabled(!verifySms.countingDown);
    }

    static String getPendingCode(VerifySms verifySms) {
        // Take-once: the held code is cleared as it is returned, so it is submitted at most once;
        // the result is null when none is held.
        String code = verifySms.pendingCode;
        verifySms.pendingCode = null;
        return code;
    }

    static void startVerifying(VerifySms verifySms) {
        verifySms.resultView.setVisibility(View.INVISIBLE);
    }

    static void saveCode(VerifySms verifySms, String code) {
        verifySms.savedCode = code;
    }

    static String getSavedCodeFor(VerifySms verifySms) {
        return verifySms.savedCode;
    }

    static void clearSavedCodeFor(VerifySms verifySms) {
        verifySms.savedCode = null;
        // The backoff resets along with the code, so the next saved code starts again at one
        // second.
        verifySms.backoffMs = 0;
    }

    /** How long to wait before asking the server again about a code read from an SMS: doubling up to a minute. */
    static int computeBackoffFor(VerifySms verifySms) {
        // Successive calls give 1000, 2000, 4000, 8000, 16000, 32000, then 60000 each time, since
        // 64000 is capped.
        verifySms.backoffMs = verifySms.backoffMs == 0 ? 1000 : Math.min(verifySms.backoffMs * 2, 60000);
        return verifySms.backoffMs;
    }

    /** Asks for a new code by SMS. */
    static void triggerSubmit(VerifySms verifySms, boolean showProgress) {
        // VerifySmsTask2 takes no string arguments; showProgress goes to its constructor.
        AsyncExecutors.executeTask(new VerifySmsTask2(verifySms, showProgress), new String[0]);
    }

    /** Sends the last typed code again. */
    static void retryVerification(VerifySms verifySms) {
        // Nothing happens before a code has been sent; the resend goes through submitCode, so the
        // length and countdown checks apply again.
        if (verifySms.lastTypedCode != null) {
            verifySms.submitCode(verifySms.lastTypedCode);
        }
    }

    static void registerSmsReceiverFor(VerifySms verifySms) {
        verifySms.registerSmsReceiver();
    }

    static void clearSmsReceiver(VerifySms verifySms) {
        verifySms.unregisterSmsReceiver();
    }

    /** A new code was sent: the screen waits for it again. */
    static void onCodeSent(VerifySms verifySms) {
        // Back to waiting: state 0 is saved and the layout redrawn, which shows code entry again
        // if it was hidden for a ban.
        registrationState = 0;
        verifySms.saveState();
        verifySms.updateLayoutForState();
    }

    static void onVerifyResultHandled(VerifySms verifySms) {
        // Re-enables the code button unless a block countdown is still running.
        updateButtons(verifySms);
    }
}
