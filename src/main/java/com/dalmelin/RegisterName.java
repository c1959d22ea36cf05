/*
 * Runs the profile-name step of registration. onCreate checks the stored registration flag and the
 * saved jabber id, sends the user to Main or RegisterPhone when either is not as expected, and
 * otherwise sets up the name field, emoji popup, photo button and shortcut checkbox. Opening the
 * message store either calls onDelegateStart at once or first goes through a Google Drive activity
 * whose result comes back in onActivityResult. submitName starts a RegisterTask kept in a static
 * field; onPause detaches its handler and onResume reattaches it and shows dialog 0 again. A saved
 * attempt time and a ten-minute delayed message drive a stale-registration warning view.
 */
package com.dalmelin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveActivity;
import com.dalmelin.gdrive.GoogleDriveNewUserSetupActivity;
import com.dalmelin.messaging.MessageService;
import com.lanvedor.util.Log;

import java.net.URISyntaxException;
import java.util.Collection;

/**
 * Registered with App as a DocumentPickerListener in onCreate and removed in onDestroy; of those
 * callbacks only onDelete does any work.
 */
public class RegisterName extends VerifyMessageStoreActivity implements DocumentPickerListener {
    /**
     * Static, so a running registration outlives this activity instance; a recreated instance sees
     * it in onCreate and onResume and shows the progress dialog again instead of starting a new
     * task.
     */
    private static RegisterTask registerTask;
    /**
     * Saved in onSaveInstanceState so the Drive new-user setup activity (request 15) is not
     * launched a second time after recreation.
     */
    private boolean driveSetupStarted;

    private EditText nameField;
    private TextView nameCounter;

    private View warningView;
    /**
     * Set only by createProgressDialog (dialog id 0); onConfigurationChanged and onResume use a
     * null value to tell that dialog 0 has never been created.
     */
    private ServiceLinesDialog progressDialog;
    /**
     * Set only by createLoadingDialog (dialog id 103); requestDelegate moves it to step 1 and
     * onDelegateStart to step 2.
     */
    private RestoreBackupDialog loadingDialog;
    private EmojiPopup viewHelper;

    private ImageView photoView;
    private View photoProgress;
    private ContactRecord contact;
    /**
     * Blank placeholder bitmap kept between calls, so updatePhoto allocates it at most once while
     * the photo is pending.
     */
    private Bitmap defaultPhoto;

    /**
     * Both handlers run on the main looper, so their messages reach the UI thread; taskHandler is
     * given to RegisterTask, and timeoutHandler gets message 0 ten minutes after submitName.
     */
    private Handler taskHandler = new RegisterHandler(this, Looper.getMainLooper());
    private Handler timeoutHandler = new RegisterNameHandler(this, Looper.getMainLooper());

    private EmojiSelectionListener2 listener = new NameInsertListener(this);

    private View.OnTouchListener touchListener = new RegisterNameTouchListener(this);

    /**
     * Read at fixed indexes throughout the class for intent extra keys, actions, preference names
     * and log text; filled once in the static block.
     */
    private static final String[] strings7;

