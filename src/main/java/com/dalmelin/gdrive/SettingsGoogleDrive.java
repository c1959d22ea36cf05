/*
 * Drives the Google Drive backup settings screen: it shows the selected account, backup frequency,
 * network choice, video inclusion and local and Drive backup details, and turns taps into requests
 * to GoogleDriveService. onCreate looks up the views, fills them from GoogleDriveService settings,
 * wires listeners in initListeners and binds the service, and the other methods rely on those
 * fields being set. Dialog fragments report back through onStep, onComplete and onDone with
 * integer dialog ids, and activity results arrive in onActivityResult by request code. Account
 * authorization runs on a worker thread that blocks on accountSelectedLock until onActivityResult
 * opens it or 30 seconds pass. Helper listeners and runnables built with this activity reach its
 * private fields through the static accessors, and showBackupError and showRestoreError turn
 * backup or restore error codes into messages and click actions.
 */
package com.dalmelin.gdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.BackupTask;
import com.dalmelin.LifecycleListener;
import com.dalmelin.DialogToastActivity;
import com.dalmelin.LoadCallback;
import com.dalmelin.Main;
import com.dalmelin.Preconditions;
import com.dalmelin.R;
import com.dalmelin.RequestPermissionActivity;
import com.dalmelin.SettingsChat;
import com.dalmelin.WAAppCompatActivity;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.ProgressBarTinter;
import com.lanvedor.util.Stopwatch;
import com.lanvedor.util.TextHelper;

/**
 * Implements ProgressListener and DriveCallback so dialogs can call back into onStep, onComplete,
 * onDone, onError and onProgress with the ids this class gives them: 10 for the frequency list, 11
 * for the network list, 13 for the cellular backup prompt, 15 and 16 for the cellular resume
 * prompts and 17 for the account picker.
 */
public class SettingsGoogleDrive extends DialogToastActivity implements ProgressListener, DriveCallback {
    /**
     * Filled once in the static initializer. Log text, intent extra keys, fragment tags, bundle
     * keys and account types throughout the class are read from it by fixed index.
     */
    private static final String[] strings16;
    /**
     * Written by onActivityResult for request 1, or by helpers through setAccountName.
     * authorizeAccount reads it after its wait and returns whether it is non-null.
     */
    private String accountName;
    private TextView accountNameSummary;
    private TextView backupOptionsSummary;
    private View changeAccountView;
    private View changeFrequencyView;
    /**
     * Assigned only through setEventSubscriber, and unregistered from the default greenrobot
     * EventBus in onDestroy.
     */
    private Object eventSubscriber;
    /**
     * Created in initListeners. showBackupError attaches it to the cancel view, while restore
     * errors use cancelMediaErrorListener instead.
     */
    private View.OnClickListener cancelErrorListener;
    private View.OnClickListener backupNowListener;
    private View.OnClickListener cancelMediaErrorListener;
    /**
     * Chosen per error code by showBackupError and null when the error offers no action.
     * startBackupNow replays it when a backup is already running and the service holds an error
     * other than 10.
     */
    private View.OnClickListener errorClickListener;
    private Button backupNowButton;
    /**
     * Set in onDestroy and reported by isActivityDestroyed.
     */
    private boolean destroyed;
    private CheckBox includeVideoCheckBox;
    private TextView networkSettingsSummary;
    private View networkSettingsView;
    private TextView backupNowInfo;
    private ProgressBar progressBar4;
    private ImageView cancelDownloadButton;
    private ImageView resumeDownloadView;
    /**
     * Static, so it reflects whether an instance of this screen is between onResume and onPause.
     * isScreenResumed reports it.
     */
    private static boolean resumed;
    private boolean uploadPending;
    /**
     * Display labels from gdrive_backup_frequency_options, index-aligned with
     * gdrive_backup_frequency_options_values. findFrequencyIndex returns a position valid for both
     * arrays.
     */
    private String[] frequencyOptions;
    /**
     * Handed to App.checkExternalStorage in refreshAccountState.
     */
    private final LoadCallback networkListener = new SettingsPermissionCallback(this);
    /**
     * Starts closed. authorizeAccount closes it and then blocks on it for up to 30 seconds, and
     * onActivityResult for request 1 with RESULT_OK opens it to release that thread.
     */
    private final ConditionVariable accountSelectedLock = new ConditionVariable(false);
    /**
     * Null until a helper stores the bound service through setDriveService. startDriveService,
     * confirmDriveAction and onDestroy check for null before using it.
     */
    private GoogleDriveService driveService = null;
    /**
     * Starts closed and is reachable only through getRestoreLock.
     */
    private final ConditionVariable restoreLock = new ConditionVariable(false);
    /**
     * Detached from the bound service in onDestroy.
     */
    private final DriveStateListener driveListener = new GoogleDriveProgressPresenter(this);
    /**
     * Used by bindService in onCreate and by unbindService in onDestroy, so the binding lasts as
     * long as the activity.
     */
    private final ServiceConnection serviceConnection = new SettingsHost(this);
    /**
     * Read and written only through getAuthToken and setAuthToken, as authCancelled is through its
     * two accessors.
     */
    private String authToken;
    private boolean authCancelled;

