/*
 * Base activity for phone-number verification. It keeps a paused flag so that messages and dialogs
 * requested while hidden are held and replayed in onResume, or turned into a status-bar
 * notification that reopens the activity. It registers a telephony listener with flags chosen from
 * granted permissions. Static helpers build the registration request, format and normalize
 * numbers, and read and write preferences. Preference names, keys, service names and log text all
 * come from the strings table that the static initializer fills once.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.gb.atnfas.GB;
import com.dalmelin.registration.AppSignatureToken;
import com.lanvedor.util.Log;
import com.lanvedor.util.Version;

import java.io.IOException;
import java.util.Random;

/**
 * Subclasses drive verification; this class owns the visibility bookkeeping and the notification
 * id 1 that both notifications share.
 */
public class VerifyNumber extends UserFeedbackActivity {

    /**
     * Holds 25 entries, indexed 0 to 24, filled by the static initializer before any method can
     * read them.
     */
    private static final String[] strings;
    /**
     * Shared by every instance; saveNumber sets it, onPause persists it, and onResume replaces it
     * with App.getStoredToken.
     */
    protected static String savedNumber;
    /**
     * Stays -1 when onCreate cannot get a TelephonyManager.
     */
    int phoneType;
    boolean wasVisible = false;
    /**
     * True from onPause until onResume; while it is set, requests are stored for later instead of
     * shown.
     */
    boolean paused2 = false;
    /**
     * Picks the activity that the verified notification opens.
     */
    boolean openMainScreen = false;
    private String pendingMessage = null;
    private int pendingDialogId = -1;
    /**
     * Bound to this activity; startPhoneStateListening registers it and stopPhoneStateListening
     * removes it.
     */
    private final PhoneStateListener phoneStateListener = new VerifyNumberPhoneStateListener(this);

    /**
     * A null or malformed input returns the default, so "12x" is logged and the caller's fallback
     * comes back unchanged.
     */
    protected static long parseLongOrDefault(@Nullable String number, long defaultVal) {
        if (number != null) {
            try {
                defaultVal = Long.parseLong(number);
            } catch (NumberFormatException exception) {
                Log.logException(exception);
            }
        }
        return defaultVal;
    }

    /**
     * Sends the full number as digits + national_number, so "44" and "7700" give "447700". The
     * stored token can be null. IO, JSON and HTTP failures propagate to the caller.
     */
    static AccountInfo createRequest(Context context, String digits, String national_number, String password, String langauge)
            throws IOException, org.json.JSONException, org.apache.http.HttpException {
        AppSignatureToken appSignatureToken = AppSignatureToken.computeToken(context, national_number);
        SharedPreferences preferences = App.getApplication().getSharedPreferences(strings[21], 0);
        String token = preferences.getString(strings[20], null);
        Version localOperator = Version.parse(App.telephonyManager.getNetworkOperator());
        Version simOperator = Version.parse(App.telephonyManager.getSimOperator());
        return RegistrationClient.registerAccount(digits, digits + national_number,
                national_number, localOperator, simOperator, password, langauge, appSignatureToken.toString(), token);
    }