    static {
        // All 70 slots are written into this local array before strings7 is assigned, so other
        // code never sees a partly built table.
        final String[] decoded = new String[70];
        for (int index = 0; index < decoded.length; index++) {
            // each entry is XOR-decoded with a five-value key, then passed through GB.StartApp
            final char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 103;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            // intern returns the canonical String instance, so equal entries share a single
            // object.
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        strings7 = decoded;
        // Runs once when the class loads, so each process starts with no registration task.
        registerTask = null;
    }

    /**
     * Reached only through onCreateDialog(103); it is not cancelable, so the user cannot dismiss
     * it with Back while the restore step runs.
     */
    private Dialog createLoadingDialog() {
        this.loadingDialog = new GoogleDriveBackupPrompt(this, this);
        this.loadingDialog.setCancelable(false);
        return this.loadingDialog;
    }

    /**
     * These static accessors take the activity as a parameter so that separate listener and
     * handler classes can read and write its private fields and call its private methods.
     */
    static View.OnTouchListener getTouchListener(RegisterName registerName) {
        return registerName.touchListener;
    }

    static View setWarningView(RegisterName registerName, View view) {
        return registerName.warningView = view;
    }

    static RegisterTask setRegisterTask(RegisterTask task) {
        return RegisterName.registerTask = task;
    }

    /**
     * Wraps the launch intent, the label s and the app icon resource into a broadcast, with
     * boolean extra strings7[0] set to false. sendBroadcast returns no result, so whether a
     * shortcut appears is left to the receiver.
     */
    public static void installShortcut(final Context context, final String s) {
        final Intent sendIntent = createLaunchIntent();
        final Intent intent = new Intent();
        intent.putExtra(RegisterName.strings7[1], sendIntent);
        intent.putExtra(RegisterName.strings7[0], false);
        intent.putExtra(RegisterName.strings7[2], s);
        intent.putExtra(RegisterName.strings7[3], Intent.ShortcutIconResource.fromContext(context, R.drawable.icon));
        intent.setAction(RegisterName.strings7[4]);
        context.sendBroadcast(intent);
    }

    /**
     * When n is 0 the target is an explicit component named by strings7[43]/[41], started with
     * NEW_TASK and CLEAR_TOP; any other n, or debugMode with n 0, uses createLaunchIntent instead.
     */
    public static void sendShortcutIntent(final Context context, final String s, final int n) {
        Intent value;
        if (n == 0) {
            value = new Intent();
            value.setClassName(RegisterName.strings7[43], RegisterName.strings7[41]);
            value.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            value.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (DialogToastActivity.debugMode) {
                value = createLaunchIntent();
            }
        }
        else {
            value = createLaunchIntent();
        }
        final Intent intent = new Intent();
        try {
            // The URI round trip stores a separate Intent built from the URI form of value. If
            // parsing throws, the error is logged and the broadcast is still sent, just without
            // this extra.
            intent.putExtra(RegisterName.strings7[42], Intent.parseUri(value.toUri(0), 0));
        }
        catch (URISyntaxException ex) {
            Log.e(RegisterName.strings7[44] + ex.getMessage());
        }
        intent.putExtra(RegisterName.strings7[45], s);
        intent.setAction(RegisterName.strings7[46]);
        context.sendBroadcast(intent);
    }

    private void setPhoto(final Bitmap imageBitmap) {
        this.photoView.setImageBitmap(imageBitmap);
    }

    static boolean setDriveSetupStarted(RegisterName registerName, boolean driveSetupStarted) {
        return registerName.driveSetupStarted = driveSetupStarted;
    }

    static boolean isDriveSetupStarted(final RegisterName registerName) {
        return registerName.driveSetupStarted;
    }

    static void callShowStaleWarning(RegisterName registerName) {
        registerName.showStaleWarning();
    }

    static View getWarningView(RegisterName registerName) {
        return registerName.warningView;
    }

    static ServiceLinesDialog getProgressDialog(RegisterName registerName) {
        return registerName.progressDialog;
    }

    /**
     * Records when a registration was submitted; showStaleWarning reads it back. commit writes
     * synchronously and returns false on failure, which is only logged.
     */
    private void saveRegisterAttemptTime() {
        final SharedPreferences.Editor edit = this.getSharedPreferences(RegisterName.strings7[59], 0).edit();
        edit.putLong(RegisterName.strings7[61], System.currentTimeMillis());
        if (!edit.commit()) {
            Log.w(RegisterName.strings7[60]);
        }
    }

    static EmojiPopup getViewHelper(RegisterName registerName) {
        return registerName.viewHelper;
    }

    /**
     * Example: an attempt saved at time t and checked at t + 700000 ms gives 700000 > 600000 (ten
     * minutes), so the warning shows. The -1 default fails the > 0 test, so nothing shows before
     * any attempt, and a null warningView is skipped.
     */
    private void showStaleWarning() {
        final long registerAttemptTime = this.getRegisterAttemptTime();
        if (registerAttemptTime > 0L && System.currentTimeMillis() - registerAttemptTime > 600000L && this.warningView != null) {
            this.warningView.setVisibility(View.VISIBLE);
        }
    }

    private long getRegisterAttemptTime() {
        return this.getSharedPreferences(RegisterName.strings7[48], 0).getLong(RegisterName.strings7[47], -1L);
    }

    static Handler getTimeoutHandler(RegisterName registerName) {
        return registerName.timeoutHandler;
    }

    /**
     * Backs dialog id 0; it is not cancelable, so it stays up until code dismisses it.
     */
    private Dialog createProgressDialog() {
        (this.progressDialog = new ServiceLinesDialog(this)).setCancelable(false);
        return this.progressDialog;
    }

    static void callClearRegistrationPrefs(RegisterName registerName) {
        registerName.clearRegistrationPrefs();
    }

    /**
     * Explicit component plus action and category. NEW_TASK allows starting it from a non-activity
     * context, and RESET_TASK_IF_NEEDED resets an existing task when it is brought forward.
     */
    public static Intent createLaunchIntent() {
        final Intent intent = new Intent();
        intent.setClassName(RegisterName.strings7[54], RegisterName.strings7[57]);
        intent.setAction(RegisterName.strings7[56]);
        intent.addCategory(RegisterName.strings7[55]);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    static ContactRecord getContact(RegisterName registerName) {
        return registerName.contact;
    }

    static RegisterTask getRegisterTask() {
        return RegisterName.registerTask;
    }

    static void callSubmitName(RegisterName registerName) {
        registerName.submitName();
    }

    static EditText getNameField(RegisterName registerName) {
        return registerName.nameField;
    }

    /**
     * Tries the device owner's profile display name first (API 14 and up), logging any query error
     * and falling through. If that gives null, it looks for an account whose type equals
     * strings7[19] and derives the name from the account name with dots turned into spaces, e.g.
     * "first.last" becomes "first last". Returns null when no source matches, and onCreate then
     * leaves the field empty.
     */
    private String getDefaultName() {
        String s = null;
        final boolean debugMode = DialogToastActivity.debugMode;
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                final Cursor query = this.getContentResolver().query(ContactsContract.Profile.CONTENT_URI, new String[] { RegisterName.strings7[17] }, null, null, null);
                if (query != null) {
                    if (query.moveToFirst()) {
                        s = query.getString(0);
                    }
                    // The cursor is closed only after a non-null query; an exception thrown
                    // between query and close skips the close and lands in the catch.
                    query.close();
                }
            }
            catch (Exception ex) {
                Log.e(RegisterName.strings7[18] + ex.toString());
            }
        }
        if (s == null) {
            final AccountManager value = AccountManager.get(App.getAppContext().getApplicationContext());
            if (value != null) {
                final Account[] accounts = value.getAccounts();
                if (accounts != null) {
                    for (int length = accounts.length, i = 0; i < length; ++i) {
                        final Account account = accounts[i];
                        if (account.type.equals(RegisterName.strings7[19])) {
                            if (account.name.contains("")) {
                                s = account.name.substring(0, account.name.indexOf("")).replace('.', ' ');
                                if (!debugMode) {
                                    return s;
                                }
                            }
                            s = account.name.replace('.', ' ');
                            if (!debugMode) {
                                return s;
                            }
                        }
                        if (debugMode) {
                            break;
                        }
                    }
                }
            }
        }
        return s;
    }

