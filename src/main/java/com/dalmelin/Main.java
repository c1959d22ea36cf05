/*
 * Launcher activity that decides at startup which screen the user lands on, then finishes itself.
 * onCreate records startup timing, stops if the native library fails to load or the brand check
 * matches, and routes states 0 and 6 directly. Otherwise it either calls onDelegateStart at once
 * or first asks the delegate to verify the message store. onDelegateStart picks the EULA, name
 * registration, SMS verification, account deletion, a blocking dialog or a background wait task,
 * and finally calls openConversationOrHome. Every log text, preference name and intent key is
 * looked up by index in the static strings table, which is filled once at class load.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveService;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;
import com.lanvedor.util.WhatsAppLibLoader;

public class Main extends VerifyMessageStoreActivity {

    /**
     * Holds 28 entries, filled once by the static block.
     */
    private static final String[] strings;
    /**
     * Starts true at class load and is cleared by the first onCreate, so only the first Main
     * created after class load reports FIRST_INIT as true.
     */
    private static boolean firstInit;
    /**
     * Timing session created in onCreate and released only at the end of its final routing branch.
     */
    private VoicePlayer perfTracker;
    /**
     * Captured in the constructor so the PRE_CREATE span covers the time from construction to
     * onCreate.
     */
    private long startTime;
    private Uri pendingUri;
    /**
     * Kept so a later onDelegateStart can tell whether a wait task is still RUNNING and avoid
     * starting a second one.
     */
    private WaitForConnectionTask upgradeTask;
    /**
     * Set by redirectToHome; onCreate opens a SessionManager2 session only when it is true.
     */
    private boolean redirected;
    
    // Decodes the string table.
    static {
    // One slot per pass, indices 0 to 27.
    String[] decoded = new String[28];
    String s = "";
    // State -1 reaches the default case first and fills slot 0. Each case k then fills slot k + 1
    // and moves to state k + 1, and case 26 fills slot 27 and leaves the loop, so the loop makes
    // exactly 28 passes.
    int state = -1;
    String[] decodedRef = decoded;
    int idx = 0;
    loop:
    while (true) {
        char[] chars = s.toCharArray();
        int i = 0;
        int len = chars.length;
        for (; len > i; i++) {
            int mask;
            // The mask repeats every five characters: a 7-character input uses the masks for
            // positions 0 to 4, then those for positions 0 and 1 again.
            switch (i % 5) {
                case 0: mask = 56; break;
                case 1: mask = 23; break;
                case 2: mask = 59; break;
                case 3: mask = 123; break;
                default: mask = 45; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // The XORed text is interned and passed to GB.StartApp, and its return value is what gets
        // stored.
        String decrypted = GB.StartApp(new String(chars).intern());
        switch (state) {
            case 0:
                decoded[idx] = decrypted;
                s = "";
                idx = 2;
                // Reassigned to the same array on every pass, so each write lands in decodedRef.
                decoded = decodedRef;
                state = 1;
                break;
            case 1:
                decoded[idx] = decrypted;
                s = "";
                idx = 3;
                decoded = decodedRef;
                state = 2;
                break;
            case 2:
                decoded[idx] = decrypted;
                idx = 4;
                decoded = decodedRef;
                s = "";
                state = 3;
                break;
            case 3:
                decoded[idx] = decrypted;
                idx = 5;
                s = "";
                state = 4;
                decoded = decodedRef;
                break;
            case 4:
                decoded[idx] = decrypted;
                idx = 6;
                s = "";
                state = 5;
                decoded = decodedRef;
                break;
            case 5:
                decoded[idx] = decrypted;
                idx = 7;
                s = "";
                state = 6;
                decoded = decodedRef;
                break;
            case 6:
                decoded[idx] = decrypted;
                idx = 8;
                s = "";
                state = 7;
                decoded = decodedRef;
                break;
            case 7:
                decoded[idx] = decrypted;
                idx = 9;
                s = "";
                state = 8;
                decoded = decodedRef;
                break;
            case 8:
                decoded[idx] = decrypted;
                idx = 10;
                s = "";
                state = 9;
                decoded = decodedRef;
                break;
            case 9:
                decoded[idx] = decrypted;
                idx = 11;
                s = "";
                state = 10;
                decoded = decodedRef;
                break;
            case 10:
                decoded[idx] = decrypted;
                idx = 12;
                s = "";
                state = 11;
                decoded = decodedRef;
                break;
            case 11:
                decoded[idx] = decrypted;
                idx = 13;
                s = "";
                state = 12;
                decoded = decodedRef;
                break;
            case 12:
                decoded[idx] = decrypted;
                idx = 14;
                s = "";
                state = 13;
                decoded = decodedRef;
                break;
            case 13:
                decoded[idx] = decrypted;
                idx = 15;
                s = "";
                state = 14;
                decoded = decodedRef;
                break;
            case 14:
                decoded[idx] = decrypted;
                idx = 16;
                s = "";
                state = 15;
                decoded = decodedRef;
                break;
            case 15:
                decoded[idx] = decrypted;
                idx = 17;
                s = "";
                state = 16;
                decoded = decodedRef;
                break;
            case 16:
                decoded[idx] = decrypted;
                idx = 18;
                s = "";
                state = 17;
                decoded = decodedRef;
                break;
            case 17:
                decoded[idx] = decrypted;
                idx = 19;
                s = "";
                state = 18;
                decoded = decodedRef;
                break;
            case 18:
                decoded[idx] = decrypted;
                idx = 20;
                s = "";
                state = 19;
                decoded = decodedRef;
                break;
            case 19:
                decoded[idx] = decrypted;
                idx = 21;
                s = "";
                state = 20;
                decoded = decodedRef;
                break;
            case 20:
                decoded[idx] = decrypted;
                idx = 22;
                s = "";
                state = 21;
                decoded = decodedRef;
                break;
            case 21:
                decoded[idx] = decrypted;
                s = "";
                state = 22;
                idx = 23;
                decoded = decodedRef;
                break;
            case 22:
                decoded[idx] = decrypted;
                idx = 24;
                decoded = decodedRef;
                s = "";
                state = 23;
                break;
            case 23:
                decoded[idx] = decrypted;
                idx = 25;
                s = "";
                state = 24;
                decoded = decodedRef;
                break;
            case 24:
                decoded[idx] = decrypted;
                idx = 26;
                s = "";
                state = 25;
                decoded = decodedRef;
                break;
            case 25:
                decoded[idx] = decrypted;
                idx = 27;
                s = "";
                state = 26;
                decoded = decodedRef;
                break;
            case 26:
                decoded[idx] = decrypted;
                // Slot 27 is the last one; the labelled break ends the outer loop.
                break loop;
            // Entry case for the initial state -1.
            default:
                decoded[idx] = decrypted;
                s = "";
                idx = 1;
                decoded = decodedRef;
                state = 0;
                break;
        }
    }
    // Published only after all 28 slots are written.
    strings = decodedRef;
    firstInit = true;
}

    public Main() {
        // Uses ListViewScrollHelper.elapsedRealtime as the timing base that onCreate later passes
        // to perfTracker.
        this.startTime = ListViewScrollHelper.elapsedRealtime();
        this.pendingUri = null;
        this.upgradeTask = null;
        this.redirected = false;
    }

    /**
     * Returns without effect if the activity is already finishing. Otherwise it may run the
     * shortcut step, then starts the class from GB.getHomeActivity, finishes, and marks the
     * redirect.
     */
    private void redirectToHome() {
        Intent intent;
        if (!isFinishing()) {
            intent = getIntent();
            // The shortcut step runs only when an intent exists, its action differs from
            // strings[24], 67108864 (Intent.FLAG_ACTIVITY_CLEAR_TOP) is set in its flags, and it
            // lacks the extra strings[27].
            if (!(intent == null || strings[24].equals(intent.getAction()) || (intent.getFlags() & 67108864) == 0 || intent.hasExtra(strings[27]))) {
                SharedPreferences prefs = getSharedPreferences(strings[22], 0);
                // Proceeds only when the stored int reads 0, which getInt also returns when the
                // key is absent.
                if (prefs != null && prefs.getInt(strings[26], 0) == 0) {
                    Log.i(strings[23]);
                    RegisterName.sendShortcutIntent(this, getString(R.string.app_name), 0);
                    RegisterName.installShortcut(this, getString(R.string.app_name));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt(strings[25], 1);
                    // commit writes synchronously, before the activity switch below.
                    editor.commit();
                }
            }
            // Runs whether or not the shortcut step ran.
            intent = new Intent(this, GB.getHomeActivity());
            startActivity(intent);
            finish();
            this.redirected = true;
        }
    }

    /**
     * Static accessors give other package code access to the private members.
     */
    static void redirectToHomeOf(Main activity) {
        activity.redirectToHome();
    }

    static Uri getPendingUri(Main activity) {
        return activity.pendingUri;
    }

    static void resolveConversation(Main activity) {
        activity.openConversationOrHome();
    }

    /**
     * Opens a conversation for the JID in extra strings[17], otherwise goes home. No JID, an
     * unknown contact, or a group or service JID whose displayName is null all fall through to
     * redirectToHome. For example, a group with a null name goes home, while a named group or any
     * ordinary contact opens Conversation.
     */
    private void openConversationOrHome() {
        String destJid = getIntent().getStringExtra(strings[17]);
        if (TextUtils.isEmpty(destJid)) {
            redirectToHome();
            return;
        }
        ContactRecord contact = App.contactStore.getContact(destJid);
        if (contact != null) {
            if (!((contact.isGroup() || contact.isServiceJid()) && contact.displayName == null)) {
                // When the activity is already finishing, it returns without starting anything and
                // without going home.
                if (!isFinishing()) {
                    startActivity(Conversation.createIntent(contact));
                    finish();
                }
                return;
            }
        }
        redirectToHome();
    }

    /**
     * Returns HomeActivity.class, which differs from the GB.getHomeActivity call used in
     * redirectToHome.
     */
    public static Class getHomeClass() {
        return HomeActivity.class;
    }

    @Override
    protected void onDelegateStart() {
        // When debugMode is true, the early returns below are skipped, so later checks still run
        // after a dialog or task has started.
        boolean debug = DialogToastActivity.debugMode;
        super.onDelegateStart();
        Intent intent;
        // With no account, the stored flag decides the first screen.
        if (App.me == null) {
            if (!isFinishing()) {
                int flag = App.getStoredFlag(this);
                // 0 goes to the EULA and forwards extra strings[3] as strings[4]. 1 and 5 reset
                // the retry count and go to the EULA. 2 goes to RegisterName, clearing the task
                // during a Drive restore. 4 goes to VerifySms. 6 goes to account deletion. Any
                // other value, such as 3, is logged and handled like 1.
                switch (flag) {
                    case 0:
                        intent = new Intent(this, EULA.class);
                        if (getIntent().getBooleanExtra(strings[3], false)) {
                            intent.putExtra(strings[4], true);
                            break;
                        }
                        break;
                    case 1:
                    case 5:
                        App.saveRetryCount(this, 0);
                        intent = new Intent(this, EULA.class);
                        break;
                    case 2:
                        Log.i(strings[2]);
                        intent = new Intent(this, RegisterName.class);
                        if (GoogleDriveService.isRestoreInProgress()) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            break;
                        }
                        break;
                    case 4:
                        intent = new Intent(this, VerifySms.class);
                        if (ChangeNumber.isAccountPresent()) {
                            intent.putExtra(strings[0], true);
                            break;
                        }
                        break;
                    case 6:
                        intent = new Intent(this, DeleteAccountConfirmation.class);
                        break;
                    default:
                        Log.e(strings[1] + flag + strings[6]);
                        App.saveRetryCount(this, 0);
                        intent = new Intent(this, EULA.class);
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                    finish();
                    // On this path the TOS check is re-enabled only in debug mode.
                    if (debug) {
                        setTosCheckEnabled(true);
                        checkTosUpdate();
                    }
                } else {
                    setTosCheckEnabled(true);
                    checkTosUpdate();
                }
            }
            // Logged even when the activity was already finishing.
            Log.i(strings[9]);
        } else if (App.getStoredFlag(this) == 2) {
            Log.i(strings[8]);
            intent = new Intent(this, RegisterName.class);
            startActivity(intent);
            finish();
        } else {
            // Sets the retry count to 3 once an account is present.
            App.saveRetryCount(this, 3);
            Log.i(strings[7]);
            // Missing key bytes show dialog 1 and stop, unless in debug mode.
            if (App.keyBytes == null) {
                if (isFinishing()) {
                    return;
                }
                showDialog(1);
                if (!debug) {
                    return;
                }
            }
            // A first run shows dialog 2 and stops, unless in debug mode.
            if (App.isFirstRun) {
                if (isFinishing()) {
                    return;
                }
                showDialog(2);
                if (!debug) {
                    return;
                }
            }
            // While syncing, a new WaitForConnectionTask starts when none exists or the old one is
            // not RUNNING, and the method returns. If one is already RUNNING, it logs and shows
            // dialog 104 instead of starting another.
            if (JidUtils.syncing) {
                if (this.upgradeTask != null) {
                    if (this.upgradeTask.getStatus() != AsyncTask.Status.RUNNING) {
                        this.upgradeTask = new WaitForConnectionTask(this);
                        // Runs through AsyncExecutors with no parameters.
                        AsyncExecutors.executeTask(this.upgradeTask, new Void[0]);
                        if (!debug) {
                            return;
                        }
                    }
                } else {
                    this.upgradeTask = new WaitForConnectionTask(this);
                    AsyncExecutors.executeTask(this.upgradeTask, new Void[0]);
                    if (!debug) {
                        return;
                    }
                }
                Log.i(strings[5]);
                showDialog(104);
                if (!debug) {
                    return;
                }
            }
            // Every blocking check passed, so it resolves the target screen.
            Log.i(strings[10]);
            openConversationOrHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean debug = DialogToastActivity.debugMode;
        // The session starts at the constructor's startTime. PRE_CREATE is opened at that time and
        // closed at once, then ON_CREATE opens now.
        this.perfTracker = LoggerFactory.createSession(strings[12]);
        this.perfTracker.seekTo(this.startTime);
        this.perfTracker.setMessageAt(PerfEvent.PRE_CREATE, this.startTime);
        this.perfTracker.removeMessage(PerfEvent.PRE_CREATE);
        this.perfTracker.setMessage(PerfEvent.ON_CREATE);
        this.perfTracker.setEnabled(PerfAttribute.FROM_SAVED_STATE, savedInstanceState != null);
        this.perfTracker.setEnabled(PerfAttribute.FIRST_INIT, firstInit);
        // Cleared so later instances in this process record false.
        firstInit = false;
        // Disabled before super.onCreate; only the branches that call checkTosUpdate turn it back
        // on.
        setTosCheckEnabled(false);
        super.onCreate(savedInstanceState);
        Log.i(strings[14]);
        // If the library fails to load, it logs strings[15] and finishes without routing.
        if (WhatsAppLibLoader.loadLibrary(this)) {
            // A matching brand gets the device-unsupported dialog 3 and nothing else.
            if (App.isKnownBrand()) {
                if (!isFinishing()) {
                    showDialog(3);
                }
            } else {
                int status = App.getStoredFlag(this);
                // State 0 with no account skips onDelegateStart and opens the EULA directly,
                // forwarding extra strings[13] as strings[16].
                if (status == 0 && App.me == null) {
                    if (!isFinishing()) {
                        Intent eulaIntent = new Intent(this, EULA.class);
                        if (getIntent().getBooleanExtra(strings[13], false)) {
                            eulaIntent.putExtra(strings[16], true);
                        }
                        startActivity(eulaIntent);
                        finish();
                    }
                } else if (status == 6) {
                    if (!isFinishing()) {
                        startActivity(new Intent(this, DeleteAccountConfirmation.class));
                        finish();
                    }
                } else {
                    // With no account or an already verified store, routing happens now. Otherwise
                    // the delegate verifies first, and onDelegateStart runs here only in debug
                    // mode.
                    if (App.me == null || App.messageStore.isVerified()) {
                        onDelegateStart();
                    } else {
                        if (isDelegateEnabled()) {
                            // A positive backup action shows dialog 105 first, and requestDelegate
                            // is called here only in debug mode. Zero or less requests
                            // verification at once.
                            int backupAction = App.messageStore.getBackupAction();
                            Log.i(strings[11] + backupAction);
                            if (backupAction > 0) {
                                showDialog(105);
                                if (debug) {
                                    requestDelegate(false);
                                }
                            } else {
                                requestDelegate(false);
                            }
                        }
                        setTosCheckEnabled(true);
                        checkTosUpdate();
                        if (debug) {
                            onDelegateStart();
                        }
                    }
                    // The ON_CREATE span is closed and the session released only on this branch.
                    this.perfTracker.removeMessage(PerfEvent.ON_CREATE);
                    this.perfTracker.release();
                    // True only if redirectToHome ran synchronously during this onCreate.
                    if (this.redirected) {
                        SessionManager2.getInstance().openSession();
                    }
                }
            }
        } else {
            Log.i(strings[15]);
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds dialogs 0 to 3, all non-cancelable, each dismissed through its listener class.
        // Other ids, including 104 and 105, go to the superclass.
        switch (id) {
            case 0:
                Log.i(strings[18]);
                // The upgrade prompt offers three choices: yes, notes and later.
                return new AlertDialog.Builder(this).setTitle(R.string.upgrade_question).setMessage(R.string.upgrade_message).setCancelable(false).setPositiveButton(R.string.yes, new MainDialogClickListener2(this)).setNeutralButton(R.string.notes, new UpgradeNotesListener(this)).setNegativeButton(R.string.later, new MainResetClickListener(this)).create();
            case 1:
                Log.i(strings[21]);
                return new AlertDialog.Builder(this).setTitle(R.string.alert).setCancelable(false).setMessage(R.string.register_verify_again).setPositiveButton(R.string.ok, new ExitDialogClickListener(this)).create();
            case 2:
                Log.i(strings[19]);
                return new AlertDialog.Builder(this).setTitle(R.string.alert).setCancelable(false).setMessage(R.string.manually_install_software).setPositiveButton(R.string.ok, new MainExitClickListener(this)).create();
            case 3:
                Log.i(strings[20]);
                return new AlertDialog.Builder(this).setTitle(R.string.app_name).setCancelable(false).setMessage(R.string.device_unsupported).setPositiveButton(R.string.ok, new MainDialogClickListener(this)).create();
            default:
                return super.onCreateDialog(id);
        }
    }
}