    /**
     * Keeps every sixth character from index 0, XORed with 18. With debugMode off it undoes
     * padWithRandomDigits: "ab" padded becomes 12 characters, and positions 0 and 6 XOR back to
     * 'a' and 'b'. With debugMode on it stops after the first character. Null input returns null.
     */
    static String xorDecode(String encoded) {
        boolean enabled = DialogToastActivity.debugMode;
        if (encoded != null) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < encoded.length()) {
                // XOR with the same key twice restores the original character, so the same
                // operation encodes and decodes.
                sb.append((char) (encoded.charAt(i) ^ 18));
                i += 6;
                if (enabled) {
                    break;
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Falls back to "digits number" with a space between them. It then parses the concatenation
     * with region hint strings[19] and, on success, returns the INTERNATIONAL form. Parse failures
     * are logged and the fallback is returned. If either argument is null, the result is null.
     */
    @Nullable
    static String formatInternationalNumber(@Nullable String digits, @Nullable String number) {
        String num = null;
        if (digits != null && number != null) {
            num = "" + digits + " " + number;
            com.google.i18n.phonenumbers.PhoneNumberUtil numberUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
            try {
                com.google.i18n.phonenumbers.Phonenumber.PhoneNumber parsed = numberUtil.parse("" + digits + number, strings[19]);
                if (parsed != null)
                    num = numberUtil.format(parsed, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            } catch (Exception e) {
                Log.logError(strings[17], e);
            } catch (ExceptionInInitializerError e) {
                Log.logError(strings[18], e);
            }
        } else {
            Log.e(strings[16]);
        }
        return num;
    }

    /**
     * commit writes synchronously and reports success, so true means the value reached storage. On
     * failure a warning is logged and false is returned.
     */
    static boolean storeBooleanPref(boolean persit) {
        boolean saved = false;
        SharedPreferences preferences = App.getApplication().getSharedPreferences(strings[4], 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(strings[5], persit);
        boolean commited = editor.commit();
        if (!commited) {
            Log.w(strings[3] + persit + strings[2]);
        } else {
            saved = true;
        }
        return saved;
    }

    /**
     * Each input character is XORed with 18 and followed by five random decimal digits, also XORed
     * with 18. The output is six times the input length, e.g. 2 characters give 12. debugMode
     * truncates after the first character and first digit.
     */
    static String padWithRandomDigits(String encoded) {
        boolean enabled = DialogToastActivity.debugMode;
        if (encoded != null) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < encoded.length()) {
                sb.append((char) (encoded.charAt(i) ^ 18));
                int pad = 1;
                while (pad < 6) {
                    sb.append((char) (new Random().nextInt(10) + '0' ^ 18));
                    pad += 1;
                    if (enabled) {
                        break;
                    }
                }
                i++;
                if (enabled) {
                    break;
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Non-digit handling depends on the pattern in strings[8]. A non-numeric code throws
     * NumberFormatException. If the region lookup fails or finds nothing, the stripped number is
     * returned. Otherwise the first code.length() characters are dropped before formatting, so the
     * stripped phone must begin with the code.
     */
    static String normalizeNumber(String code, String phone) {
        String normalizedPhoneNumber = phone.replaceAll(strings[8], "");
        int intCode = Integer.parseInt(code);
        String region = null;
        try {
            region = NumberListParser.lookupRegion(intCode, normalizedPhoneNumber);
        } catch (IOException e) {
            Log.logError(strings[9], e);
        }
        return region != null ? formatInternationalNumber(code, normalizedPhoneNumber.substring(code.length())) : normalizedPhoneNumber;
    }

    /**
     * Acts only in mode 1 within the first 7 days. A value that is missing (null) does not trigger
     * the log; only a stored empty value does.
     */
    protected static void checkStoredPrompt() {
        if (App.mode == 1 && SystemInfo.getDays() <= 7) {
            SharedPreferences preferences = App.getApplication().getSharedPreferences(strings[22], 0);
            String string = preferences.getString(strings[24], null);
            if ("".equals(string)) {
                App.logAndSend(strings[23], false, null);
            }
        }
    }

    /**
     * Returns null when the service is unavailable, when getLine1Number returns null, or when any
     * exception, including a missing permission, is caught and logged.
     */
    public static String getPhoneNumber() {
        String phoneNumber = null;
        try {
            TelephonyManager phoneManager = (TelephonyManager) App.getApplication().getSystemService(strings[11]);
            if (phoneManager != null)
                phoneNumber = phoneManager.getLine1Number();
        } catch (Exception e) {
            Log.w(strings[10] + e.toString());
        }
        return phoneNumber;
    }

    protected final void stopPhoneStateListening() {
        // Flag 0 (LISTEN_NONE) unregisters the listener from all events.
        App.telephonyManager.listen(phoneStateListener, 0);
    }

    /**
     * Empty hook; subclasses override it to react to service-state changes.
     */
    protected void onServiceStateChanged(ServiceState paramServiceState) {
    }

    protected void notifyUnverified() {
        // -1 posts the notification without a dialog-id extra.
        showUnverifiedNotification(-1);
    }

    /**
     * When paused or finishing, it posts a notification that carries the dialog id instead of
     * showing the dialog. In debugMode it also calls showDialog.
     */
    protected void notifyOrShowDialog(int paramInt) {
        if (paused2 || isFinishing()) {
            showUnverifiedNotification(paramInt);
            if (!DialogToastActivity.debugMode)
                return;
        }
        showDialog(paramInt);
    }

    /**
     * setDefaults(3) combines DEFAULT_SOUND (1) and DEFAULT_VIBRATE (2). It uses id 1, so it
     * replaces any unverified notification.
     */
    protected void showVerifiedNotification() {
        Log.i(strings[15]);
        long currentTime = System.currentTimeMillis();
        String smsMessage = getString(R.string.sms_notification_headline_verified);
        String title = getString(R.string.sms_notification_title_verified);
        String body = getString(R.string.sms_notification_message_verified);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.notifybar);
        builder.setTicker(smsMessage);
        builder.setWhen(currentTime);
        builder.setDefaults(3);
        builder.setAutoCancel(true);
        Intent intent;
        // Outside the Main case, the tap leads to RegisterName, and retry count 2 is saved when
        // the notification is built, not when it is tapped.
        if (openMainScreen && !DialogToastActivity.debugMode) {
            intent = new Intent(this, Main.class);
        } else {
            intent = new Intent(this, RegisterName.class);
            App.saveRetryCount(this, 2);
        }
        // FLAG_CANCEL_CURRENT drops any earlier request-code-0 PendingIntent, so the newest target
        // is the one that opens.
        PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setContentIntent(pending);
        Notification notification = builder.build();
        NotificationManagerCompat.from(this).notify(1, notification);
    }

    /**
     * The tap reopens this same activity class; SINGLE_TOP delivers it to an existing instance at
     * the top instead of stacking a new one.
     */
    protected void showUnverifiedNotification(int paramInt) {
        Log.i(strings[1]);
        long currentTime = System.currentTimeMillis();
        String smsMessage = getString(R.string.sms_notification_headline_unverified);
        String title = getString(R.string.sms_notification_title_unverified);
        String body;
        body = getString(R.string.sms_notification_message_unverified);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.notifybar);
        builder.setTicker(smsMessage);
        builder.setWhen(currentTime);
        builder.setDefaults(3);
        builder.setAutoCancel(true);
        Intent component = new Intent(this, getClass());
        // The extra is added only for a real dialog id, so a receiver can tell "no dialog" by its
        // absence.
        if (paramInt != -1)
            component.putExtra(strings[0], paramInt);
        component.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(this, 0, component, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setContentIntent(pending);
        Notification notification = builder.build();
        NotificationManagerCompat.from(this).notify(1, notification);
    }

    /**
     * When visible, the message is shown at once. Otherwise it is stored for onResume, replacing
     * any earlier one. debugMode stores it even after showing.
     */
    public void setPendingMessage(String message) {
        if (!this.paused2 && !isFinishing()) {
            super.onLegacyEvent(message);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        pendingMessage = message;
    }

    /**
     * Same deferral as setPendingMessage; only the latest dialog id survives until resume.
     */
    public void setPendingDialog(int dialogId) {
        if (!this.paused2 && !isFinishing()) {
            showDialog(dialogId);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        this.pendingDialogId = dialogId;
    }

    protected void displayMessage(String message) {
        onLegacyEvent(message);
    }

    protected boolean isNotificationEnabled() {
        return true;
    }

    protected final void startPhoneStateListening() {
        // PhoneStateListener LISTEN_* flag combinations
        int registerFlags = 227;
        // With permission strings[12], the base flags grow from 227 to 495, which adds bits 4, 8
        // and 256.
        if (App.checkPermission(this, strings[12]) == 0) { // 0 is granted
            registerFlags = 495;
        }
        if (App.checkPermission(this, strings[14]) == 0) { // 0 is granted
            // Bit 1024 is added only on API 17+. With both permissions on API 17, the total is
            // 495|16|1024 = 1535.
            registerFlags |= 16;
            if (Build.VERSION.SDK_INT >= 17)
                registerFlags |= 1024;
        }
        try {
            App.telephonyManager.listen(this.phoneStateListener, registerFlags);
        } catch (SecurityException exception) {
            // If registration is refused, the failure is logged with the flag value and no
            // listening starts.
            Log.logError(strings[13] + registerFlags, exception);
        }
    }

    /**
     * A deferred message is stored as resolved text, so onResume shows it through onLegacyEvent,
     * not onIndexChanged.
     */
    public void setPendingMessageId(int messageId) {
        if (!this.paused2 && !isFinishing()) {
            onIndexChanged(messageId);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        pendingMessage = getString(messageId);
    }

    protected void saveNumber(String number) {
        savedNumber = number;
        // Persists at once as well as setting the shared field, so it survives even without
        // onPause.
        App.saveStringPreference(this, savedNumber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneType = -1;
        TelephonyManager phoneManager = (TelephonyManager) App.getApplication().getSystemService(strings[6]);
        if (phoneManager != null)
            phoneType = phoneManager.getPhoneType();
        Log.i(strings[7] + phoneType);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 109:
                return (new AlertDialog.Builder(this)).
                        setMessage(R.string.register_try_again_later).
                        setPositiveButton(R.string.check_system_status, new VerifyNumberClickListener(this)).
                        setNegativeButton(R.string.cancel, new VerifyNumberDismissListener(this)).create();

            case 114:
                return DialogFactory.createSoftwareTooOldDialog(this);

            case 122:
                // It is indeterminate and not cancelable, so code must dismiss it when the
                // connection attempt ends.
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.register_connecting));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                return progressDialog;

            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public void onPause() {
        // The flag is set before super.onPause so any request made during pausing is deferred.
        paused2 = true;
        super.onPause();
        App.saveStringPreference(this, savedNumber);
    }

    @Override
    public void onResume() {
        paused2 = false;
        super.onResume();
        // The stored value overrides whatever the static field held while the activity was away.
        savedNumber = App.getStoredToken(this);
        if (pendingMessage != null)
            onLegacyEvent(pendingMessage);
        if (this.pendingDialogId != -1)
            showDialog(this.pendingDialogId);
        // Both are cleared after replay so each deferred item is shown once.
        this.pendingMessage = null;
        this.pendingDialogId = -1;
    }

    static {
        // Fills the 25 slots in order. Each pass XORs the characters of data with a five-value
        // cycle by position, interns the result, passes it through GB.StartApp and stores it. i
        // starts at -1, so the default branch fills slot 0, case k fills slot k+1, and case 23
        // fills slot 24.
        String[] values = new String[25];
        String data = "";
        int i = -1;
        String[] str = values;
        int index = 0;
        while (true) {
            char[] charArray = data.toCharArray();
            int length = charArray.length;
            int pos = 0;
            while (length > pos) {
                char c = charArray[pos];
                int mod = pos % 5;
                // The key repeats every five positions: position 7 has mod 2, so its key is 120.
                int key = mod == 0 ? 99 : mod == 1 ? 95 : mod == 2 ? 120 : mod == 3 ? 77 : 32;
                charArray[pos] = (char) (key ^ c);
                pos++;
            }
            String decoded = GB.StartApp(new String(charArray).intern());
            switch (i) {
                case 0:
                    str[index] = decoded;
                    data = "";
                    index = 2;
                    str = values;
                    i = 1;
                    continue;
                case 1:
                    str[index] = decoded;
                    data = "";
                    index = 3;
                    str = values;
                    i = 2;
                    continue;
                case 2:
                    str[index] = decoded;
                    data = "";
                    index = 4;
                    str = values;
                    i = 3;
                    continue;
                case 3:
                    str[index] = decoded;
                    index = 5;
                    str = values;
                    data = "";
                    i = 4;
                    continue;
                case 4:
                    str[index] = decoded;
                    index = 6;
                    data = "";
                    i = 5;
                    str = values;
                    continue;
                case 5:
                    str[index] = decoded;
                    index = 7;
                    data = "";
                    i = 6;
                    str = values;
                    continue;
                case 6:
                    str[index] = decoded;
                    index = 8;
                    data = "";
                    i = 7;
                    str = values;
                    continue;
                case 7:
                    str[index] = decoded;
                    index = 9;
                    data = "";
                    i = 8;
                    str = values;
                    continue;
                case 8:
                    str[index] = decoded;
                    index = 10;
                    data = "";
                    i = 9;
                    str = values;
                    continue;
                case 9:
                    str[index] = decoded;
                    index = 11;
                    data = "";
                    i = 10;
                    str = values;
                    continue;
                case 10:
                    str[index] = decoded;
                    index = 12;
                    data = "";
                    i = 11;
                    str = values;
                    continue;
                case 11:
                    str[index] = decoded;
                    index = 13;
                    data = "";
                    i = 12;
                    str = values;
                    continue;
                case 12:
                    str[index] = decoded;
                    index = 14;
                    data = "";
                    i = 13;
                    str = values;
                    continue;
                case 13:
                    str[index] = decoded;
                    index = 15;
                    data = "";
                    i = 14;
                    str = values;
                    continue;
                case 14:
                    str[index] = decoded;
                    index = 16;
                    data = "";
                    i = 15;
                    str = values;
                    continue;
                case 15:
                    str[index] = decoded;
                    index = 17;
                    data = "";
                    i = 16;
                    str = values;
                    continue;
                case 16:
                    str[index] = decoded;
                    index = 18;
                    data = "";
                    i = 17;
                    str = values;
                    continue;
                case 17:
                    str[index] = decoded;
                    index = 19;
                    data = "";
                    i = 18;
                    str = values;
                    continue;
                case 18:
                    str[index] = decoded;
                    index = 20;
                    data = "";
                    i = 19;
                    str = values;
                    continue;
                case 19:
                    str[index] = decoded;
                    index = 21;
                    data = "";
                    i = 20;
                    str = values;
                    continue;
                case 20:
                    str[index] = decoded;
                    index = 22;
                    data = "";
                    i = 21;
                    str = values;
                    continue;
                case 21:
                    str[index] = decoded;
                    index = 23;
                    data = "";
                    i = 22;
                    str = values;
                    continue;
                case 22:
                    str[index] = decoded;
                    index = 24;
                    data = "";
                    i = 23;
                    str = values;
                    continue;
                case 23:
                    str[index] = decoded;
                    // The table is published only after the last slot, together with the initial
                    // savedNumber.
                    strings = values;
                    savedNumber = "";
                    break;
                default:
                    str[index] = decoded;
                    data = "";
                    index = 1;
                    str = values;
                    i = 0;
                    continue;
            }
            // Reached only after case 23; every other branch continues the loop.
            break;
        }
    }
}
