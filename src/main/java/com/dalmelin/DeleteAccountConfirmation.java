/*
 * Screen that confirms account deletion, plus the static routine that carries the deletion out.
 * onResume stores the visible activity in a static field and sends the user to Main unless the
 * stored flag is 3 or 6. onPause clears that field again. beginAccountDeletion sets the retry
 * count to 6 and binds to GoogleDriveService. When a user is present, it also starts that service
 * with account extras on a background executor. It then clears files and external storage, stops
 * messaging, and hands two ConditionVariables and a BackupCallbackWaiter to a DeleteAccountTask.
 * performAccountWipe resets account state in memory and on disk through wipeAccountData.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.accountsync.PerformSyncManager;
import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.notification.NotificationDispatcher;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.io.File;

public class DeleteAccountConfirmation extends DialogToastActivity {
    /**
     * Twelve strings, filled once by the static initializer in slot order 0 to 11. They serve
     * below as preference file names, log text, intent extra keys and the intent action.
     */
    private static final String[] decodedStrings;
    /**
     * Shared through the static getter and setter below; the static initializer also resets it to
     * null.
     */
    private static GoogleDriveService driveService = null;
    /**
     * The resumed activity, or null. It is set in onResume and cleared in onPause, so
     * beginAccountDeletion reaches the handler only while this screen is in the foreground.
     */
    private static DeleteAccountConfirmation instance = null;
    /**
     * A DeleteAccountHandler bound to this activity. Its what=0 messages are removed in onDestroy
     * and when deletion begins.
     */
    private final Handler handler6;

    static {
        // Each entry is built by XORing every char with a key picked by its index mod 5, passing
        // the result through GB.StartApp, and storing it. The state i starts at -1, so the default
        // branch fills slot 0, cases 0 to 9 fill slots 1 to 10, and case 10 fills slot 11 before
        // publishing the array.
        String[] strings = new String[12];
        String s = "";
        int i = -1;
        String[] strings1 = strings;
        int i1 = 0;
        while (true) {
            char[] cs = s.toCharArray();
            int length = cs.length;
            for (int i2 = 0; length > i2; i2++) {
                char c = cs[i2];
                int i3;
                // For example, index 7 gives 7 % 5 = 2, so that char is XORed with 20.
                switch (i2 % 5) {
                    case 0:
                        i3 = 68;
                        break;
                    case 1:
                        i3 = 53;
                        break;
                    case 2:
                        i3 = 20;
                        break;
                    case 3:
                        i3 = 84;
                        break;
                    default:
                        i3 = 74;
                        break;
                }
                cs[i2] = (char) (i3 ^ c);
            }
            String s1 = GB.StartApp(new String(cs).intern());
            switch (i) {
                case 0:
                    strings[i1] = s1;
                    s = "";
                    i1 = 2;
                    strings = strings1;
                    i = 1;
                    continue;
                case 1:
                    strings[i1] = s1;
                    s = "";
                    i1 = 3;
                    strings = strings1;
                    i = 2;
                    continue;
                case 2:
                    strings[i1] = s1;
                    s = "";
                    i1 = 4;
                    strings = strings1;
                    i = 3;
                    continue;
                case 3:
                    strings[i1] = s1;
                    i1 = 5;
                    strings = strings1;
                    s = "";
                    i = 4;
                    continue;
                case 4:
                    strings[i1] = s1;
                    i1 = 6;
                    s = "";
                    i = 5;
                    strings = strings1;
                    continue;
                case 5:
                    strings[i1] = s1;
                    i1 = 7;
                    s = "";
                    i = 6;
                    strings = strings1;
                    continue;
                case 6:
                    strings[i1] = s1;
                    i1 = 8;
                    s = "";
                    i = 7;
                    strings = strings1;
                    continue;
                case 7:
                    strings[i1] = s1;
                    i1 = 9;
                    s = "";
                    i = 8;
                    strings = strings1;
                    continue;
                case 8:
                    strings[i1] = s1;
                    i1 = 10;
                    s = "";
                    i = 9;
                    strings = strings1;
                    continue;
                case 9:
                    strings[i1] = s1;
                    i1 = 11;
                    s = "";
                    i = 10;
                    strings = strings1;
                    continue;
                case 10:
                    strings[i1] = s1;
                    // Reached only after slot 11 is written, so the field never holds a partly
                    // filled array.
                    decodedStrings = strings1;
                    instance = null;
                    driveService = null;
                    break;
                default:
                    strings[i1] = s1;
                    s = "";
                    i1 = 1;
                    strings = strings1;
                    i = 0;
                    continue;
            }
            break;
        }
    }

    public DeleteAccountConfirmation() {
        this.handler6 = new DeleteAccountHandler(this);
    }

    static Handler getHandler(DeleteAccountConfirmation deleteAccountConfirmation) {
        return deleteAccountConfirmation.handler6;
    }

    static GoogleDriveService getDriveService() {
        return driveService;
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    static GoogleDriveService setDriveService(GoogleDriveService driveService) {
        DeleteAccountConfirmation.driveService = driveService;
        return driveService;
    }

    /**
     * Clears two preference files, named by slots 9 and 11, with a synchronous commit. A false
     * result is only logged, so a failed clear does not stop the caller.
     */
    static void clearPreferences(Context context) {
        if (!context.getSharedPreferences(decodedStrings[9], Context.MODE_PRIVATE).edit().clear().commit()) {
            Log.e(decodedStrings[10]);
        }
        if (!context.getSharedPreferences(decodedStrings[11], Context.MODE_PRIVATE).edit().clear().commit()) {
            Log.e(decodedStrings[8]);
        }
    }

    /**
     * Resets account state: the resolver, App.me, a file named from slot 6 via GB.ChangeFile, the
     * AccountSaver key file and record, stored settings, both stores and sync. The File.delete
     * result is ignored, so a missing file does not stop the rest.
     */
    private static void wipeAccountData(Context context, AddressResolver resolver) {
        resolver.clear();
        App.me = null;
        new File(context.getFilesDir(), GB.ChangeFile(decodedStrings[6])).delete();
        AccountSaver.deleteKeyFile();
        App.saveStringSetting(context, (String) null);
        // Retry count goes back to 0, replacing the 6 stored when deletion began.
        App.saveRetryCount(context, 0);
        App.messageStore.reset();
        App.contactStore.reset();
        App.amazonBuild = false;
        AccountSaver.deleteRecord();
        PerformSyncManager.setSyncEnabled(false);
        DisplayHelper.reset(context);
    }

    static DeleteAccountConfirmation getInstance() {
        return instance;
    }

    /**
     * Returns before the deletion finishes, because the waiting and final steps run in
     * DeleteAccountTask on an executor.
     */
    public static void beginAccountDeletion(Context context, AddressResolver resolver) {
        // Copied once from DialogToastActivity.debugMode. When true, it adds a second log line
        // after the service start is queued.
        boolean isKitKatOrGreater = DialogToastActivity.debugMode;
        App.saveRetryCount(context, 6);
        if (instance != null) {
            instance.handler6.removeMessages(0);
        }
        NotificationDispatcher.getInstance().scheduleRefresh();
        // Both condition variables start closed, so any block() on them waits until another party
        // opens them. conditionVariable goes to the waiter, and the service one goes to the
        // connection, the starter and the task.
        ConditionVariable conditionVariable = new ConditionVariable(false);
        BackupCallbackWaiter backupWaiter = new BackupCallbackWaiter(conditionVariable);
        ConditionVariable serviceConditionVariable = new ConditionVariable(false);
        GoogleDriveServiceConnection serviceConnection = new GoogleDriveServiceConnection(serviceConditionVariable, backupWaiter);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(new Intent(context, GoogleDriveService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        Intent intent = new Intent(context, GoogleDriveService.class);
        // Without a current user, only a log line is written and no delete intent is sent; the
        // file and storage cleanup below still runs.
        if (App.me == null) {
            Log.i(decodedStrings[0]);
        } else {
            intent.putExtra(decodedStrings[4], GoogleDriveService.getAccountName());
            intent.putExtra(decodedStrings[3], App.me.jabber_id);
            intent.setAction(decodedStrings[1]);
            // The start is handed to ServiceStarter on a background executor, together with
            // serviceConditionVariable, rather than made on this thread.
            AsyncExecutors.execute(new ServiceStarter(serviceConditionVariable, context, intent));
            if (isKitKatOrGreater) {
                Log.i(decodedStrings[0]);
            }
        }
        File filesDir = context.getFilesDir();
        for (String file : context.fileList()) {
            if (isKitKatOrGreater) {
                break;
            }
        }
        MessageSender.cleanFilesDir(filesDir);
        AsyncExecutors.execute(new LogRunnable());
        String str = Environment.getExternalStorageState();
        Log.i(decodedStrings[2] + str);
        // External storage is cleared only when App.isDefaultFlavor accepts the storage state
        // logged just above.
        if (App.isDefaultFlavor(str)) {
            App.messageStore.clearExternalStorage();
        }
        App.sendPing();
        // Messaging stops before the task is queued. The task then receives both condition
        // variables, the waiter, the context and the resolver.
        App.stopMessaging();
        AsyncExecutors.executeTask(new DeleteAccountTask(serviceConditionVariable, conditionVariable, backupWaiter, context, resolver), new Void[0]);
    }

    /**
     * Package-level entry point to the private wipe.
     */
    static void performAccountWipe(Context context, AddressResolver resolver) {
        wipeAccountData(context, resolver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(decodedStrings[5]);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(LayoutUtils.inflate(getLayoutInflater(), R.layout.delete_account_confirmation, null, false));
        findViewById(R.id.delete_submit).setOnClickListener(new DeleteAccountClickListener(this));
        // The Drive warning stays visible only when the service is configured and has an account
        // name.
        if (!GoogleDriveService.isConfigured() || GoogleDriveService.getAccountName() == null) {
            findViewById(R.id.delete_gdrive_account_confirm_warning).setVisibility(View.GONE);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.delete_account_processing));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;
            case 2:
                dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.register_check_connectivity, new Object[]{getString(R.string.connectivity_self_help_instructions)})).setPositiveButton(R.string.ok, new DeleteAccountDialogListener3(this)).create();
                break;
            case 3:
                dialog = new AlertDialog.Builder(this).setMessage(R.string.delete_account_failed).setPositiveButton(R.string.ok, new DeleteAccountFailedListener(this)).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending what=0 messages so they are not handled after the activity is destroyed.
        this.handler6.removeMessages(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the home item, which finishes the screen.
        boolean z = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    @Override
    protected void onPause() {
        super.onPause();
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        // Flag values 3 and 6 keep this screen. Any other value, for example 0, is logged, opens
        // Main and finishes this activity.
        int existingAccountStatus = App.getStoredFlag(this);
        if (existingAccountStatus == 3 || existingAccountStatus == 6) {
            return;
        }
        Log.e(decodedStrings[7] + existingAccountStatus);
        startActivity(new Intent(this, Main.class));
        finish();
    }
}
