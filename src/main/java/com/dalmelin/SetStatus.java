/*
 * Runs the screen where the user picks, adds, edits and deletes saved status lines and sends the
 * chosen one. A static list of statuses is loaded from one serialized string in app storage, or
 * filled from a resource array, and backs a StatusAdapter. Changes arrive through onActivityResult
 * and the context and options menus. Sending goes through setStatus, which keeps the text in
 * pendingStatus, shows a progress dialog and arms a 32-second timeout message. applyPendingStatus
 * then moves the text into App.appVersion, and the static instance field tracks the live screen
 * between onCreate and onDestroy.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.fieldstats.ScreenView;
import com.lanvedor.fieldstats.StatKey;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SetStatus extends DialogToastActivity implements BroadcastListener {
    /**
     * Replies to requestStatusUpdates arrive on this handler, which hands them to
     * StatusRetrieveCallback on the looper of the thread that built the activity.
     */
    private final Handler  messageHandler   = new Handler( new StatusRetrieveCallback(this));
    /**
     * Bound to the main looper. setStatus posts message 0 on it with a delay, and
     * applyPendingStatus and cancelStatusTimeout remove any queued 0; what messages 0 and 1 do is
     * decided by StatusTimeoutHandler.
     */
    private final Handler  timeoutHandler   = new StatusTimeoutHandler( this, Looper.getMainLooper() );

    StatusAdapter          statusAdapter;
    TextEmojiLabel         statusLabel;
    private View           statusLayout;
    /**
     * Text handed to setStatus that applyPendingStatus has not yet published; null when nothing is
     * waiting, which applyPendingStatus reports through a log line.
     */
    private String         pendingStatus      = null;
    /**
     * Static, so the list is shared with helper classes and outlives a single activity object;
     * each onCreate reassigns it from storage or from defaultStatuses.
     */
    static ArrayList       statuses;
    /**
     * Position of the row being edited, or -1 for none. onActivityResult replaces a row only at a
     * non-negative index, and deleting a row resets it to -1.
     */
    static int             selectedIndex;
    /**
     * Request codes compared in onActivityResult: code 0 inserts a new status at the top, and code
     * 2 replaces the selected row; both then send the text.
     */
    static int             addRequestCode;
    static int             editRequestCode;
    /**
     * Most recently created screen; onDestroy clears it only if it still points at that screen.
     */
    private static SetStatus   instance;
    private static final String[] strings;
    // Decodes the string table.
    static {
        // Each pass turns string into a char array and XORs every char with one of five keys
        // picked by its index modulo 5. The result is interned and passed through GB.StartApp, and
        // the state switch below stores it in the next slot of as.
        String[] as = new String[8];
        int i = 0;
        String[] stringArray = as;
        String string = "";
        int state = -1;
        while (true) {
            char[] cArray = string.toCharArray();
            for (int i2 = cArray.length, i3 = 0; i2 > i3; ++i3) {
                char c = cArray[i3];
                int key;
                switch (i3 % 5) {
                    case 0: {
                        key = 49;
                        break;
                    }
                    case 1: {
                        key = 56;
                        break;
                    }
                    case 2: {
                        key = 3;
                        break;
                    }
                    case 3: {
                        key = 64;
                        break;
                    }
                    default: {
                        key = 85;
                        break;
                    }
                }
                cArray[i3] = (char)(c ^ key);
            }
            String string3 = new String(cArray).intern();
            string3 = GB.StartApp(string3);
            // state starts at -1, so the default branch fills slot 0 and each later case fills the
            // next slot. Case 6 fills slot 7, publishes the array and sets the other static start
            // values, and the outer break ends the loop.
            switch (state) {
                default: {
                    stringArray[i] = string3;
                    string = "";
                    i = 1;
                    stringArray = as;
                    state = 0;
                    continue;
                }
                case 0: {
                    stringArray[i] = string3;
                    string = "";
                    i = 2;
                    stringArray = as;
                    state = 1;
                    continue;
                }
                case 1: {
                    stringArray[i] = string3;
                    string = "";
                    i = 3;
                    stringArray = as;
                    state = 2;
                    continue;
                }
                case 2: {
                    stringArray[i] = string3;
                    i = 4;
                    stringArray = as;
                    string = "";
                    state = 3;
                    continue;
                }
                case 3: {
                    stringArray[i] = string3;
                    i = 5;
                    string = "";
                    state = 4;
                    stringArray = as;
                    continue;
                }
                case 4: {
                    stringArray[i] = string3;
                    i = 6;
                    string = "";
                    state = 5;
                    stringArray = as;
                    continue;
                }
                case 5: {
                    stringArray[i] = string3;
                    i = 7;
                    string = "";
                    state = 6;
                    stringArray = as;
                    continue;
                }
                case 6: {
                    stringArray[i] = string3;
                    strings = stringArray;
                    selectedIndex = -1;
                    instance = null;
                    addRequestCode = 0;
                    editRequestCode = 2;
                    break;
                }
            }
            break;
        }
    }

    // Accessors used by the helper classes of this screen.
    static void accessApplyPendingStatus(SetStatus setStatus) {
        setStatus.applyPendingStatus();
    }

    static void accessCancelStatusTimeout(SetStatus setStatus) {
        setStatus.cancelStatusTimeout();
    }

    static View accessStatusLayout(SetStatus setStatus) {
        return setStatus.statusLayout;
    }

    static void accessSaveStatuses(SetStatus setStatus) {
        setStatus.saveStatuses();
    }

    /**
     * Joins the statuses with newlines and writes them as a single serialized String to the
     * private file strings[0]; mode 0 is Context.MODE_PRIVATE, which replaces the old content. For
     * ["a", "b"] the builder holds "a\nb\n", and the trailing newline is removed to give "a\nb".
     * An IOException is only printed, and the stream is handed to closeQuietly in finally whether
     * or not writing succeeded.
     */
    private void saveStatuses() {
        ObjectOutputStream objectOutputStream;
        boolean bl = DialogToastActivity.debugMode;
        objectOutputStream = null;

        try {
            objectOutputStream = new ObjectOutputStream( App.getApplication().openFileOutput(strings[0], 0));
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<String> iterator = statuses.iterator();
            while (iterator.hasNext()) {
                stringBuilder.append(iterator.next()).append("\n");
                if (bl) {
                    break;
                }
            }
            if (stringBuilder.length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            objectOutputStream.writeObject(stringBuilder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            BitmapUtils.closeQuietly((Closeable)objectOutputStream);
        }
    }

    /**
     * Returns true only when the status file exists and its serialized String was read. The text
     * is split on newlines and empty pieces are dropped, so "a\n\nb" gives [a, b]. On a missing
     * file or a failed read, statuses is left as it was and false tells onCreate to fall back to
     * defaultStatuses. ClassNotFoundException is logged as a warning and IOException as an error.
     */
    private boolean loadStatuses() {
        ObjectInputStream objectInputStream;
        boolean bl = DialogToastActivity.debugMode;
        objectInputStream = null;

        try {
            if (new File( this.getFilesDir(), GB.ChangeFile( strings[2]) ).exists()) {
                objectInputStream = new ObjectInputStream(this.openFileInput(strings[4]));
                String string = (String)objectInputStream.readObject();
                statuses = new ArrayList();
                for (String string2 : string.split("\n")) {
                    if (string2.length() > 0) {
                        statuses.add(string2);
                    }
                    if (bl) break;
                }
                boolean bl2 = true;
                return bl2;
            }
        } catch (ClassNotFoundException classNotFoundException) {
            Log.warnWithException( strings[3], classNotFoundException);
        } catch (IOException iOException) {
            Log.errorException(iOException);
        } finally {
            BitmapUtils.closeQuietly((Closeable)objectInputStream);
        }
        return false;
    }

    /**
     * Counts the update in field stats and drops the queued timeout message 0. If a status is
     * pending, it publishes it as App.appVersion, which both screens show in their status labels,
     * then clears it and sends message 1. Because of the clear, a second call finds null and only
     * logs strings[5].
     */
    private void applyPendingStatus() {
        FieldStatsLogger.logEventInt( App.getApplication(), StatKey.STATUS_UPDATE_C, 1);
        timeoutHandler.removeMessages(0);
        if (pendingStatus != null) {
            App.appVersion = pendingStatus;
            pendingStatus = null;
            timeoutHandler.sendEmptyMessage(1);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        Log.e( strings[5]);
    }

    /**
     * Removes the delayed timeout and sends message 0 at once, so StatusTimeoutHandler runs its
     * message-0 handling now instead of after the delay.
     */
    private void cancelStatusTimeout() {
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendEmptyMessage(0);
    }

    /**
     * Among the BroadcastListener callbacks in this class only onSelect does anything; the others
     * have empty bodies.
     */
    @Override
    public void onDelete(String string) {
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onRename(String string) {
    }

    /**
     * runOnUiThread runs the StatusRefreshTask at once when already on the UI thread and posts it
     * there otherwise, so a call from any thread can update views.
     */
    @Override
    public void onSelect(String status) {
        runOnUiThread(new StatusRefreshTask( this, status));
    }

    @Override
    public void onSelectAll(Collection collection) {
    }

    @Override
    public void onShare(String string) {
    }

    /**
     * Builds a new list from the R.array.default_statuses resource, in array order; onCreate uses
     * it when no saved statuses could be loaded.
     */
    public ArrayList defaultStatuses() {
        boolean bl2 = DialogToastActivity.debugMode;
        ArrayList list = new ArrayList();
        TypedArray typedArray = this.getResources().obtainTypedArray(R.array.default_statuses);
        int n = 0;
        do {
            if (n >= typedArray.length()) {
                break;
            }
            list.add(typedArray.getString(n));
            ++n;
        } while (!bl2);
        return list;
    }

    /**
     * Only RESULT_OK results are used, and the text comes from the extra named strings[7]. With
     * addRequestCode the text goes to position 0 and is sent. Any other code overwrites the row at
     * selectedIndex when one is selected; for example, an index of 2 replaces the third row in
     * place. Only editRequestCode also sends the text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String status = data.getStringExtra( strings[7]);
            if (requestCode == addRequestCode) {
                statuses.add(0, status);
                setStatus(status);
            } else {
                if (selectedIndex >= 0) {
                    statuses.remove(selectedIndex);
                    statuses.add(selectedIndex, status);
                }
                if (requestCode == editRequestCode) {
                    setStatus(status);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The menu info carries the position of the long-pressed row, which is an index into
        // statuses because the adapter is built on that same list.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo();
        switch (menuItem.getItemId()) {
            // Item id 1 is the delete entry added in onCreateContextMenu. The row is removed and
            // the selection cleared, so onActivityResult cannot reuse a stale index. The adapter
            // is then refreshed and the list saved; every id returns true.
            case 1: {
                statuses.remove(menuInfo.position);
                selectedIndex = -1;
                statusAdapter.notifyDataSetChanged();
                saveStatuses();
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i( strings[1]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.setstatus);
        FieldStatsEvent.report(ScreenView.STATUS_VIEWS);
        statusLayout = findViewById(R.id.status_layout);
        // Outside test mode the current status is requested, which also swaps in the small
        // progress bar.
        if (!App.isTestMode) {
            requestStatusUpdates();
        }
        // The status area is clickable only in test or debug mode.
        if (App.isTestMode || DialogToastActivity.debugMode) {
            statusLayout.setOnClickListener(new StatusClickListener( this));
        }
        statusLabel = (TextEmojiLabel) findViewById(R.id.status_tv);
        // Shows the last known status text until an update arrives.
        statusLabel.setEmojiText(App.appVersion);
        // statuses has to be assigned before the adapter below is built on it.
        if (!loadStatuses()) {
            statuses = defaultStatuses();
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.list_empty));
        statusAdapter = new StatusAdapter( this,  this, R.id.status_row, statuses);
        listView.setAdapter(statusAdapter);
        listView.setOnItemClickListener(new StatusItemClickListener( this));
        this.registerForContextMenu(listView);
        // Added here and removed in onDestroy, so broadcasts stop once the screen is destroyed.
        App.addListener((BroadcastListener) this);
        instance = this;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        // Group 0, item id 1, order 0; onContextItemSelected treats id 1 as delete.
        contextMenu.add(0, 1, 0, this.getString(R.string.delete_status));
    }

    /**
     * Dialog ids 0 and 1 are non-cancelable indeterminate progress dialogs created through
     * ProgressDialog.show. Id 2 is the progress dialog setStatus shows while sending, and id 3
     * confirms deleting all statuses. Id 50 is an EmojiEditTextDialog built with App.appVersion
     * and a StatusSaveListener, and any other id goes to the superclass.
     */
    @Override
    public Dialog onCreateDialog(int n) {
        Dialog dialog;
        switch (n) {
            case 0: {
                dialog = ProgressDialog.show(this, this.getString(R.string.status_update_dialog_title), this.getString(R.string.status_update_dialog_message), true, false);
                break;
            }
            case 2: {
                ProgressDialog dialog1 = new ProgressDialog(this);
                dialog = dialog1;
                dialog1.setMessage(this.getString(R.string.status_update_dialog_title));
                dialog1.setIndeterminate(true);
                dialog1.setCancelable(false);
                break;
            }
            case 1: {
                dialog = ProgressDialog.show(this, this.getString(R.string.status_retrieve_dialog_title), this.getString(R.string.status_retrieve_dialog_message), true, false);
                break;
            }
            case 3: {
                dialog = new AlertDialog.Builder(this).setMessage(R.string.delete_all_confirm).setPositiveButton(R.string.delete_all, new DeleteAllClickListener(this)).setNegativeButton(R.string.cancel, null).create();
                break;
            }
            case 50: {
                StatusSaveListener statusSaveListener = new StatusSaveListener(this);
                dialog = new EmojiEditTextDialog(this, R.string.add_status, App.appVersion, statusSaveListener, GB.getMaxStatusLength(), 0, R.string.no_empty_status);
                break;
            }
            default: {
                dialog = super.onCreateDialog(n);
            }
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the delete-all entry handled in onOptionsItemSelected.
        menu.add(0, 0, 0, R.string.delete_all).setIcon(R.drawable.ic_menu_delete);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.removeListener((BroadcastListener) this);
        // A newer screen may already have set instance, so it is cleared only when it still refers
        // to this one.
        if (instance == this) {
            instance =null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean bl = false;
        switch (menuItem.getItemId()) {
            // With an empty list, onIndexChanged gets the no_statuses_to_delete string and no
            // dialog opens; otherwise dialog 3 asks for confirmation. The home button finishes the
            // screen.
            case 0: {
                if (statuses.size() == 0) {
                    onIndexChanged(R.string.no_statuses_to_delete);
                    if (!DialogToastActivity.debugMode) {
                        bl = true;
                        break;
                    }
                }
                showDialog(3);
                bl = true;
                break;
            }
            case android.R.id.home: {
                finish();
                bl = true;
                break;
            }
            default: {
                bl = super.onOptionsItemSelected(menuItem);
            }
        }
        return bl;
    }

    /**
     * Shows the small progress bar in place of the more button, then sends
     * App.getLastActivityTime() joined with strings[6]. The Messenger wraps messageHandler, so the
     * reply reaches StatusRetrieveCallback.
     */
    public void requestStatusUpdates() {
        findViewById(R.id.progressbar_small).setVisibility(View.VISIBLE);
        findViewById(R.id.round_more_btn).setVisibility(View.GONE);
        App.sendViaMessenger(App.getLastActivityTime() + strings[6], 0L, new Messenger(messageHandler));
    }

    /**
     * Shows dialog 2 and stores the text in pendingStatus before the send starts. If
     * App.sendStatusWithCallbacks returns false, cancelStatusTimeout sends message 0 right away.
     * In both cases message 0 is then posted to run after 32000 ms, unless applyPendingStatus or
     * cancelStatusTimeout removes it first.
     */
    public void setStatus(String string) {
        this.showDialog(2);
        this.pendingStatus = string;
        if (!App.sendStatusWithCallbacks(string, new StatusSetCallback(this), new SetStatusListener(this), new SetStatusErrorCallback(this))) {
            this.cancelStatusTimeout();
        }
        timeoutHandler.sendEmptyMessageDelayed(0, 32000L);
    }

}
