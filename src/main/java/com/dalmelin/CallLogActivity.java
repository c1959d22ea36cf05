/*
 * Shows one contact's call history: a header with avatar, name and presence status above a list of
 * the calls named in the launching intent. onCreate resolves each passed key to a MediaAttachment
 * through App.messageStore, hands the list to CallLogAdapter and titles it by the first call's
 * day. It then runs loadContact, which fills the header and starts an AvatarLoadTask. Registration
 * as a BroadcastListener lets contact changes reload the header, and the options menu opens a
 * conversation, deletes the listed calls, or blocks and unblocks through BlockListManager. Intent
 * extra keys and log lines come from saStrings.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CallLogActivity extends DialogToastActivity implements BroadcastListener {

/**
 * Twelve entries, set once by the static initializer: indices 0, 2, 4, 5, 6, 10 and 11 serve as
 * intent extra keys, and 1, 3, 7, 8 and 9 as log lines.
 */
private static final String[] saStrings;

private ImageView photoView;

private ContactRecord contact;

private CallLogAdapter adapter;

private ListView listView;

/**
 * loadContact cancels the previous task before replacing it, and onDestroy cancels the last one.
 */
private AvatarLoadTask loadTask;

/**
 * Stays null when the intent carried no call list; the clear-log action then does nothing.
 */
private ArrayList calls;

/**
 * The view that updateHeaderPosition slides as the list scrolls in landscape.
 */
private View header;