    // String table decoded at class load.
    static {
        // Entries are read by fixed indexes up to 110 elsewhere in the class, so the table must
        // hold at least 111 entries.
        String[] decoded = new String[111];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the character position modulo 5, so the same five values
                // repeat along the string.
                switch (pos % 5) {
                    case 0:
                        key = 39;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 47;
                        break;
                    default:
                        key = 109;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            // Each transformed string is interned and passed to GB.StartApp before being stored.
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        strings16 = decoded;
    }

    /**
     * Static accessors like this one let the helper listeners and runnables, each built with this
     * activity, read and write its private fields.
     */
    static GoogleDriveService getDriveService(SettingsGoogleDrive activity) {
        return activity.driveService;
    }

    static GoogleDriveService setDriveService(SettingsGoogleDrive activity, GoogleDriveService service) {
        activity.driveService = service;
        return service;
    }

    static Object setEventSubscriber(SettingsGoogleDrive activity, Object subscriber) {
        activity.eventSubscriber = subscriber;
        return subscriber;
    }

    static String setAccountName(SettingsGoogleDrive activity, String accountName) {
        activity.accountName = accountName;
        return accountName;
    }

    /**
     * A stored time of 0 gives the "never" text and -1 gives the "unknown" text, and any other
     * value is formatted by ChatDateUtils.formatSmartTimestamp. A null account is treated as 0, so
     * it also shows "never". When flowFlag is true the early returns are skipped and the timestamp
     * formatter receives 0 or -1 too.
     */
    private String formatLastBackupTime(@Nullable String accountName) {
        boolean flowFlag = GoogleDriveService.flowFlag;
        long lastBackupTime = 0;
        if (accountName != null) {
            lastBackupTime = GoogleDriveService.getLastBackupTime(accountName);
        }
        String displayText;
        if (lastBackupTime == 0) {
            displayText = getString(R.string.never);
            if (!flowFlag) return displayText;
        }
        if (lastBackupTime == -1) {
            displayText = getString(R.string.unknown);
            if (!flowFlag) return displayText;
        }
        displayText = ChatDateUtils.formatSmartTimestamp(this, lastBackupTime);
        return displayText;
    }

    static void reportBackupError(SettingsGoogleDrive activity, int errorCode) {
        activity.showBackupError(errorCode);
    }

    static boolean setUploadPending(SettingsGoogleDrive activity, boolean pending) {
        activity.uploadPending = pending;
        return pending;
    }

    static View.OnClickListener getCancelErrorListener(SettingsGoogleDrive activity) {
        return activity.cancelErrorListener;
    }

    /**
     * Runs a BackupTask on the async executor only when App.checkExternalStorage accepts
     * networkListener; otherwise nothing happens.
     */
    private void refreshAccountState() {
        if (App.checkExternalStorage(this.networkListener)) {
            AsyncExecutors.executeAsyncTask(new BackupTask(this, new BackupTaskCallback(this)), new Void[0]);
        }
    }

    static void reportRestoreError(SettingsGoogleDrive activity, int errorCode) {
        activity.showRestoreError(errorCode);
    }

    static void launchDriveService(SettingsGoogleDrive activity, boolean sendRequest) {
        activity.startDriveService(sendRequest);
    }

    static boolean requestAuthorization(SettingsGoogleDrive activity, String accountName) {
        return activity.authorizeAccount(accountName);
    }

    /**
     * Returns whether an account name arrived within 30 seconds. It shows
     * SettingsGoogleDrive$AuthRequestDialogFragment on the UI thread, hands the token request to
     * AuthTokenRunnable on the executor, and waits on accountSelectedLock, which onActivityResult
     * opens for request 1.
     */
    private boolean authorizeAccount(@NonNull String accountName) {
        // block() below can hold this thread for 30 seconds, which would freeze the UI if it ran
        // on the main thread.
        Preconditions.assertNotMainThread();
        Log.i(strings16[94] + GoogleDriveHelper.maskName(accountName));
        SettingsGoogleDrive$AuthRequestDialogFragment pauseFrag = new SettingsGoogleDrive$AuthRequestDialogFragment();
        runOnUiThread(new AuthDialogShowRunnable(this, pauseFrag));
        // The lock is closed before the token task starts. A task that opens the lock early then
        // releases the wait, and an open() left from an earlier call cannot let block() return at
        // once.
        this.accountSelectedLock.close();
        AsyncExecutors.executeTask(new AuthTokenRunnable(this, accountName, pauseFrag));
        Log.i(strings16[97]);
        Stopwatch stopwatch = new Stopwatch(strings16[96]);
        // Returns when the lock is opened or after 30000 ms, whichever comes first.
        this.accountSelectedLock.block(30000L);
        // No account arrived, so the waiting dialog is dismissed by its tag before returning
        // false.
        if (null == this.accountName) {
            DialogFragment progressFrag = (DialogFragment) getSupportFragmentManager().findFragmentByTag(strings16[98]);
            if (progressFrag != null)  progressFrag.dismissAllowingStateLoss();
            if (!GoogleDriveService.flowFlag) {
                return this.accountName != null;
            }
        }

        // Keeps the dialog visible for at least 500 ms. For example, a 120 ms wait leads to a 380
        // ms sleep before dismissal.
        long elapsedTime = stopwatch.stop();
        if (elapsedTime < 500L)
            try {
                Thread.sleep(500L - elapsedTime);
            } catch (InterruptedException ex) {
                Log.errorWithException(strings16[95], ex);
            }

        // dismissAllowingStateLoss does not throw if the activity has already saved its state.
        DialogFragment pauseFrag2 = (DialogFragment) getSupportFragmentManager().findFragmentByTag(strings16[93]);
        if (pauseFrag2 != null) pauseFrag2.dismissAllowingStateLoss();

        return this.accountName != null;
    }

    static String getAuthToken(SettingsGoogleDrive activity) {
        return activity.authToken;
    }

    static String setAuthToken(SettingsGoogleDrive activity, String token) {
        activity.authToken = token;
        return token;
    }

    static boolean isRequestCancelled(SettingsGoogleDrive activity) {
        return activity.authCancelled;
    }

    static boolean setAuthRequested(SettingsGoogleDrive activity, boolean cancelled) {
        activity.authCancelled = cancelled;
        return cancelled;
    }

    static View getBackupInfoView(SettingsGoogleDrive activity) {
        return activity.findViewById(R.id.settings_gdrive_backup_info_box);
    }

    static View getStopButton(SettingsGoogleDrive activity) {
        return activity.findViewById(R.id.cancel_error_view);
    }

    /** Shows the backup's times, size and video figures again (from any thread). */
    void refresh() {
        runOnUiThread(new SettingsRefreshRunnable(this));
    }

    /** After Google refused the account: asks for its consent again (for an account when none is chosen). */
    void retry() {
        // Invokes the click handler directly with a null view rather than through a real click.
        new DriveSettingsClickListener2(this).onClick(null);
    }

    static ConditionVariable getAccountLock(SettingsGoogleDrive activity) {
        return activity.accountSelectedLock;
    }

    @Override
    public void onProgress(int progress) {
        // No progress events are expected here, so any call throws with the received value
        // appended to the message.
        throw new IllegalStateException(strings16[0] + progress);
    }

    /**
     * Handles the positive choice of a prompt by its dialog id. 12 confirms to the service, 13
     * allows cellular once and starts a backup request, 14 sets frequency 0, 15 allows media
     * restore over cellular, and 16 allows cellular once. When flowFlag is false each case
     * returns; when it is true control falls into the following cases and reaches the default,
     * which throws for any id outside 12 to 16.
     */
    @Override
    public void onStep(int dialogId) {
        boolean flowFlag = GoogleDriveService.flowFlag;
        switch (dialogId) {
            case 12:
                this.confirmDriveAction();
                if (!flowFlag) return;
            case 13:
                Log.i(strings16[9]);
                // The one-time cellular allowance is recorded before startDriveService sends its
                // request.
                GoogleDriveService.allowCellularOnce();
                this.startDriveService(true);
                if (!flowFlag) return;
            case 14:
                Log.i(strings16[11]);
                GoogleDriveService.setBackupFrequency(0);
                // Because frequencyOptions and the values array share indexes, this shows the
                // label for frequency 0, or the first label if 0 is not among the values.
                this.backupOptionsSummary.setText(this.frequencyOptions[this.findFrequencyIndex()]);
                if (!flowFlag) return;
            case 15:
                Log.i(strings16[12]);
                GoogleDriveService.allowMediaRestoreOverCellular();
                if (!flowFlag) return;
            case 16:
                Log.i(strings16[8]);
                GoogleDriveService.allowCellularOnce();
                if (!flowFlag) return;
            default:
                throw new IllegalStateException(strings16[10] + dialogId);
        }
    }

    /**
     * Receives single-choice list results, where btnTitle is the chosen index into the offered
     * items. Id 10 applies a backup frequency, 11 a network setting, and 17 an account from the
     * picker. When flowFlag is false each handled id returns, and any other id throws.
     */
    @Override
    public void onComplete(int button, int btnTitle, String[] data) {
        boolean flowFlag = GoogleDriveService.flowFlag;

        if (button == 10) {
            applyBackupFrequency(btnTitle);
            if (!flowFlag) return;
        }

        if (button == 11) {
            showNetworkSetting(btnTitle);
            if (!flowFlag) return;
        }

        if (button == 17) {
            // The add-account entry is recognised by its label text rather than by its position in
            // data.
            if (data[btnTitle].equals(getString(R.string.google_account_picker_add_account))) {
                addAccount2();
                if (!flowFlag) return;
            }

            // A picked account is sent through onActivityResult as request 2 with RESULT_OK, so it
            // gets the same handling as any request-2 result: SettingsRestoreRunnable started for
            // that name.
            Intent backupIntent = new Intent();
            backupIntent.putExtra(strings16[23], data[btnTitle]);
            onActivityResult(2, RESULT_OK, backupIntent);
            if (!flowFlag) return;
        }

        throw new IllegalStateException(strings16[24] + button);
    }

    /**
     * The index chooses the summary label shown at once and is also passed to
     * SettingsFrequencyRunnable on the executor. An index past the end of the summary array throws
     * before anything changes.
     */
    private void showNetworkSetting(int index) {
        String settingsrAccountName = this.getResources().getStringArray(R.array.gdrive_backup_network_settings_options_summary)[index];
        Log.i(strings16[39] + settingsrAccountName);
        this.networkSettingsSummary.setText(settingsrAccountName);
        AsyncExecutors.executeTask(new SettingsFrequencyRunnable(this, index));
    }

    /**
     * Sets the bound service's error code to 10, the value the error handlers here treat as no
     * error, and then starts GoogleDriveService with a fixed action. sendRequest adds one extra
     * with a fixed value. If the service is not bound yet, the reset is skipped but the start
     * still happens.
     */
    private void startDriveService(boolean sendRequest) {
        if (this.driveService != null)
            this.driveService.setErrorCode(10);

        Intent intent = new Intent(this, GoogleDriveService.class);
        intent.setAction(strings16[73]);
        if (sendRequest) {
            intent.putExtra(strings16[74], strings16[72]);
        }

        this.startService(intent);
    }

    /**
     * Must run on the main thread. Returns false only when GoogleDriveHelper.canShowDialog is
     * true. Otherwise it returns true after doing one of these: a wait message when a backup or
     * restore is running, a permission request when App.checkPermission reports it missing, the
     * account picker when accounts exist, or the add-account flow.
     */
    protected boolean chooseAccount() {
        boolean result;
        boolean flowFlag = GoogleDriveService.flowFlag;
        Preconditions.assertMainThread();
        if (!GoogleDriveHelper.canShowDialog(this)) {
            if (GoogleDriveService.isBackupRunning()) {
                Log.i(strings16[47]);
                this.onIndexChanged(R.string.settings_gdrive_please_wait_for_backup_to_finish_before_account_change);
                if (!flowFlag) return true;
            }

            if (GoogleDriveService.isRestoreRunning()) {
                Log.i(strings16[43]);
                this.onIndexChanged(R.string.settings_gdrive_please_wait_for_restore_to_finish_before_account_change);
                if (!flowFlag) return true;
            }

            if (App.checkPermission(this, strings16[53]) != PackageManager.PERMISSION_GRANTED) {
                // The permission screen answers as request 150, and onActivityResult calls
                // chooseAccount again on RESULT_OK, so the picker follows a granted permission.
                this.startActivityForResult(new Intent(this, RequestPermissionActivity.class).putExtra(strings16[40], R.drawable.permission_contacts_small).putExtra(strings16[49],
                        new String[]{strings16[54]}).putExtra(strings16[51], R.string.permission_contacts_access_for_gdrive_backup_request)
                                .putExtra(strings16[48], R.string.permission_contacts_access_for_gdrive_backup), 150);
                if (!flowFlag) return true;
            }

            // The name array holds one more slot than there are accounts. For example, two
            // accounts give two names plus the add-account label, and selectedIndex marks the
            // saved account or stays -1 when it is not among them.
            String accountName = GoogleDriveService.getSelectedAccount();
            Account[] accountArray = AccountManager.get(this).getAccountsByType(strings16[46]);

            if (accountArray.length > 0) {
                Log.i(strings16[44] + accountArray.length);
                int selectedIndex = -1;
                String[] accountNames = new String[accountArray.length + 1];
                int i = 0;
                while (i < accountArray.length) {
                    accountNames[i] = accountArray[i].name;
                    if ((null != accountName) && accountName.equals(accountNames[i])) {
                        selectedIndex = i;
                    }
                    ++i;
                    if (flowFlag) {
                        break;
                    }
                }
                accountNames[accountNames.length - 1] = this.getString(R.string.google_account_picker_add_account);
                SingleChoiceListDialogFragment pickerFragment = new SingleChoiceListDialogFragment();
                Bundle bundle = new Bundle();

                // Id 17 brings the choice back through the 17 branch of onComplete.
                bundle.putInt(strings16[56], 17);
                bundle.putString(strings16[41], this.getString(R.string.google_account_picker_title));
                bundle.putInt(strings16[45], selectedIndex);
                bundle.putStringArray(strings16[42], accountNames);
                pickerFragment.setArguments(bundle);

                // Adds the picker only when no fragment exists under the looked-up tag.
                // commitAllowingStateLoss lets the commit go ahead even after the state has been
                // saved.
                if (this.getSupportFragmentManager().findFragmentByTag(strings16[55]) == null) {
                    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                    transaction.add(pickerFragment, strings16[52]);
                    transaction.commitAllowingStateLoss();
                }
                if (!flowFlag) return true;
            }

            // Reached when there is no account of the type, so the add-account flow starts
            // directly.
            Log.i(strings16[50]);
            this.addAccount2();

            result = true;

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Refreshes the local and Drive backup times, the Drive backup size and the video summary.
     * With no selected account the size is -1, and the size line is shown only for a size above 0,
     * such as 1048576 bytes formatted by TextHelper. The backupNowButton check skips the text
     * updates until onCreate has looked up the views.
     */
    private void getProgressFragment() {
        String lastBackupTime = SettingsChat.getLastBackupText(this);
        String driveAccountName = GoogleDriveService.getSelectedAccount();
        String formattedBackupTime = this.formatLastBackupTime(driveAccountName);
        long size = driveAccountName != null ? GoogleDriveService.getBackupSize(driveAccountName) : -1L;
        if (this.backupNowButton != null) {
            if (size > 0L) {
                TextView localBackupTime = (TextView) this.findViewById(R.id.local_backup_time);
                localBackupTime.setText(this.getString(R.string.local_backup_time, lastBackupTime));
                TextView driveBackupTime = (TextView) this.findViewById(R.id.gdrive_backup_time);
                driveBackupTime.setText(this.getString(R.string.google_drive_backup_time, formattedBackupTime));
                this.findViewById(R.id.gdrive_backup_size).setVisibility(View.VISIBLE);
                TextView driveBackupSize = (TextView) this.findViewById(R.id.gdrive_backup_size);
                driveBackupSize.setText(this.getString(R.string.google_drive_backup_size, new Object[]{TextHelper.formatSize(this, size)}));
                if (GoogleDriveService.flowFlag) {
                    localBackupTime = (TextView) this.findViewById(R.id.local_backup_time);
                    localBackupTime.setText(this.getString(R.string.local_backup_time, lastBackupTime));
                    driveBackupTime = (TextView) this.findViewById(R.id.gdrive_backup_time);
                    driveBackupTime.setText(this.getString(R.string.google_drive_backup_time, formattedBackupTime));
                    this.findViewById(R.id.gdrive_backup_size).setVisibility(View.GONE);
                }
            } else {
                TextView localBackupTime = (TextView) this.findViewById(R.id.local_backup_time);
                localBackupTime.setText(this.getString(R.string.local_backup_time, lastBackupTime));
                TextView driveBackupTime = (TextView) this.findViewById(R.id.gdrive_backup_time);
                driveBackupTime.setText(this.getString(R.string.google_drive_backup_time, formattedBackupTime));
                this.findViewById(R.id.gdrive_backup_size).setVisibility(View.GONE);
            }
        }

        this.updateVideoSummary();
    }

    static TextView getBackupNowInfo(SettingsGoogleDrive activity) {
        return activity.backupNowInfo;
    }

    static String getAccountName(SettingsGoogleDrive activity) {
        return activity.accountName;
    }

    static View.OnClickListener getBackupNowListener(SettingsGoogleDrive activity) {
        return activity.backupNowListener;
    }

    static boolean isScreenResumed() {
        return resumed;
    }

    static ImageView getResumeDownloadView(SettingsGoogleDrive activity) {
        return activity.resumeDownloadView;
    }

    /**
     * Starts the AccountManager add-account flow for a fixed account type with this activity. The
     * returned future is handed to DriveAccountTask on the executor, which keeps any wait on it
     * off the UI thread.
     */
    private void addAccount2() {
        AccountManagerFuture<Bundle> future = AccountManager.get(this).addAccount(strings16[28], null, null, null, this, null, null);
        AsyncExecutors.executeTask(new DriveAccountTask(this, future));

    }

    static Button getBackupNowButton(SettingsGoogleDrive activity) {
        return activity.backupNowButton;
    }

    /**
     * Maps a restore error code to a message and an optional click action: 12 for an account gone
     * from the device, 14 for an unreachable server, 15 for full storage, 18 to 20 for server
     * trouble, 11 and 21 for failed auth, and 23 for a withdrawn storage permission. Codes 10 and
     * 13 end with no message when flowFlag is false, and other codes are only logged. The error
     * box is updated only when canShowDialog returns false.
     */
    private void showRestoreError(@ErrorCode int errorCode) {
        boolean flowFlag = GoogleDriveService.flowFlag;
        Preconditions.assertMainThread();
        String accountName = GoogleDriveService.getSelectedAccount();
        String message = null;
        View.OnClickListener clickAction = null;

        switch (errorCode) {
            case 10:
                if (!flowFlag) break;
            case 12: {
                message = this.getString(R.string.gdrive_media_restore_error_account_not_present_on_the_device_anymore_summary, accountName);
                clickAction = new ShowDialogClickListener(this, accountName);
                break;
            }
            case 13:
                Log.e(strings16[17] + GoogleDriveHelper.getMessageForCode(errorCode));
                if (!flowFlag) break;
            case 14: {
                message = this.getString(R.string.gdrive_media_restore_error_not_reachable_summary);
                clickAction = new SettingsBackupClickListener(this);
                break;
            }
            case 15: {
                // The figure shown is restore size minus free space. For example, 500 MB needed
                // with 200 MB free shows 300 MB. A negative result is logged and shown as 0.
                long bytesAvailableInExternalFiles = this.driveService.getRestoreSize() - this.driveService.getFreeSpace();

                if (bytesAvailableInExternalFiles < 0L) {
                    Log.e(strings16[21] + errorCode + strings16[13] + this.driveService.getRestoreSize() + strings16[19] + this.driveService.getFreeSpace() + strings16[20]);
                    bytesAvailableInExternalFiles = 0L;
                }

                message = this.getString(R.string.gdrive_media_restore_error_internal_storage_full_summary, TextHelper.formatSize(this, bytesAvailableInExternalFiles));
                clickAction = new DialogClickListener(this, errorCode);
                break;
            }
            // Case 20 has no break, so after logging it takes the message and action of 18 and 19.
            case 20: {
                Log.e(strings16[14]);
            }
            case 18:
            case 19: {
                message = this.getString(R.string.gdrive_media_restore_error_google_drive_servers_are_not_working_properly_summary);
                clickAction = new DriveSettingsClickListener(this);
                break;
            }
            case 11:
            case 21: {
                message = this.getString(R.string.gdrive_media_restore_error_auth_failed_summary);
                clickAction = new SettingsClickListener(this);
                break;
            }
            case 23: {
                message = this.getString(R.string.gdrive_media_restore_error_storage_permission_withdrawn);
                clickAction = new StoragePermissionClickListener(this);
                break;
            }
            default: {
                Log.e(strings16[15] + GoogleDriveHelper.getMessageForCode(errorCode));
                break;
            }
        }

        // Views change only when canShowDialog is false; otherwise the error is just logged below.
        if (!GoogleDriveHelper.canShowDialog(this)) {
            Log.i(strings16[18] + GoogleDriveHelper.getMessageForCode(errorCode));
            View backupErrorInfoView = this.findViewById(R.id.google_drive_backup_error_info_view);
            View backupErrorTextViews = this.findViewById(R.id.google_drive_backup_error_text_views);
            // The listener is set even when it is null, which removes any action left from an
            // earlier error. Clickability then follows whether an action exists.
            backupErrorTextViews.setOnClickListener(clickAction);

            if (null != clickAction) {

                backupErrorTextViews.setClickable(true);
                if (flowFlag) {
                    backupErrorTextViews.setClickable(false);
                }
            } else {
                backupErrorTextViews.setClickable(false);
            }

            if (null != message) {
                backupErrorInfoView.setVisibility(View.VISIBLE);
                TextView backupErrorInfo = (TextView) findViewById(R.id.google_drive_backup_error_info);
                backupErrorInfo.setText(message);

                // The cancel view and its restore-specific listener appear only when there is a
                // message.
                findViewById(R.id.cancel_error_view).setVisibility(View.VISIBLE);
                findViewById(R.id.cancel_error_view).setOnClickListener(this.cancelMediaErrorListener);
                if (flowFlag) {
                    backupErrorInfoView.setVisibility(View.GONE);
                }
            } else {
                backupErrorInfoView.setVisibility(View.GONE);
            }

            if (!flowFlag) {
                return;
            }
        }

        Log.i(strings16[16] + GoogleDriveHelper.getMessageForCode(errorCode) + strings16[22]);
    }

    /**
     * Finds the stored frequency in the values array and returns its position. For example, values
     * "0","1","2" with stored 2 give 2. An unmatched value is logged and the method falls back to
     * 0, the first label. parseInt throws if any value is not an integer.
     */
    private int findFrequencyIndex() {
        boolean flowFlag = GoogleDriveService.flowFlag;
        int value = GoogleDriveService.getBackupFrequency();
        String[] driveBackupFrequencyOptionsValues = this.getResources().getStringArray(R.array.gdrive_backup_frequency_options_values);
        int counter = 0;

        while (counter < driveBackupFrequencyOptionsValues.length) {
            if (value == Integer.parseInt(driveBackupFrequencyOptionsValues[counter])) {
                return counter;
            }
            counter++;

            if (flowFlag) {
                break;
            }
        }

        Log.e(strings16[1] + value);
        return 0;
    }

    static boolean isUploadPending(SettingsGoogleDrive activity) {
        return activity.uploadPending;
    }

    static DriveStateListener getDriveListener(SettingsGoogleDrive activity) {
        return activity.driveListener;
    }

    static TextView getAccountNameSummary(SettingsGoogleDrive activity) {
        return activity.accountNameSummary;
    }

    /**
     * For callers outside the activity: the backup info is refreshed only when App.getClockState
     * returns an instance of this class, and otherwise nothing happens.
     */
    public static void refreshActiveScreen() {
        LifecycleListener current = App.getClockState();
        if (current instanceof SettingsGoogleDrive) {
            ((SettingsGoogleDrive) current).getProgressFragment();
        }
    }

    /**
     * Maps a backup error code to a message and to errorClickListener: 12 for an account no longer
     * on the device, 13 for Drive full with the required space, 14 to 22 mostly for unreachable or
     * server trouble with a retry through backup-now, 16 for a missing local backup, 11 and 21 for
     * failed auth, and 23 for a denied storage permission. Cases 15 and default leave
     * errorClickListener as it was, so the previous action stays attached.
     */
    private void showBackupError(@ErrorCode int errorCode) {
        boolean flowFlag = GoogleDriveService.flowFlag;
        Preconditions.assertMainThread();
        String message = null;
        switch (errorCode) {
            case 10:
                if (!flowFlag) break;
            case 12: {
                message = this.getString(R.string.gdrive_backup_error_account_not_present_on_the_device_anymore_summary);
                this.errorClickListener = new SettingsBackupClickListener(this);
                break;
            }
            case 13:
                // The required Drive space comes from the bound service and is formatted for
                // display.
                message = this.getString(R.string.gdrive_error_full_summary, TextHelper.formatSize(this, this.driveService.getRequiredDriveSpace()));
                this.errorClickListener = null;
                break;
            case 17:
            case 22:
                // Codes 17 and 22 only log here and then fall into the unreachable message of 14,
                // 18 and 20.
                Log.i(strings16[34]);
            case 14:
            case 18:
            case 20: {
                message = this.getString(R.string.gdrive_backup_error_not_reachable_summary, new Object[]{this.getString(R.string.settings_gdrive_backup_now_title)});
                this.errorClickListener = this.backupNowListener;
                break;
            }
            case 15: {
                // The amount shown is a fixed 1048576 bytes, which formatSize renders as about 1
                // MB; it is not a measured value.
                message = this.getString(R.string.gdrive_backup_error_internal_storage_full_summary, TextHelper.formatSize(this, 1048576L));
                break;
            }
            case 16: {
                message = this.getString(R.string.gdrive_error_local_backup_missing_summary, this.getString(R.string.settings_gdrive_backup_now_title));
                this.errorClickListener = this.backupNowListener;
                break;
            }
            case 19: {
                message = this.getString(R.string.gdrive_backup_error_google_drive_servers_are_not_working_properly_summary);
                this.errorClickListener = this.backupNowListener;
                break;
            }
            case 11:
            case 21: {
                message = this.getString(R.string.gdrive_backup_error_auth_failed_summary);
                this.errorClickListener = new SettingsRetryClickListener(this);
                break;
            }
            // Case 23 has no break, so after setting its message it also runs the default branch
            // and logs.
            case 23: {
                message = this.getString(R.string.gdrive_backup_error_storage_permission_denied_summary);
                this.errorClickListener = this.backupNowListener;
            }
            default: {
                Log.e(strings16[32] + GoogleDriveHelper.getMessageForCode(errorCode));
                break;
            }
        }

        if (!GoogleDriveHelper.canShowDialog(this)) {
            Log.i(strings16[30] + GoogleDriveHelper.getMessageForCode(errorCode));
            View backupErrorInfoView = findViewById(R.id.google_drive_backup_error_info_view);
            View backupErrorTextViews = findViewById(R.id.google_drive_backup_error_text_views);
            backupErrorTextViews.setOnClickListener(this.errorClickListener);
            // Unlike the restore path, the cancel view is shown here even when there is no
            // message.
            findViewById(R.id.cancel_error_view).setVisibility(View.VISIBLE);
            findViewById(R.id.cancel_error_view).setOnClickListener(this.cancelErrorListener);

            if (this.errorClickListener != null) {

                backupErrorTextViews.setClickable(true);
                if (flowFlag) {
                    backupErrorTextViews.setClickable(false);
                }
            } else {
                backupErrorTextViews.setClickable(false);
            }

            if (null != message) {
                backupErrorInfoView.setVisibility(View.VISIBLE);
                TextView backupErrorInfo = (TextView) findViewById(R.id.google_drive_backup_error_info);
                backupErrorInfo.setText(message);
                if (flowFlag) {
                    backupErrorInfoView.setVisibility(View.GONE);
                }
            } else {
                backupErrorInfoView.setVisibility(View.GONE);
            }
            if (!flowFlag) {
                return;
            }
        }

        // Code 10 is the no-error value, so it is left out of the log.
        if (errorCode != 10) {
            Log.e(strings16[31] + GoogleDriveHelper.getMessageForCode(errorCode) + strings16[33]);
        }

    }

    /**
     * Forwards the user's confirmation to the bound service. With no bound service, only an error
     * is logged.
     */
    private void confirmDriveAction() {
        if (this.driveService != null) {
            this.driveService.onUserConfirmed();
            if (!GoogleDriveService.flowFlag) {
                return;
            }
        }
        Log.e(strings16[29]);
    }

    static void refreshBackupInfo(SettingsGoogleDrive activity) {
        activity.getProgressFragment();
    }

    static void backupNow(SettingsGoogleDrive activity) {
        activity.startBackupNow();
    }

    /**
     * Checks the conditions in order before starting a backup. It returns silently when Drive
     * backup is disabled, reports a missing account, replays a pending error action or warns when
     * a backup is running, and warns when a restore is running. It then chooses by network state
     * and setting: a message, a prompt, or starting the service. States with no branch below are
     * logged.
     */
    private void startBackupNow() {
        boolean flowFlag = GoogleDriveService.flowFlag;
        Preconditions.assertMainThread();
        if (!GoogleDriveService.isEnabled()) {
            return;
        }
        if (GoogleDriveService.getSelectedAccount() == null) {
            Log.i(strings16[102]);
            this.onIndexChanged(R.string.backup_gdrive_no_account_selected_error);
            return;
        }
        if (GoogleDriveService.isBackupRunning()) {
            Log.e(strings16[108]);
            // An error code of 10 means nothing is pending, so only a real error with a stored
            // action is replayed.
            if (this.driveService.getErrorCode() != 10 && this.errorClickListener != null) {
                this.errorClickListener.onClick(null);
                if (!flowFlag) {
                    return;
                }
            }
            this.onIndexChanged(R.string.settings_gdrive_another_backup_running_message);
            if (!flowFlag) {
                return;
            }
        }
        if (GoogleDriveService.isRestoreRunning()) {
            Log.e(strings16[104]);
            this.onIndexChanged(R.string.settings_gdrive_restore_running_message);
            if (!flowFlag) {
                return;
            }
        }
        int networkSetting = GoogleDriveService.getNetworkSetting();
        int networkState = App.getNetworkState();
        if (networkState == 0) {
            // A network setting of 0 picks the Wi-Fi message, and any other setting picks the
            // data-network message.
            int messageId = networkSetting == 0 ? R.string.settings_gdrive_error_wifi_not_available_message
                    : R.string.settings_gdrive_error_data_network_not_available_message;
            this.onIndexChanged(messageId);
            Log.i(strings16[101]);
            if (!flowFlag) {
                return;
            }
        }
        if (networkState == 3) {
            int messageId = networkSetting == 0 ? R.string.gdrive_backup_preferred_over_wifi_user_on_roaming
                    : R.string.gdrive_backup_preferred_over_cellular_user_on_roaming;
            this.onIndexChanged(messageId);
            // In state 3 the roaming message is shown and the service is still started with a
            // request.
            this.startDriveService(true);
            if (!flowFlag) {
                return;
            }
        }
        if (networkState == 2 && networkSetting == 0) {
            // Dialog id 13 routes the positive button to onStep, which allows cellular once and
            // starts the service.
            DialogFragment promptFragment = new PromptDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(strings16[107], 13);
            bundle.putString(strings16[99], this.getString(R.string.wifi_unavailable_backup));
            bundle.putString(strings16[106], this.getString(R.string.gdrive_backup_preferred_over_wifi_user_on_cellular));
            bundle.putString(strings16[110], this.getString(R.string.cancel));
            bundle.putString(strings16[103], this.getString(R.string.gdrive_backup_now_over_cellular_label));
            promptFragment.setArguments(bundle);
            if (!GoogleDriveHelper.canShowDialog(this)) {
                try {
                    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                    transaction.add(promptFragment, String.valueOf(13));
                    transaction.commitAllowingStateLoss();
                } catch (IllegalStateException ex) {
                    Log.errorWithException(strings16[105], ex);
                    this.startDriveService(true);
                }
            }
            if (!flowFlag) {
                return;
            }
        }
        // && binds tighter than ||, so this matches state 1, or state 2 when the setting is 1.
        if (networkState == 1 || networkState == 2 && networkSetting == 1) {
            Log.i(strings16[109]);
            this.startDriveService(true);
            if (!flowFlag) {
                return;
            }
        }
        Log.e(strings16[100] + networkState);
    }

    static String[] getFrequencyOptions(SettingsGoogleDrive activity) {
        return activity.frequencyOptions;
    }

    static ImageView getCancelDownloadButton(SettingsGoogleDrive activity) {
        return activity.cancelDownloadButton;
    }

    static ConditionVariable getRestoreLock(SettingsGoogleDrive activity) {
        return activity.restoreLock;
    }

    static int getFrequencyIndex(SettingsGoogleDrive activity) {
        return activity.findFrequencyIndex();
    }

    static TextView getBackupOptionsSummary(SettingsGoogleDrive activity) {
        return activity.backupOptionsSummary;
    }

    static ProgressBar getProgressBar(SettingsGoogleDrive activity) {
        return activity.progressBar4;
    }

    static CheckBox getIncludeVideoCheckBox(SettingsGoogleDrive activity) {
        return activity.includeVideoCheckBox;
    }

    static void refreshAccountStateFor(SettingsGoogleDrive activity) {
        activity.refreshAccountState();
    }

    /**
     * Needs the views that onCreate looked up, and also refreshes the backup info once. The stored
     * listeners are read later by the error paths and by startBackupNow.
     */
    private void initListeners() {
        this.backupNowListener = new BackupClickListener(this);
        this.cancelErrorListener = new DriveStopClickListener(this);
        this.cancelMediaErrorListener = new CancelRestoreClickListener(this);
        this.backupNowButton.setOnClickListener(this.backupNowListener);
        this.changeAccountView.setOnClickListener(new RestoreClickListener(this));
        this.getProgressFragment();
        this.networkSettingsView.setOnClickListener(new NetworkSettingsClickListener(this));
        this.changeFrequencyView.setOnClickListener(new BackupOptionsClickListener(this));
        this.findViewById(R.id.settings_gdrive_backup_optional_media).setOnClickListener(new ToggleClickListener(this));
    }

    /**
     * Saves the chosen frequency and updates its label. Moving from 0 to a non-zero frequency
     * while no backup or restore runs also clicks the change-account view to ask for an account.
     * For example, 0 to 1 with nothing running triggers the click, but 1 to 2 does not.
     */
    private void applyBackupFrequency(int position) {
        String[] driveBackupFrequencyOptionsValues = this.getResources().getStringArray(R.array.gdrive_backup_frequency_options_values);
        // A position larger than the values array is logged and ignored.
        if (position > driveBackupFrequencyOptionsValues.length) {
            Log.e(strings16[35] + position);
            return;
        }
        Log.i(strings16[37] + position + strings16[36] + driveBackupFrequencyOptionsValues[position]);
        int selectedFrequency = GoogleDriveService.getBackupFrequency();
        int newFrequency = Integer.parseInt(driveBackupFrequencyOptionsValues[position]);
        boolean applyFrequency = GoogleDriveService.setBackupFrequency(newFrequency);
        // If the service refuses the value, the label keeps its old text.
        if (!applyFrequency) {
            Log.e(strings16[38]);
            return;
        }
        this.backupOptionsSummary.setText(this.frequencyOptions[position]);
        if (newFrequency != 0 && selectedFrequency == 0 && !GoogleDriveService.isBackupRunning() && !GoogleDriveService.isRestoreRunning()) {
            this.changeAccountView.performClick();
        }
    }

    public boolean isActivityDestroyed() {
        return this.destroyed;
    }

    /**
     * Only when App.mode is 3, keys A to K inject a test error into the bound service. A to F
     * prepare a backup error test with codes 11, 12, 14, 13, 16 and 18, and G to K prepare a
     * restore error test with codes 11, 12, 14, 15 and 18. The key always goes on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean flowFlag = GoogleDriveService.flowFlag;
        if (App.mode == 3) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_A:
                    GoogleDriveService.prepareBackupErrorTest();
                    this.driveService.setErrorCode(11);
                    if (!flowFlag) break;
                case KeyEvent.KEYCODE_B:
                    GoogleDriveService.prepareBackupErrorTest();
                    this.driveService.setErrorCode(12);
                    if (!flowFlag) break;
                case KeyEvent.KEYCODE_C:
                    GoogleDriveService.prepareBackupErrorTest();
                    this.driveService.setErrorCode(14);
                    if (!flowFlag) break;
                case KeyEvent.KEYCODE_D:
                    GoogleDriveService.prepareBackupErrorTest();
                    this.driveService.setErrorCode(13);
                    if (!flowFlag) break;
                case KeyEvent.KEYCODE_E:
                    GoogleDriveService.prepareBackupErrorTest();
                    this.driveService.setErrorCode(16);
                    if (!flowFlag) break;
                case KeyEvent.KEYCODE_F:
                    GoogleDriveService.prepareBackupErrorTest();
                    this.driveService.setErrorCode(18);
                    if (!flowFlag) break;
                case KeyEvent.KEYCODE_G:
                    GoogleDriveService.prepareRestoreErrorTest();
                    this.driveService.setErrorCode(11);
                    if (!flowFlag) break;
                case KeyEvent.KEYCODE_H:
                    GoogleDriveService.prepareRestoreErrorTest();
                    this.driveService.setErrorCode(12);
                    if (!flowFlag) break;
                case KeyEvent.KEYCODE_I:
                    GoogleDriveService.prepareRestoreErrorTest();
                    this.driveService.setErrorCode(14);
                    if (!flowFlag) break;
                case KeyEvent.KEYCODE_J:
                    GoogleDriveService.prepareRestoreErrorTest();
                    this.driveService.setErrorCode(15);
                    if (!flowFlag) break;
                case KeyEvent.KEYCODE_K:
                    GoogleDriveService.prepareRestoreErrorTest();
                    this.driveService.setErrorCode(18);
                    break;
            }
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Dispatches by request code. 2 handles a picked account, 1 finishes an authorization wait,
     * 150 follows a permission request, and 151 clears a storage-permission error. When flowFlag
     * is false each case stops at its break; when it is true control falls into later cases. Other
     * codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        boolean flowFlag = GoogleDriveService.flowFlag;
        Log.i(strings16[62] + requestCode + strings16[63] + responseCode);

        switch (requestCode) {
            case 2: {
                String accountName = null;

                if (data != null) {
                    accountName = data.getStringExtra(strings16[68]);
                }

                Log.i(strings16[64] + GoogleDriveHelper.maskName(accountName));

                // Only a RESULT_OK with an account name starts SettingsRestoreRunnable. Otherwise,
                // if no account is saved, the frequency goes back to 0.
                if ((responseCode == RESULT_OK) && (accountName != null)) {
                    AsyncExecutors.executeTask(new SettingsRestoreRunnable(this, accountName));
                    if (!flowFlag) {
                        break;
                    }
                }

                if (GoogleDriveService.getSelectedAccount() != null) {
                    break;
                }
                Log.i(strings16[69]);
                this.resetBackupFrequency();
                if (!flowFlag) {
                    break;
                }
            }
            case 1: {
                if (responseCode == RESULT_OK) {
                    // The field is written before open(), so the thread that block() releases in
                    // authorizeAccount sees the new value.
                    this.accountName = data.getStringExtra(strings16[61]);
                    this.accountSelectedLock.open();
                    DialogFragment pauseFragment = (DialogFragment) this.getSupportFragmentManager().findFragmentByTag(strings16[65]);
                    if (pauseFragment != null) {
                        pauseFragment.dismissAllowingStateLoss();
                    }

                    if (this.accountName != null) {
                        String driveBackupId = data.getStringExtra(strings16[59]);
                        // The saved account is compared with a second extra rather than with
                        // accountName. Only a change saves it, runs DriveTokenResetRunnable on
                        // this thread and notifies the bound service.
                        boolean accountChanged = !TextUtils.equals(GoogleDriveService.getSelectedAccount(), driveBackupId);
                        if (accountChanged) {
                            boolean saved = GoogleDriveService.saveSelectedAccount(driveBackupId);
                            if (saved) {
                                if (this.driveService != null) {
                                    new DriveTokenResetRunnable(this).run();
                                    this.driveService.onAccountChanged();
                                }

                                Log.i(strings16[66] + GoogleDriveHelper.maskName(driveBackupId));
                                this.runOnUiThread(new SettingsTextUpdateTask(this, driveBackupId));
                            }

                            if (!saved || flowFlag) {
                                // A failed save shows a message to the user.
                                this.onIndexChanged(R.string.settings_gdrive_unable_to_save_this_account);
                            }
                        }

                        if (!accountChanged || flowFlag) {
                            Log.i(strings16[67] + GoogleDriveHelper.maskName(driveBackupId));
                        }
                    }

                    // DriveStartTask runs on the executor whenever the result is OK, whether or
                    // not the account changed.
                    AsyncExecutors.executeTask(new DriveStartTask(this));
                    if (!flowFlag) {
                        break;
                    }
                }

                // Without RESULT_OK, only the waiting dialog is dismissed, and accountSelectedLock
                // stays closed until authorizeAccount times out.
                DialogFragment pauseFragment2 = (DialogFragment) this.getSupportFragmentManager().findFragmentByTag(strings16[60]);
                if (pauseFragment2 != null) {
                    pauseFragment2.dismissAllowingStateLoss();
                }
                if (!flowFlag) {
                    break;
                }
            }
            case 150:
                if (responseCode != RESULT_OK) {
                    break;
                }
                this.chooseAccount();
                if (!flowFlag) {
                    break;
                }
            case 151:
                if (responseCode != RESULT_OK) {
                    break;
                }
                // 23 is the storage-permission error in the error handlers, so a granted result
                // resets it to 10.
                if (this.driveService.getErrorCode() == 23) {
                    this.driveService.setErrorCode(10);
                }

                // With a backup or restore running, ResetSessionRunnable runs on the executor.
                // Otherwise refreshAccountState checks storage and starts a BackupTask.
                if (GoogleDriveService.isRestoreRunning() || GoogleDriveService.isBackupRunning()) {
                    AsyncExecutors.executeTask(new ResetSessionRunnable(this));
                    if (!flowFlag) {
                        break;
                    }
                }

                this.refreshAccountState();
                if (!flowFlag) {
                    break;
                }
            default: {
                super.onActivityResult(requestCode, responseCode, data);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When this activity is the task root, Main is started first so that going back leads
        // somewhere.
        if (this.isTaskRoot()) {
            this.startActivity(new Intent(SettingsGoogleDrive.this, Main.class));
        }

        super.finish();
    }

    /**
     * Looks up the view fields, fills the account, frequency, network and video settings from
     * GoogleDriveService, wires the listeners and binds the service. It then replays the launching
     * intent's action unless the activity is being recreated. Views must be assigned before
     * initListeners, which attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean flowFlag = GoogleDriveService.flowFlag;
        super.onCreate(savedInstanceState);
        Log.i(strings16[27]);
        setContentView(R.layout.activity_settings_google_drive);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.changeAccountView = this.findViewById(R.id.settings_gdrive_change_account_view);
        String accountName = GoogleDriveService.getSelectedAccount();
        // With no saved account, the summary shows a placeholder string.
        if (accountName == null) {
            accountName = getString(R.string.settings_gdrive_account_name_missing_value);
        }

        this.accountNameSummary = (TextView) findViewById(R.id.settings_gdrive_account_name_summary);
        this.accountNameSummary.setText(accountName);
        this.backupNowButton = (Button) findViewById(R.id.google_drive_backup_now_btn);

        // The backup-now button is hidden when the service asks for it or while a restore runs.
        if (GoogleDriveService.isBackupNowHidden() || GoogleDriveService.isRestoreRunning()) {
            this.backupNowButton.setVisibility(View.GONE);
        }

        this.backupNowInfo = (TextView) findViewById(R.id.google_drive_backup_now_btn_info);
        final TextView backupGeneralInfo = (TextView) findViewById(R.id.gdrive_backup_general_info);
        final int backupGeneralInfoResourceId;
        backupGeneralInfoResourceId = App.isExternalSdCard() ? R.string.settings_gdrive_backup_general_info_sdcard : R.string.settings_gdrive_backup_general_info_shared_storage;
        backupGeneralInfo.setText(backupGeneralInfoResourceId);
        this.progressBar4 = (ProgressBar) findViewById(R.id.google_drive_progress);
        ProgressBarTinter.tint(this.progressBar4, this.getResources().getColor(R.color.media_message_progress_determinate));
        this.cancelDownloadButton = (ImageView) this.findViewById(R.id.cancel_download);
        this.resumeDownloadView = (ImageView) this.findViewById(R.id.resume_download);
        this.changeFrequencyView = this.findViewById(R.id.settings_gdrive_change_frequency_view);
        this.backupOptionsSummary = (TextView) this.findViewById(R.id.settings_gdrive_backup_options_summary);
        this.frequencyOptions = this.getResources().getStringArray(R.array.gdrive_backup_frequency_options);

        // The manual option is found by comparing label text and is replaced with a label that
        // names the backup-now action. When flowFlag is false the loop stops at that match.
        for (int i = 0; i < this.frequencyOptions.length; ++i) {
            boolean isManualOption = this.getString(R.string.settings_gdrive_backup_frequency_option_manual).equals(this.frequencyOptions[i]);
            if (isManualOption) {
                this.frequencyOptions[i] = this.getString(R.string.settings_gdrive_backup_frequency_option_manual, new Object[]{this.getString(R.string.settings_gdrive_backup_now_title)});
                if (!flowFlag) {
                    break;
                }
                if (!WAAppCompatActivity.visibleFlag) {
                    WAAppCompatActivity.visibleFlag = true;
                } else {
                    WAAppCompatActivity.visibleFlag = false;
                }
            }

            if (flowFlag) {
                break;
            }
        }

        this.backupOptionsSummary.setText(this.frequencyOptions[this.findFrequencyIndex()]);
        this.networkSettingsView = this.findViewById(R.id.settings_gdrive_network_settings_view);
        this.networkSettingsSummary = (TextView) this.findViewById(R.id.settings_gdrive_network_settings_summary);
        // The stored network setting is used directly as an index, so it must stay within the
        // summary array.
        String driveNetworkSettingsSummary = this.getResources().getStringArray(R.array.gdrive_backup_network_settings_options_summary)[GoogleDriveService.getNetworkSetting()];
        this.networkSettingsSummary.setText(driveNetworkSettingsSummary);
        this.includeVideoCheckBox = (CheckBox) this.findViewById(R.id.include_video_setting);
        this.includeVideoCheckBox.setChecked(GoogleDriveService.isVideoIncluded());
        this.initListeners();
        this.bindService(new Intent(this, GoogleDriveService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);

        if (!GoogleDriveService.isEnabled()) {
            Log.i(strings16[25]);
            // finish() does not end onCreate early, so the steps below still run.
            this.finish();
        }

        // On a first launch savedInstanceState is null, so the flag is false. Only when the flag
        // is false is the intent's action replayed through onNewIntent.
        boolean should_start_drive_service_v2 = savedInstanceState != null ?
                savedInstanceState.getBoolean(strings16[26], false) : false;

        if (!should_start_drive_service_v2) {
            Intent intent = this.getIntent();
            if ((intent != null) && (intent.getAction() != null)) {
                this.onNewIntent(intent);
            }
        }
    }

    /**
     * Builds managed dialogs: 600 is the backup progress dialog and 602 the storage error dialog,
     * both from SettingsChat. Any other id goes to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
        switch (id) {
            case 600: {
                result = SettingsChat.createBackupProgressDialog(this);
                break;
            }

            case 602: {
                result = SettingsChat.createStorageErrorDialog(this);
                break;
            }
            default:
                result = super.onCreateDialog(id);
        }
        return result;
    }

    /**
     * Marks the activity destroyed first, then detaches the listener, unbinds the service bound in
     * onCreate and unregisters the event subscriber.
     */
    @Override
    protected void onDestroy() {
        Log.i(strings16[7]);
        this.destroyed = true;
        if (this.driveService != null) {
            this.driveService.removeListener(this.driveListener);
        }
        this.unbindService(this.serviceConnection);
        de.greenrobot.event.EventBus.getDefault().unregister(this.eventSubscriber);
        super.onDestroy();
    }

    /**
     * Shows one of two prompts by intent action: the restore-over-cellular prompt with id 15 or
     * the backup-over-cellular prompt with id 16. Their positive buttons come back to onStep.
     * Unmatched actions are logged.
     */
    @Override
    public void onNewIntent(Intent intent) {
        boolean flowFlag = GoogleDriveService.flowFlag;
        String action = intent.getAction();
        Log.i(strings16[80] + action);

        if (action != null) {
            int choice = -1;
            // hashCode narrows the candidates and equals confirms the match, because different
            // strings can share a hash.
            switch (action.hashCode()) {
                case -1074883521:
                    if (action.equals(strings16[83])) {
                        choice = 1;
                    }
                    break;
                case 996064514:
                    if (action.equals(strings16[78])) {
                        choice = 0;
                        if (flowFlag && action.equals(strings16[83])) {
                            choice = 1;
                        }
                    }
                    break;
            }

            switch (choice) {
                case 0: {
                    String tag = strings16[79];
                    DialogFragment restorePrompt = new PromptDialogFragment();
                    Bundle restoreArgs = new Bundle();
                    restoreArgs.putInt(strings16[92], 15);
                    restoreArgs.putString(strings16[89], this.getString(R.string.google_drive_confirm_media_restore_over_cellular_message));
                    restoreArgs.putString(strings16[85], this.getString(R.string.google_drive_resume_button_label));
                    restoreArgs.putString(strings16[84], this.getString(R.string.not_now));
                    restoreArgs.putBoolean(strings16[90], false);
                    restorePrompt.setArguments(restoreArgs);
                    FragmentTransaction restoreTransaction = this.getSupportFragmentManager().beginTransaction();
                    restoreTransaction.add(restorePrompt, strings16[81]);
                    // commitAllowingStateLoss adds the prompt even after the state has been saved,
                    // but then the dialog may not survive recreation.
                    restoreTransaction.commitAllowingStateLoss();
                    if (!flowFlag) {
                        return;
                    }
                }
                case 1: {
                    String tag = strings16[75];
                    DialogFragment pauseFragment = new PromptDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(strings16[91], 16);
                    bundle.putString(strings16[77], this.getString(R.string.google_drive_confirm_backup_over_cellular_message));
                    bundle.putString(strings16[86], this.getString(R.string.google_drive_resume_button_label));
                    bundle.putString(strings16[76], this.getString(R.string.not_now));
                    bundle.putBoolean(strings16[87], false);
                    pauseFragment.setArguments(bundle);

                    FragmentTransaction backupTransaction = this.getSupportFragmentManager().beginTransaction();
                    backupTransaction.add(pauseFragment, strings16[88]);
                    backupTransaction.commitAllowingStateLoss();
                    if (!flowFlag) {
                        return;
                    }
                }
                default:
                    Log.e(strings16[82] + intent.getAction());
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean result;

        switch (itemId) {
            // Home acts like back, including the return to Main when this activity is the task
            // root.
            case android.R.id.home:
                this.onBackPressed();
                result = true;
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static flag that isScreenResumed reports.
        resumed = false;
    }

    /**
     * Refreshes the backup info and sets the category icons. It hides the Drive category when
     * GoogleDriveHelper.isBackupAllowed rejects App.mode and App.logLevel, and sets the resumed
     * flag last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.getProgressFragment();
        Log.i(strings16[70]);
        TextView backupNowTitle = (TextView) this.findViewById(R.id.settings_gdrive_backup_now_category_title);
        TextView googleDriveTitle = (TextView) this.findViewById(R.id.settings_gdrive_gdrive_category_title);

        // The first argument of setCompoundDrawablesWithIntrinsicBounds is the left drawable and
        // the third is the right one, so this choice moves the icons between the two sides.
        if (App.isNotStopped()) {
            backupNowTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_backup, 0, 0, 0);
            googleDriveTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_drive, 0, 0, 0);
            if (GoogleDriveService.flowFlag) {
                backupNowTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_backup, 0);
                googleDriveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drive, 0);
            }
        } else {
            backupNowTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_backup, 0);
            googleDriveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drive, 0);
        }

        if (!GoogleDriveHelper.isBackupAllowed(App.mode, App.logLevel)) {
            googleDriveTitle.setVisibility(View.GONE);
            this.findViewById(R.id.settings_gdrive_category).setVisibility(View.GONE);
        }


        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a true flag in the saved state. onCreate reads a saved boolean to decide whether
        // to replay the launching intent.
        outState.putBoolean(strings16[71], true);
    }

    @Override
    public void onError(int error) {
        // Errors reported through this callback are only logged.
        Log.i(strings16[58] + error + strings16[57]);
    }

    /**
     * Sets frequency 0 and shows its label through findFrequencyIndex. Request 2 calls it when no
     * account ends up saved.
     */
    protected void resetBackupFrequency() {
        GoogleDriveService.setBackupFrequency(0);
        this.backupOptionsSummary.setText(this.frequencyOptions[this.findFrequencyIndex()]);
    }

    /**
     * A video size above 0 already uploaded is shown and the method returns. Otherwise a checked
     * include-video box shows the pending video size, and an unchecked box hides the line and
     * clears its text. The selected account passed in may be null.
     */
    protected void updateVideoSummary() {
        boolean flowFlag = GoogleDriveService.flowFlag;
        TextView summaryText = (TextView) findViewById(R.id.include_video_settings_summary);
        String sizeLeftToUpload = null;
        long uploadedVideosSize = GoogleDriveService.getUploadedVideoSize(GoogleDriveService.getSelectedAccount());

        if (uploadedVideosSize > 0L) {
            summaryText.setVisibility(View.VISIBLE);
            sizeLeftToUpload = getString(R.string.settings_gdrive_video_size_already_uploaded, TextHelper.formatSize(this, uploadedVideosSize));
            if (!flowFlag) {
                summaryText.setText(sizeLeftToUpload);
                return;
            }
        }

        if (includeVideoCheckBox.isChecked()) {
            summaryText.setVisibility(View.VISIBLE);
            sizeLeftToUpload = getString(R.string.settings_gdrive_video_size_to_be_uploaded, TextHelper.formatSize(SettingsGoogleDrive.this, GoogleDriveService.getPendingVideoSize()));

            if (flowFlag) {
                summaryText.setVisibility(View.GONE);
                sizeLeftToUpload = null;
            }
        } else {
            summaryText.setVisibility(View.GONE);
            sizeLeftToUpload = null;
        }

        summaryText.setText(sizeLeftToUpload);
    }

    /**
     * Completion of dialogs 12, 13, 15 and 16 is only logged, and other ids throw. When flowFlag
     * is true each case falls through to the next and ends at the throw.
     */
    @Override
    public void onDone(int doneType) {
        boolean flowFlag = GoogleDriveService.flowFlag;

        switch (doneType) {
            case 12: {
                Log.i(strings16[5]);
                if (!flowFlag) {
                    return;
                }
            }

            case 13: {
                Log.i(strings16[2]);
                if (!flowFlag) {
                    return;
                }
            }

            case 15: {
                Log.i(strings16[3]);
                if (!flowFlag) {
                    return;
                }
            }

            case 16: {
                Log.i(strings16[4]);
                if (!flowFlag) {
                    return;
                }
            }

            default: {
                throw new IllegalStateException(strings16[6] + doneType);
            }
        }
    }
}
