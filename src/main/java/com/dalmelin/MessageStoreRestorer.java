/*
 * Drives restoring or setting up the message store for one activity, showing dialogs by numeric id
 * and starting background work. checkAndRestore asks the store for its backup count and either
 * shows dialog 103 or goes straight to startRestoreProcess. startRestoreProcess reads the stored
 * jid, sends the user to RegisterPhone when there is none, and otherwise starts the app services
 * and then runs a message-store task or an UploadTask, with a delayed handler message as the other
 * outcome. createDialog builds the dialogs for every id used here, and the listener classes reach
 * private state through the static accessors. Subclasses supply the progress, finish and start
 * hooks.
 */
package com.dalmelin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;
import com.dalmelin.messaging.MessageService;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An instance is tied to one Activity for its lifetime; the activity is held strongly here but
 * only weakly by the handler.
 */
public abstract class MessageStoreRestorer
{
    /**
     * Seventeen fragments built in the static block; indexes 0 to 16 are used by the log calls
     * below.
     */
    private static final String[] logStrings;

    /**
     * pendingRef and progressDialog are static, so every restorer in the process shares them;
     * busy, both callbacks, migrating, the activity and the handler belong to each instance.
     * progressDialog is overwritten each time dialog 100 is created.
     */
    private static final AtomicReference pendingRef;    protected static SearchKeyBlockingProgressDialog progressDialog;    private final AtomicBoolean busy;    private final LoadCallback noRestoreCallback;    private final LoadCallback restoreCallback;    protected boolean migrating;    private final Activity activity;    private final DialogHandler handler;

    public MessageStoreRestorer(final Activity activity) {
        this.busy = new AtomicBoolean(false);
        // Both callbacks are created once and reused by canRestore, which picks one by its flag.
        this.restoreCallback = new RestoreListener(this);
        this.noRestoreCallback = new StatusCallbacks(this);
        this.migrating = false;
        this.activity = activity;
        // The handler runs on the main looper and holds the activity through a WeakReference, so a
        // delayed message does not keep a finished activity reachable through the handler.
        this.handler = new DialogHandler(Looper.getMainLooper(), new WeakReference<>(activity), null);
    }

    /**
     * Shared builder for dialogs 200 and 201: it cannot be cancelled and has Retry and
     * Do-not-restore buttons whose listeners both receive requestCode.
     */
    private Dialog createRetryDialog(final int requestCode, final int textId) {
        return new AlertDialog.Builder(this.activity).setMessage(textId).setCancelable(false).setPositiveButton(R.string.retry, new DismissDialogListener2(this, requestCode)).setNegativeButton(R.string.msg_store_do_not_restore, new DialogRetryListener(this, requestCode)).create();
    }

    /**
     * Package-level accessors that let the listener classes reach this restorer's private and
     * static state.
     */
    static AtomicReference getPendingRef() {
        return MessageStoreRestorer.pendingRef;
    }

    static AtomicBoolean getBusy(final MessageStoreRestorer msgRestorer) {
        return msgRestorer.busy;
    }

    static DialogHandler getHandler(final MessageStoreRestorer msgRestorer) {
        return msgRestorer.handler;
    }

    static Activity getActivity(final MessageStoreRestorer msgRestorer) {
        return msgRestorer.activity;
    }

    /**
     * Subclass hooks for a progress value, the final outcome and starting a restore; none of them
     * is called within this class.
     */
    protected abstract void onRestoreProgress(final int p0);

    protected abstract void onRestoreFinished(final boolean p0);

    protected abstract void startRestore();

    protected void setMigrating(final boolean migrating) {
        this.migrating = migrating;
    }