public static int getCallIcon(MediaAttachment messageVar) {
        // Outgoing calls get call_out; other calls get call_inc when width is above 0, and
        // call_missed otherwise.
        return messageVar.holder.outgoing ? R.drawable.call_out : messageVar.width > 0 ? R.drawable.call_inc : R.drawable.call_missed;
    }

    /**
     * Static accessor so code outside the class can reach the private photo view.
     */
    static ImageView getPhotoView(CallLogActivity callLogActivity) {
        return callLogActivity.photoView;
    }

    public static String formatByteCount(long bytes, Context context) {
        // Scales by 1024 until the value is at most 1024 or the unit reaches GB. For example,
        // 5,000,000 bytes becomes 4882.8 after one division and 4.77 after two, formatted with the
        // MB string.
        boolean flag = DialogToastActivity.controlFlag;
        double d = (double) bytes;
        int unit = 0;
        while (unit < 3 && d > 1024.0d) {
            d /= 1024.0d;
            unit++;
            // With controlFlag set, the loop stops after the first division.
            if (flag) {
                break;
            }
        }
        int resId;
        switch (unit) {
            case 0:
                // Values up to 1024, including exactly 1024, stay in bytes and use the plural form
                // chosen by the byte count.
                return String.format(App.localeManager.getPlural(R.plurals.network_usage_byte_count_bytes, (int) bytes), new Object[]{Long.valueOf(bytes)});
            case 1:
                resId = R.string.network_usage_byte_count_kb_short;
                if (flag) {
                    break;
                }
                return String.format(context.getString(resId), new Object[]{Double.valueOf(d)});
            case 2:
                break;
            // The unit is capped at 3, so 2^40 bytes reads as 1024 in the GB string rather than
            // moving to a larger unit.
            case 3:
                resId = R.string.network_usage_byte_count_gb;
                return String.format(context.getString(resId), new Object[]{Double.valueOf(d)});
            default:
                resId = 0;
                return String.format(context.getString(resId), new Object[]{Double.valueOf(d)});
        }
        resId = R.string.network_usage_byte_count_mb;
        if (!flag) {
            return String.format(context.getString(resId), new Object[]{Double.valueOf(d)});
        }
        resId = R.string.network_usage_byte_count_gb;
        return String.format(context.getString(resId), new Object[]{Double.valueOf(d)});
    }

    public static int getCallDescription(MediaAttachment messageVar) {
        // Follows the same three-way rule as getCallIcon, so an icon and its text always agree.
        return messageVar.holder.outgoing ? R.string.outgoing_call : messageVar.width > 0 ? R.string.incoming_call : R.string.conversations_most_recent_call_missed;
    }

    private void updateHeaderPosition() {
        // Only landscape (width greater than height) moves the header with the list; any other
        // shape pins it at top 0.
        int i = 0;
        boolean flag = DialogToastActivity.controlFlag;
        View childAt = this.listView.getChildAt(0);
        if (childAt != null) {
            if (this.listView.getWidth() > this.listView.getHeight()) {
                // While the first row is visible the header follows that row's top; once it
                // scrolls away the header parks at one pixel below minus its height.
                if (this.listView.getFirstVisiblePosition() == 0) {
                    i = childAt.getTop();
                    if (flag) {
                        i = (-this.header.getHeight()) + 1;
                    }
                } else {
                    i = (-this.header.getHeight()) + 1;
                }
                // offsetTopAndBottom takes a delta, so the current top is subtracted: a 200 px
                // header whose top is -50 and which must park at -199 is moved by -149.
                this.header.offsetTopAndBottom(i - this.header.getTop());
                if (!flag) {
                    return;
                }
            }
            // Outside landscape, any leftover offset is undone so the header sits at 0.
            if (this.header.getTop() != 0) {
                this.header.offsetTopAndBottom(-this.header.getTop());
            }
        }
    }

    /**
     * Static bridge that runs the private updateHeaderPosition for callers outside the class.
     */
    static void refreshHeader(CallLogActivity callLogActivity) {
        callLogActivity.updateHeaderPosition();
    }

    /** The call log of a contact's calls, as the calls tab opens it: the contact and the keys of the calls. */
    static Intent createIntent(Context context, String jid, ArrayList calls) {
        return new Intent(context, CallLogActivity.class).putExtra(saStrings[0], jid).putParcelableArrayListExtra(saStrings[4], calls);
    }

    /**
     * Static accessor for the contact that loadContact last resolved.
     */
    static ContactRecord getContact(CallLogActivity callLogActivity) {
        return callLogActivity.contact;
    }

    /**
     * Reads the contact under the same extra key that createIntent writes. It shows the default
     * avatar at once and sets name and status, then starts an async avatar load.
     */
    private void loadContact() {
        Log.i(saStrings[1]);
        this.contact = ChatListManager.getChat(getIntent().getStringExtra(saStrings[0]));
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.mid_avatar_size);
        // The default avatar is scaled to a square of mid_avatar_size pixels.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(this.contact.getDefaultAvatar(), dimensionPixelSize, dimensionPixelSize, true);
        if (createScaledBitmap != null) {
            this.photoView.setImageBitmap(createScaledBitmap);
        }
        ((TextEmojiLabel) findViewById(R.id.conversation_contact_name)).setContact(this.contact);
        ((TextView) findViewById(R.id.conversation_contact_status)).setText(this.contact.getPresenceText());
        // The earlier task is cancelled before the field is replaced, so a stale load stops while
        // the new one runs.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new AvatarLoadTask(this);
        AsyncExecutors.executeTask(this.loadTask, new Void[0]);
    }

    @Override
    public void onDone() {
        // Any completed change reloads the whole header unconditionally.
        loadContact();
    }

    @Override
    public void onSelect(String str) {
        // Reloads only when the string equals the intent extra under saStrings[6].
        if (str.equals(getIntent().getStringExtra(saStrings[6]))) {
            loadContact();
        }
    }

    @Override
    public void onSelectAll(Collection collection) {
    }

    @Override
    public void onDelete(String str) {
        // Reloads only when the string equals the intent extra under saStrings[11].
        if (str.equals(getIntent().getStringExtra(saStrings[11]))) {
            loadContact();
        }
    }

    @Override
    public void onRename(String str) {
        // Reloads only when the string equals the intent extra under saStrings[5].
        if (str.equals(getIntent().getStringExtra(saStrings[5]))) {
            loadContact();
        }
    }

    @Override
    public void onShare(String str) {
        // A match on the saStrings[10] extra refreshes only the status line, not the avatar or
        // name.
        if (str.equals(getIntent().getStringExtra(saStrings[10]))) {
            ((TextView) findViewById(R.id.conversation_contact_status)).setText(this.contact.getPresenceText());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        boolean flag = DialogToastActivity.controlFlag;
        Log.i(saStrings[3]);
        super.onCreate(bundle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.contact_call_log);
        this.listView = (ListView) findViewById(android.R.id.list);
        // The header row is added as non-selectable, so it does not react to list clicks.
        this.listView.addHeaderView(LayoutUtils.inflate(getLayoutInflater(), R.layout.contact_call_log_header, this.listView, false), null, false);
        this.header = findViewById(R.id.header);
        this.header.setClickable(true);
        // The scroll and layout listeners are attached before the adapter is set and the list is
        // filled.
        this.listView.setOnScrollListener(new CallLogScrollListener(this));
        this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new CallLogLayoutListener(this));
        this.photoView = (ImageView) findViewById(R.id.photo_btn);
        // The photo button is keyed by the intent extra under saStrings[2].
        this.photoView.setOnClickListener(new QuickContactClickListener(getIntent().getStringExtra(saStrings[2]), this));
        findViewById(R.id.call).setOnClickListener(new CallLogCloseListener(this));
        this.adapter = new CallLogAdapter(this, this);
        this.listView.setAdapter(this.adapter);
        ArrayList parcelableArrayListExtra = getIntent().getParcelableArrayListExtra(saStrings[4]);
        // Without a call list, calls stays null, the adapter gets nothing and no title is set.
        if (parcelableArrayListExtra != null) {
            this.calls = new ArrayList();
            Iterator it = parcelableArrayListExtra.iterator();
            while (it.hasNext()) {
                // Each parcel's info key is looked up in the message store; keys with no stored
                // message are skipped.
                MediaAttachment messageByKey = App.messageStore.getMessage(((ProtocolInfoParcelable) it.next()).info);
                if (messageByKey != null) {
                    this.calls.add(messageByKey);
                }
                if (flag) {
                    break;
                }
            }
            this.adapter.setCalls(this.calls);
            setTitle: {
                // The title follows the first call in the list; an empty result closes the
                // activity.
                if (!this.calls.isEmpty()) {
                    long messageTimestamp = App.getMessageTimestamp((MediaAttachment) this.calls.get(0));
                    TextView textView = (TextView) findViewById(R.id.calls_title);
                    if (DateUtils.isToday(messageTimestamp)) {
                        textView.setText(R.string.today);
                        if (!flag) {
                            break setTitle;
                        }
                    }
                    // Adding one day in milliseconds tests for yesterday: a call 26 hours ago
                    // lands 2 hours ago after the shift, so it is today and the title reads
                    // yesterday.
                    if (DateUtils.isToday(86400000L + messageTimestamp)) {
                        textView.setText(R.string.yesterday);
                        if (flag) {
                            textView.setText(DateUtils.formatDateTime(this, messageTimestamp, 16));
                        }
                    } else {
                        // Flag 16 is DateUtils.FORMAT_SHOW_DATE, so older calls show only a date.
                        textView.setText(DateUtils.formatDateTime(this, messageTimestamp, 16));
                    }
                } else {
                    // finish() only schedules closing; loadContact and listener registration below
                    // still run.
                    finish();
                }
            }
        }
        loadContact();
        // Paired with removeListener in onDestroy.
        App.addListener((BroadcastListener) this);
    }

    @Override
    public Dialog onCreateDialog(int i) {
        // Dialog 0 asks to confirm blocking this contact; it is shown by the block menu item.
        switch (i) {
            case 0:
                CallLogDialogListener callLogDialogListener = new CallLogDialogListener(this);
                return new AlertDialog.Builder(this).setMessage(getString(R.string.block_ask, new Object[]{this.contact.getDisplayName(this)})).setPositiveButton(R.string.ok, callLogDialogListener).setNegativeButton(R.string.cancel, null).create();
            default:
                return super.onCreateDialog(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Action 2 is SHOW_AS_ACTION_ALWAYS, so new conversation stays in the action bar.
        MenuItemCompat.setShowAsAction(menu.add(0, R.id.menuitem_new_conversation, 0, R.string.menuitem_new).setIcon(R.drawable.ic_action_message).setAlphabeticShortcut('n'), 2);
        menu.add(0, R.id.menuitem_clear_call_log, 0, R.string.clear_single_log).setIcon(R.drawable.ic_action_delete);
        menu.add(0, R.id.menuitem_unblock_contact, 0, R.string.unblock);
        menu.add(0, R.id.menuitem_block_contact, 0, R.string.block);
        return true;
    }

    @Override
    public void onDestroy() {
        // The last avatar task is cancelled and the listener removed, matching the setup in
        // onCreate and loadContact.
        Log.i(saStrings[7]);
        super.onDestroy();
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        App.removeListener((BroadcastListener) this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menuitem_clear_call_log) {
            Log.i(saStrings[9]);
            if (this.calls != null) {
                // Deletes only the calls listed in this screen, then closes because the list no
                // longer applies.
                App.messageStore.deleteMessages(this.calls);
                finish();
            }
        } else if (item.getItemId() == R.id.menuitem_new_conversation) {
            Log.i(saStrings[8]);
            // Opens a conversation with the shown contact and closes this screen.
            startActivity(Conversation.createIntent(this.contact));
            finish();
        } else if (item.getItemId() == R.id.menuitem_unblock_contact) {
            // Unblocking runs directly; blocking goes through the confirmation dialog instead.
            BlockListManager.startBlock(this, false, this.contact.rawJid);
        } else if (item.getItemId() == R.id.menuitem_block_contact) {
            showDialog(0);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of block and unblock is visible: unblock while the contact is pending in
        // BlockListManager, block otherwise.
        boolean isPending = BlockListManager.isPending(this.contact.rawJid);
        MenuItem findItem = menu.findItem(R.id.menuitem_unblock_contact);
        if (findItem != null) {
            findItem.setVisible(isPending);
        }
        MenuItem findItem2 = menu.findItem(R.id.menuitem_block_contact);
        if (findItem2 != null) {
            findItem2.setVisible(!isPending);
        }
        return true;
    }

    // Decodes the twelve log messages and intent extra keys
    static {
        // Each loop pass decodes the current literal with five rotating XOR keys, stores it at
        // index, then selects the next literal and index through state.
        String[] strArr = new String[12];
        String str = "\too";
        int state = -1;
        String[] result = strArr;
        int index = 0;
        while (true) {
            char[] cArr = str.toCharArray();
            int length = cArr.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = cArr[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 99;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 110;
                        break;
                }
                cArr[pos] = (char) (key ^ ch);
            }
            String decoded = GB.StartApp(new String(cArr).intern());
            // Trace: state -1 writes index 0 and moves to state 0, which writes index 1, and so
            // on, until state 10 writes index 11. The array is therefore filled 0 to 11 in order.
            switch (state) {
                case 0:
                    strArr[index] = decoded;
                    str = "\too";
                    index = 2;
                    strArr = result;
                    state = 1;
                    continue;
                case 1:
                    strArr[index] = decoded;
                    str = "";
                    index = 3;
                    strArr = result;
                    state = 2;
                    continue;
                case 2:
                    strArr[index] = decoded;
                    index = 4;
                    strArr = result;
                    str = "";
                    state = 3;
                    continue;
                case 3:
                    strArr[index] = decoded;
                    index = 5;
                    str = "\too";
                    state = 4;
                    strArr = result;
                    continue;
                case 4:
                    strArr[index] = decoded;
                    str = "\too";
                    state = 5;
                    index = 6;
                    strArr = result;
                    continue;
                case 5:
                    strArr[index] = decoded;
                    index = 7;
                    strArr = result;
                    str = "";
                    state = 6;
                    continue;
                case 6:
                    strArr[index] = decoded;
                    index = 8;
                    str = "";
                    state = 7;
                    strArr = result;
                    continue;
                case 7:
                    strArr[index] = decoded;
                    index = 9;
                    str = "";
                    state = 8;
                    strArr = result;
                    continue;
                case 8:
                    strArr[index] = decoded;
                    index = 10;
                    str = "\too";
                    state = 9;
                    strArr = result;
                    continue;
                case 9:
                    strArr[index] = decoded;
                    index = 11;
                    str = "\too";
                    state = 10;
                    strArr = result;
                    continue;
                case 10:
                    strArr[index] = decoded;
                    // saStrings is assigned only after all twelve slots are written.
                    saStrings = result;
                    break;
                default:
                    strArr[index] = decoded;
                    str = "";
                    index = 1;
                    strArr = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