    /**
     * Has two states. With a known contact and no pending request for its rawJid, the button is
     * enabled, the spinner is hidden, and the stored avatar is shown if its file exists, otherwise
     * the rounded default drawable. In any other case the button is disabled, the spinner is
     * shown, and a blank square is shown.
     */
    private void updatePhoto() {
        final int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.registration_profile_photo_size);
        final float dimension = this.getResources().getDimension(R.dimen.registration_profile_photo_radius);
        Bitmap byteArrayBitmap;
        if (this.contact != null && !PendingRequest.hasPendingRequest(this.contact.rawJid)) {
            this.photoView.setEnabled(true);
            this.photoProgress.setVisibility(View.GONE);
            byteArrayBitmap = null;
            if (this.contact.getFullPhotoFile().exists()) {
                byteArrayBitmap = this.contact.getAvatar(dimensionPixelSize, dimension, false);
            }
            if (byteArrayBitmap == null) {
                byteArrayBitmap = ContactRecord.roundedBitmap(R.drawable.avatar_contact, dimensionPixelSize, dimension);
            }
        }
        else {
            this.photoView.setEnabled(false);
            this.photoProgress.setVisibility(View.VISIBLE);
            if ((byteArrayBitmap = this.defaultPhoto) == null) {
                // The square is as wide as the photo size; ALPHA_8 uses one byte per pixel, the
                // smallest bitmap config.
                this.defaultPhoto = (byteArrayBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ALPHA_8));
            }
        }
        this.setPhoto(byteArrayBitmap);
    }

    /**
     * Reads the name field, trims it and converts it with CodePointFlags before the empty check,
     * so a name of only spaces counts as empty and shows a toast.
     */
    private void submitName() {
        Log.i(RegisterName.strings7[28]);
        final String supplementaryString = CodePointFlags.toSupplementaryString(((EditText)this.findViewById(R.id.registration_name)).getText().toString().trim());
        if (supplementaryString.length() == 0) {
            Log.w(RegisterName.strings7[29]);
            App.showToastResId(this, R.string.register_failure_noname, 0);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        // Ignores repeated taps while the current task is still running, so only one registration
        // task is active at a time.
        if (RegisterName.registerTask != null && !RegisterTask.isFinished(RegisterName.registerTask)) {
            return;
        }
        App.instance.saveToken(supplementaryString);
        App.sendMessageTo(supplementaryString);
        if (!App.hasSavedFlag((Context)this)) {
            App.saveBooleanSetting2(this, false);
        }
        // The task posts its results through taskHandler on the main looper; onPause and onResume
        // later detach it and attach it again.
        RegisterName.registerTask = new RegisterTask(this, this.taskHandler);
        // Dialog 0 is the non-cancelable progress dialog; onResume shows it again after recreation
        // while the static task exists.
        this.showDialog(0);
        if (((CheckBox)this.findViewById(R.id.cbx_app_shortcut)).isChecked()) {
            installShortcut(this, this.getString(R.string.app_name));
        }
        if (this.warningView != null) {
            this.warningView.setVisibility(View.GONE);
        }
        this.saveRegisterAttemptTime();
        // 600000 ms is ten minutes, the same threshold showStaleWarning uses, so the delayed
        // message and the saved attempt time measure the same interval.
        this.timeoutHandler.sendEmptyMessageDelayed(0, 600000L);
    }

    private void openGoogleDrive() {
        Log.i(RegisterName.strings7[69]);
        Log.i(RegisterName.strings7[67]);
        final Intent intent = new Intent(this, GoogleDriveActivity.class);
        intent.setAction(RegisterName.strings7[68]);
        // Request code 14 comes back in onActivityResult, where its result codes choose between
        // restart, applyDelegate and requestDelegate.
        this.startActivityForResult(intent, 14);
    }

    /**
     * Removes a single key; a failed commit is only logged, so the key may remain.
     */
    private void clearRegistrationPrefs() {
        final SharedPreferences.Editor edit = this.getSharedPreferences(RegisterName.strings7[51], 0).edit();
        edit.remove(RegisterName.strings7[52]);
        if (!edit.commit()) {
            Log.w(RegisterName.strings7[53]);
        }
    }

    @Override
    public void onDelete(final String s) {
        // Only refreshes when the deleted id is this user's own jid; contact is null until
        // onDelegateStart or the task branch of onCreate sets it, and then the call does nothing.
        if (this.contact != null && s.equals(this.contact.rawJid)) {
            this.updatePhoto();
        }
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onRename(final String s) {
    }

    @Override
    public void onSelect(final String s) {
    }

    @Override
    public void onSelectAll(final Collection collection) {
    }

    @Override
    public void onShare(final String s) {
    }

    /**
     * Runs once the message store is open. It takes the profile from App.me when the intent's
     * boolean extra strings7[21] is true, otherwise it reads it from storage. A missing jabber id
     * sends the user back to RegisterPhone with retry count 1; a profile that fails App.isMe just
     * finishes.
     */
    @Override
    protected void onDelegateStart() {
        final boolean debugMode = DialogToastActivity.debugMode;
        App.Me me;
        if (this.getIntent().getExtras() != null && this.getIntent().getBooleanExtra(RegisterName.strings7[21], false)) {
            me = App.me;
            if (debugMode) {
                me = App.readMe(this);
            }
        }
        else {
            me = App.readMe(this);
        }
        // Overwritten from the stored jabber id whichever source the profile came from, so the
        // null check below always tests stored state.
        me.jabber_id = App.readJabberId(App.getAppContext());
        if (me.jabber_id == null) {
            Log.e(RegisterName.strings7[26]);
            App.saveRetryCount(this, 1);
            this.startActivity(new Intent(this, RegisterPhone.class));
            this.finish();
        }
        else if (!App.isMe(me)) {
            this.finish();
        }
        else {
            // From here the profile is published, services are bound and started, and the user's
            // own contact is loaded before updatePhoto needs it.
            App.me = me;
            ProfilePhotoReminder.requestReminder();
            Log.i(RegisterName.strings7[23]);
            App.isUpgraded = false;
            App.bindMessageService(this.getApplication());
            App.syncAccount();
            MessageService.launch(App.getAppContext());
            Log.i(RegisterName.strings7[24]);
            App.queueMessage();
            this.contact = App.contactStore.getMyContact();
            App.sendMessageWithFlags(this.contact.rawJid, 0, 2);
            this.updatePhoto();
            // Set after updatePhoto, so the spinner stays visible even when updatePhoto has just
            // hidden it; a later updatePhoto call, such as from onDelete, can hide it again.
            this.photoProgress.setVisibility(View.VISIBLE);
            if (this.loadingDialog != null) {
                // A non-zero restore state moves the loading dialog to step 2 and leaves it open.
                // A zero state launches Drive setup at most once, guarded by driveSetupStarted,
                // and removes dialog 103.
                if (App.messageStore.getRestoreState() != 0) {
                    Log.i(RegisterName.strings7[27]);
                    this.loadingDialog.setStep(2);
                    if (!debugMode) {
                        return;
                    }
                }
                Log.i(RegisterName.strings7[25]);
                if (!this.driveSetupStarted && GoogleDriveNewUserSetupActivity.shouldShowSetup()) {
                    this.startActivityForResult(new Intent(this, GoogleDriveNewUserSetupActivity.class), 15);
                    this.driveSetupStarted = true;
                }
                this.removeDialog(103);
                if (!debugMode) {
                    return;
                }
            }
            // When the permission check returns non-zero, the next backup is pushed 604800000 ms
            // ahead, which is 7 × 24 × 60 × 60 × 1000, one week.
            if (App.checkPermission((Context)this, RegisterName.strings7[20]) != 0) {
                Log.i(RegisterName.strings7[22]);
                GoogleDriveNewUserSetupActivity.setNextBackupTime(System.currentTimeMillis() + 604800000L);
            }
        }
    }

    @Override
    protected void requestDelegate(final boolean b) {
        // Passing true also moves an existing loading dialog to step 1; false, as used for Drive
        // results 1 and 2, leaves it as it is.
        super.requestDelegate(b);
        if (this.loadingDialog != null && b) {
            this.loadingDialog.setStep(1);
        }
    }

    /**
     * Used when the Drive activity returns 3: it opens the store, runs the same steps as
     * onCreate's ready path, then hides the loading dialog.
     */
    protected void restartRegistration() {
        Log.i(RegisterName.strings7[58]);
        App.messageStore.open();
        App.onMessageStoreReady();
        this.onDelegateStart();
        if (this.loadingDialog != null) {
            this.loadingDialog.hide();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        final boolean debugMode = DialogToastActivity.debugMode;
        // Request codes: 12 is the photo pick, 13 is the follow-up request that handlePickedImage
        // is given, 14 is the Drive activity, 15 is the new-user Drive setup; others go to the
        // superclass.
        Log.i(RegisterName.strings7[36] + requestCode + RegisterName.strings7[33] + resultCode);
        switch (requestCode) {
            case 12:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // Extra strings7[34] set to true asks for the photo to be removed instead of
                // handling a picked image.
                if (intent != null && intent.getBooleanExtra(RegisterName.strings7[34], false)) {
                    ProfilePhotoUtils.removeProfilePhoto(this.contact, this);
                    this.updatePhoto();
                    if (!debugMode) {
                        return;
                    }
                }
                ProfilePhotoUtils.handlePickedImage(intent, this.contact, this, 13, this);
                if (!debugMode) {
                    return;
                }
                // fall through
            case 13:
                // The temporary camera file is deleted on every result, success or not.
                ProfilePhotoUtils.getCameraFile().delete();
                if (resultCode == RESULT_OK) {
                    // If thumbnail creation fails, the photo view keeps its previous image.
                    if (!ProfilePhotoUtils.createAvatarThumbnails(this.contact, this)) {
                        return;
                    }
                    this.updatePhoto();
                    if (!debugMode) {
                        return;
                    }
                }
                // Code 0 is RESULT_CANCELED; an error is reported only when a cancel also carries
                // an intent.
                if (resultCode != 0 || intent == null) {
                    return;
                }
                ProfilePhotoUtils.reportPickError(intent, this);
                if (!debugMode) {
                    return;
                }
                // fall through
            case 14:
                // Result 3 restarts registration, 0 applies the delegate, 1 or 2 calls
                // requestDelegate(false), and any other code is logged as unexpected.
                if (resultCode == 3) {
                    Log.i(RegisterName.strings7[32]);
                    this.restartRegistration();
                    if (!debugMode) {
                        return;
                    }
                }
                if (resultCode == 0) {
                    Log.i(RegisterName.strings7[35]);
                    this.applyDelegate();
                    if (!debugMode) {
                        return;
                    }
                }
                if (resultCode == 2 || resultCode == 1) {
                    this.requestDelegate(false);
                    if (!debugMode) {
                        return;
                    }
                }
                Log.e(RegisterName.strings7[31] + resultCode + RegisterName.strings7[30]);
                if (!debugMode) {
                    return;
                }
                // fall through
            case 15:
                // Drive setup has returned, so the loading dialog (id 103) is removed and will be
                // built again if shown later.
                this.removeDialog(103);
                if (!debugMode) {
                    return;
                }
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity; it starts the intent with action strings7[50] and
        // category strings7[49] in a new task, leaving this screen in its own task.
        final Intent intent = new Intent(RegisterName.strings7[50]);
        intent.addCategory(RegisterName.strings7[49]);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        // Dialogs are refreshed only if they exist; the stale warning is checked again only
        // together with the progress dialog.
        super.onConfigurationChanged(configuration);
        if (this.progressDialog != null) {
            this.progressDialog.refresh();
            this.progressDialog.setupContactSupport();
            this.showStaleWarning();
        }
        if (this.loadingDialog != null) {
            this.loadingDialog.refresh();
        }
        this.viewHelper.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        // Restores driveSetupStarted from the saved bundle, defaulting to false on a fresh start.
        final boolean debugMode = DialogToastActivity.debugMode;
        Log.i(RegisterName.strings7[13]);
        super.onCreate(bundle);
        if (bundle != null) {
            this.driveSetupStarted = bundle.getBoolean(RegisterName.strings7[8], false);
            if (debugMode) {
                this.driveSetupStarted = false;
            }
        }
        else {
            this.driveSetupStarted = false;
        }
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.setContentView(R.layout.registername);
        final int storedFlag = App.getStoredFlag(this);
        // Only stored flag 2 continues on this screen; 3 and any other value start Main and
        // finish.
        if (storedFlag != 2) {
            if (storedFlag == 3) {
                Log.i(RegisterName.strings7[14]);
                if (debugMode) {
                    Log.e(RegisterName.strings7[6]);
                }
            }
            else {
                Log.e(RegisterName.strings7[6]);
            }
            this.startActivity(new Intent(this, Main.class));
            this.finish();
        }
        else if (App.readJabberId(App.getAppContext()) == null) {
            Log.e(RegisterName.strings7[9]);
            App.saveRetryCount(this, 1);
            this.startActivity(new Intent(this, RegisterPhone.class));
            this.finish();
        }
        else {
            ActionBarTextButtons.addActionBarTextButton(this, this.getSupportActionBar(), this.getString(R.string.next), new NextClickListener(this));
            shortcut: {
                // For App.mode 0 or a manufacturer name starting with strings7[10] the shortcut
                // row and its dividers are hidden and the box unticked, so submitName installs no
                // shortcut.
                if (App.mode == 0 || Build.MANUFACTURER.startsWith(RegisterName.strings7[10])) {
                    this.findViewById(R.id.shortcut_layout).setVisibility(View.GONE);
                    ((CheckBox)this.findViewById(R.id.cbx_app_shortcut)).setChecked(false);
                    this.findViewById(R.id.div).setVisibility(View.GONE);
                    this.findViewById(R.id.div2).setVisibility(View.GONE);
                    if (!debugMode) {
                        break shortcut;
                    }
                }
                ((CheckBox)this.findViewById(R.id.cbx_app_shortcut)).setChecked(true);
                // A tap anywhere on the row is handled by ShortcutCheckboxListener, not only a tap
                // on the box.
                this.findViewById(R.id.shortcut_layout).setOnClickListener(new ShortcutCheckboxListener(this));
            }
            this.nameCounter = (TextView)this.findViewById(R.id.name_counter_tv);
            this.findViewById(R.id.emoji_btn).setOnClickListener(new EmojiButtonClickListener2(this));
            this.viewHelper = new EmojiPopup(this);
            this.viewHelper.setListener(this.listener);
            (this.photoView = (ImageView)this.findViewById(R.id.change_photo_btn)).setOnClickListener(new RegisterNameClickListener2(this));
            this.photoProgress = this.findViewById(R.id.change_photo_progress);
            startup: {
                // A task left by an earlier instance means registration is already running: the
                // contact and photo are reloaded and the progress dialog is shown, and the store
                // setup below is skipped.
                if (RegisterName.registerTask != null) {
                    this.contact = App.contactStore.getMyContact();
                    this.updatePhoto();
                    this.showDialog(0);
                    if (!debugMode) {
                        break startup;
                    }
                }
                // If the store is not ready and checkDelegate(false) returns true, the Drive
                // activity opens; onDelegateStart then runs later through restartRegistration when
                // that activity returns 3.
                if (!App.messageStore.isReady()) {
                    final String externalStorageState = Environment.getExternalStorageState();
                    Log.i(RegisterName.strings7[15] + externalStorageState);
                    if (this.checkDelegate(false)) {
                        this.openGoogleDrive();
                    }
                    if (!debugMode) {
                        break startup;
                    }
                }
                Log.i(RegisterName.strings7[7]);
                App.messageStore.open();
                App.onMessageStoreReady();
                this.onDelegateStart();
                // The setup screen is not launched from here; only the next backup time is pushed
                // a week (604800000 ms) ahead.
                if (!this.driveSetupStarted && GoogleDriveNewUserSetupActivity.shouldShowSetup()) {
                    GoogleDriveNewUserSetupActivity.setNextBackupTime(System.currentTimeMillis() + 604800000L);
                }
            }
            this.nameField = (EditText)this.findViewById(R.id.registration_name);
            LayoutUtils.setupTextView((TextView)this.nameField);
            LayoutUtils.setupEditText(this.nameField);
            // 25 characters is enforced twice: the watcher updates the counter view and the filter
            // rejects input past the limit.
            this.nameField.addTextChangedListener(new LengthLimitWatcher(this.nameField, this.nameCounter, 25));
            this.nameField.setFilters(new InputFilter[] { new LengthInputFilter(25) });
            final String defaultName = this.getDefaultName();
            if (!TextUtils.isEmpty(defaultName)) {
                this.nameField.setText(defaultName);
                // Puts the caret after a prefilled name so typing continues at its end.
                this.nameField.setSelection(this.nameField.length());
            }
            expiry: {
                // An expired trial calls isEnabled and ignores its result; only when the trial is
                // not expired is client expiry checked, and it shows a fragment through
                // showFragmentOnce.
                if (App.instance.isTrialExpired()) {
                    Log.w(RegisterName.strings7[11]);
                    this.isEnabled();
                    if (!debugMode) {
                        break expiry;
                    }
                }
                if (App.isClientExpired()) {
                    Log.w(RegisterName.strings7[12]);
                    this.showFragmentOnce(new SoftwareExpiredDialogFragment());
                }
            }
            // Retry count 2 is saved only on this fully set-up path; the redirect paths save 1.
            App.saveRetryCount(this, 2);
            App.addListener((DocumentPickerListener)this);
            App.clockChecked = false;
        }
    }
    
    @Override
    protected Dialog onCreateDialog(final int n) {
        Dialog value;
        switch (n) {
            case 0: {
                Log.i(RegisterName.strings7[64]);
                value = this.createProgressDialog();
                if (RegisterName.registerTask == null) {
                    Log.w(RegisterName.strings7[66]);
                    // With no task there is nothing to wait for; the dismiss task is posted 3 ms
                    // later so it runs after onCreateDialog has returned.
                    new Handler(Looper.getMainLooper()).postDelayed(new RegisterNameDismissTask(this), 3L);
                    break;
                }
                break;
            }
            default: {
                value = super.onCreateDialog(n);
                break;
            }
            case 1: {
                Log.w(RegisterName.strings7[63]);
                // The message fills in connectivity self-help text; its positive button runs
                // RegisterNameClickListener.
                value = new AlertDialog.Builder(this).setTitle(R.string.initialization_fail_title).setMessage(this.getString(R.string.initialization_fail_message, this.getString(R.string.connectivity_self_help_instructions))).setPositiveButton(R.string.initialization_fail_retry, new RegisterNameClickListener(this)).create();
                break;
            }
            case 103: {
                Log.i(RegisterName.strings7[62]);
                value = this.createLoadingDialog();
                break;
            }
            case 109: {
                Log.w(RegisterName.strings7[65]);
                value = new AlertDialog.Builder(this).setMessage(R.string.register_try_again_later).setPositiveButton(R.string.check_system_status, new CheckStatusClickListener(this)).setNegativeButton(R.string.cancel, new RegisterNameDialogListener2(this)).setOnCancelListener(new RegisterNameCancelListener(this)).create();
                break;
            }
            case 122: {
                final ProgressDialog value2 = new ProgressDialog(this);
                value = value2;
                value2.setMessage(this.getString(R.string.register_connecting));
                // Indeterminate and not cancelable: it only shows while connecting and has no
                // progress value.
                value2.setIndeterminate(true);
                value2.setCancelable(false);
                break;
            }
        }
        return value;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(RegisterName.strings7[37]);
        App.applySettings(true, false);
        // Matches App.addListener in onCreate, so destroyed instances stop getting document
        // callbacks.
        App.removeListener((DocumentPickerListener)this);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean b = true;
        // Item 0 sends feedback tagged with strings7[38]; item 1 returns to the EULA and finishes;
        // other ids go to the superclass and return its answer.
        switch (menuItem.getItemId()) {
            default: {
                b = super.onOptionsItemSelected(menuItem);
                break;
            }
            case 0: {
                this.submitFeedback(RegisterName.strings7[38]);
                break;
            }
            case 1: {
                App.resetToEula(this);
                this.finish();
                break;
            }
        }
        return b;
    }
    
    @Override
    public void onPause() {
        Log.i(RegisterName.strings7[5]);
        super.onPause();
        // Detached so a paused activity's handler gets no task results; onResume attaches
        // taskHandler again.
        if (RegisterName.registerTask != null) {
            RegisterName.registerTask.detachHandler();
        }
    }
    
    @Override
    public void onResume() {
        Log.i(RegisterName.strings7[40]);
        super.onResume();
        // Re-enables the delegate flag on each resume before the dialog and task checks.
        this.setDelegateFlag(true);
        if (RegisterName.registerTask != null) {
            this.showDialog(0);
            // Shows dialog 0 before reattaching the handler, so any result arriving through
            // taskHandler finds the progress dialog already created.
            RegisterName.registerTask.setHandler(this.taskHandler);
            this.showStaleWarning();
        }
        // Stored flag 3 with no progress dialog yet also shows dialog 0, even when no task is
        // held.
        if (App.getStoredFlag(this) == 3 && this.progressDialog == null) {
            this.showDialog(0);
            Log.i(RegisterName.strings7[39]);
        }
    }
    
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        if (bundle != null) {
            // Only driveSetupStarted is written; onCreate reads it back into the field when the
            // activity is recreated.
            bundle.putBoolean(RegisterName.strings7[16], this.driveSetupStarted);
        }
    }
}