    /**
     * b asks for the restore task to run in the message store, and b2 marks the no-backup path
     * taken from checkAndRestore; the log line records migrating, b and b2.
     */
    protected void startRestoreProcess(final boolean b, final boolean b2) {
        Log.i(new StringBuilder().append(MessageStoreRestorer.logStrings[2]).append(this.migrating).append(MessageStoreRestorer.logStrings[4]).append(b).append(MessageStoreRestorer.logStrings[3]).append(b2 ? MessageStoreRestorer.logStrings[1] : MessageStoreRestorer.logStrings[5]).toString());
        // Dialog 100 is shown only off the no-backup path, while the activity is not finishing,
        // and when not migrating or b is set; migrating with b false shows nothing, for example.
        if (!b2 && !this.activity.isFinishing() && (!this.migrating || b)) {
            this.activity.showDialog(100);
        }
        // jabber_id is replaced with the jid read from stored credentials, whatever readMe
        // returned for it.
        final App.Me read = App.readMe(this.activity);
        read.jabber_id = App.readStoredJid(App.getApplication());
        // Without a stored jid, retry count 1 is saved, RegisterPhone is launched and this
        // activity finishes, so no services are started.
        if (read.jabber_id == null) {
            Log.e(MessageStoreRestorer.logStrings[6]);
            App.saveRetryCount(this.activity, 1);
            this.activity.startActivity(new Intent(this.activity, RegisterPhone.class));
            this.activity.finish();
        }
        else {
            // App.me is published only after jabber_id has been filled in, and the services and
            // MessageService start before any store work.
            App.me = read;
            App.isUpgraded = false;
            Log.i(MessageStoreRestorer.logStrings[0]);
            App.bindMessageService(this.activity.getApplication());
            App.startServices();
            MessageService.launch(App.getApplication());
            int result = 0;
            // runTask's int result picks the path: 0, which is also the value when b is false,
            // starts UploadTask in the background, and any other value leads to the delayed
            // handler message.
            if (b) {
                result = App.messageStore.runTask(App.messageStore.createTask(new UiThreadPostRunnable(this, b, b2), new UiThreadLogTask(this)));
            }
            if (result == 0) {
                // UploadTask receives b, b2 and the value migrating holds at this moment.
                AsyncExecutors.executeTask(new UploadTask(this, b, this.migrating, b2), new Object[0]);
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            // Message 1 reaches the main-looper handler after 32000 ms, that is 32 seconds.
            this.handler.sendEmptyMessageDelayed(1, 32000L);
        }
    }

    /**
     * Returns the dialog for an id, or null for any id not listed here; all dialogs except 101 and
     * 108 are made non-cancelable.
     */
    protected Dialog createDialog(final int n) {
        Object o = null;
        final SearchKeyBlockingProgressDialog searchKeyBlockingProgressDialog;
        switch (n) {
            case 100: {
                Log.i(MessageStoreRestorer.logStrings[15]);
                // Dialog 100 is a determinate progress dialog with style 1, stored in the static
                // progressDialog.
                MessageStoreRestorer.progressDialog = new SearchKeyBlockingProgressDialog(this.activity);
                MessageStoreRestorer.progressDialog.setTitle(this.activity.getString(R.string.msg_store_migrate_title));
                MessageStoreRestorer.progressDialog.setMessage(this.activity.getString(R.string.msg_store_migrate_message));
                MessageStoreRestorer.progressDialog.setIndeterminate(false);
                MessageStoreRestorer.progressDialog.setCancelable(false);
                MessageStoreRestorer.progressDialog.setProgressStyle(1);
                return MessageStoreRestorer.progressDialog;
            }
            case 105: {
                Log.i(MessageStoreRestorer.logStrings[13]);
                // The message joins the lost-data string and the restore-due-to-error string with
                // a space.
                final String string = this.activity.getString(R.string.msg_store_lost_due_to_previous_error) + " " + this.activity.getString(R.string.msg_store_creation_backup_message_restore_due_to_error);
                return new AlertDialog.Builder(this.activity).setTitle(R.string.msg_store_backup_found_title).setMessage(string).setPositiveButton(R.string.msg_store_restore_db, new ConfirmDialogListener(this)).setNegativeButton(R.string.msg_store_do_not_restore, new DialogSwitchClickListener(this)).setCancelable(false).create();
            }
            case 107: {
                Log.i(MessageStoreRestorer.logStrings[12]);
                // The second half of the message depends on whether removable storage is present.
                final String string2 = this.activity.getString(R.string.msg_store_lost_due_to_previous_error) + " " + this.activity.getString(App.hasRemovableStorage() ? R.string.msg_store_media_card_not_found_ask_retry : R.string.msg_store_media_card_not_found_ask_retry_shared_storage);
                return new AlertDialog.Builder(this.activity).setTitle(R.string.alert).setMessage(string2).setPositiveButton(R.string.retry, new RetryDialogClickListener2(this)).setNegativeButton(R.string.skip, new RemoveDialogClickListener4(this)).setCancelable(false).create();
            }
            case 103: {
                Log.i(MessageStoreRestorer.logStrings[11]);
                return new AlertDialog.Builder(this.activity).setTitle(R.string.msg_store_backup_found).setMessage(this.activity.getString(R.string.msg_store_creation_backup_message)).setPositiveButton(R.string.yes, new RemoveDialogClickListener3(this)).setNegativeButton(R.string.no, new DialogSwitchListener(this)).setCancelable(false).create();
            }
            case 104: {
                Log.i(MessageStoreRestorer.logStrings[7]);
                // Dialog 104 is an indeterminate wait dialog built fresh each time and not stored.
                searchKeyBlockingProgressDialog = new SearchKeyBlockingProgressDialog(this.activity);
                searchKeyBlockingProgressDialog.setTitle(this.activity.getString(R.string.register_xmpp_title));
                searchKeyBlockingProgressDialog.setMessage(this.activity.getString(R.string.register_wait_message));
                searchKeyBlockingProgressDialog.setIndeterminate(true);
                searchKeyBlockingProgressDialog.setCancelable(false);
                return searchKeyBlockingProgressDialog;
            }
            case 106: {
                // Dialog 106 is the last confirmation before skipping the restore; compared with
                // 105 its buttons are swapped, with do-not-restore as the positive button.
                return new AlertDialog.Builder(this.activity).setTitle(R.string.msg_store_confirm).setMessage(this.activity.getString(R.string.msg_store_last_confirmation_not_to_restore)).setPositiveButton(R.string.msg_store_do_not_restore, new ErrorDialogClickListener(this)).setNegativeButton(R.string.msg_store_restore_db, new ConfirmDialogClickListener(this)).setCancelable(false).create();
            }
            case 108: {
                Log.i(MessageStoreRestorer.logStrings[14]);
                // The OK button has a null listener, so clicking it only dismisses the dialog.
                return new AlertDialog.Builder(this.activity).setTitle(R.string.alert).setMessage(this.activity.getString(R.string.msg_store_error_not_restored)).setPositiveButton(R.string.ok, null).create();
            }
            case 200: {
                Log.i(MessageStoreRestorer.logStrings[9]);
                return this.createRetryDialog(200, R.string.msg_store_unable_to_start_restore_no_connectivity);
            }
            case 201: {
                Log.i(MessageStoreRestorer.logStrings[8]);
                return this.createRetryDialog(201, R.string.msg_store_unable_to_start_restore_process);
            }
            case 101: {
                Log.i(MessageStoreRestorer.logStrings[10]);
                // Dialog 101 reports an error, and its OK listener receives this restorer.
                final AlertDialog create = new AlertDialog.Builder(this.activity)
                        .setTitle(R.string.alert)
                        .setMessage(this.activity.getString(R.string.msg_store_error_found))
                        .setPositiveButton(R.string.ok, new DialogFinishListener(this)).create();
                return create;
            }
        }
        // o is never assigned, so any unlisted id returns null.
        return (Dialog)o;
    }

    protected void startRestoreNow(final boolean b) {
        // Always takes the backup path with b2 false, so dialog 100 can be shown.
        this.startRestoreProcess(b, false);
    }

    protected void checkAndRestore() {
        // A positive backup count shows dialog 103 to ask the user; a count of zero or below goes
        // to the no-backup path with b false and b2 true.
        final int n = App.messageStore.getBackupCount();
        Log.i(MessageStoreRestorer.logStrings[16] + n);
        if (n > 0) {
            this.activity.showDialog(103);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        this.startRestoreProcess(false, true);
    }

    public final boolean canRestore(final boolean b) {
        // Hands the restore or no-restore callback to App.requestLoad and returns its result.
        return App.requestLoad(b ? this.restoreCallback : this.noRestoreCallback);
    }

    static {
        // Fills 17 slots: each pass XORs the characters of encoded with a key picked by index
        // modulo 5, passes the interned result through GB.StartApp and stores it at index. Step -1
        // writes slot 0, steps 0 to 14 write slots 1 to 15, and step 15 writes slot 16 and exits.
        final String[] array = new String[17];
        String encoded = "";
        int step = -1;
        int index = 0;
        while (true) {
            final char[] charArray = encoded.toCharArray();
            final int length = charArray.length;
            for (int pos = 0; length > pos; pos++) {
                final char c = charArray[pos];
                int key;
                switch (pos % 5) {
                    case 0: {
                        key = 84;
                        break;
                    }
                    case 1: {
                        key = 17;
                        break;
                    }
                    case 2: {
                        key = 109;
                        break;
                    }
                    case 3: {
                        key = 34;
                        break;
                    }
                    default: {
                        key = 85;
                        break;
                    }
                }
                charArray[pos] = (char)(key ^ c);
            }
            final String decoded = GB.StartApp(new String(charArray).intern());
            switch (step) {
                case 0: {
                    array[index] = decoded;
                    encoded = "";
                    index = 2;
                    step = 1;
                    continue;
                }
                case 1: {
                    array[index] = decoded;
                    encoded = "";
                    index = 3;
                    step = 2;
                    continue;
                }
                case 2: {
                    array[index] = decoded;
                    encoded = "";
                    index = 4;
                    step = 3;
                    continue;
                }
                case 3: {
                    array[index] = decoded;
                    encoded = "";
                    index = 5;
                    step = 4;
                    continue;
                }
                case 4: {
                    array[index] = decoded;
                    encoded = "";
                    index = 6;
                    step = 5;
                    continue;
                }
                case 5: {
                    array[index] = decoded;
                    encoded = "";
                    index = 7;
                    step = 6;
                    continue;
                }
                case 6: {
                    array[index] = decoded;
                    encoded = "";
                    index = 8;
                    step = 7;
                    continue;
                }
                case 7: {
                    array[index] = decoded;
                    encoded = "";
                    index = 9;
                    step = 8;
                    continue;
                }
                case 8: {
                    array[index] = decoded;
                    encoded = "";
                    index = 10;
                    step = 9;
                    continue;
                }
                case 9: {
                    array[index] = decoded;
                    encoded = "";
                    index = 11;
                    step = 10;
                    continue;
                }
                case 10: {
                    array[index] = decoded;
                    encoded = "";
                    index = 12;
                    step = 11;
                    continue;
                }
                case 11: {
                    array[index] = decoded;
                    encoded = "";
                    index = 13;
                    step = 12;
                    continue;
                }
                case 12: {
                    array[index] = decoded;
                    encoded = "";
                    index = 14;
                    step = 13;
                    continue;
                }
                case 13: {
                    array[index] = decoded;
                    encoded = "";
                    index = 15;
                    step = 14;
                    continue;
                }
                case 14: {
                    array[index] = decoded;
                    encoded = "";
                    index = 16;
                    step = 15;
                    continue;
                }
                case 15: {
                    array[index] = decoded;
                    break;
                }
                default: {
                    array[index] = decoded;
                    encoded = "";
                    index = 1;
                    step = 0;
                    continue;
                }
            }
            break;
        }
        logStrings = array;
        // pendingRef starts holding null and progressDialog starts null, both shared by the whole
        // class.
        pendingRef = new AtomicReference(null);
        MessageStoreRestorer.progressDialog = null;
    }
}
