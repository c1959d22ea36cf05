/*
 * Handles taps on conversation list rows by reading the MessageRowViews tag on the tapped view,
 * taking the row's jid and picking one action for it. A server jid resends its last stored message
 * through a DelayedSendTask when online, and otherwise shows a network-required toast. The jid in
 * strings[5] opens Broadcasts, and other non-service chats open their Conversation. Without
 * debugMode each branch returns after it acts.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.util.Vector;

class ConversationsItemClickListener implements AdapterView.OnItemClickListener
{
    final ConversationsFragment fragment;
    /**
     * Seven entries set once by the static initializer: 0, 1 and 6 form log lines, 2 and 3 are
     * intent extra keys, 4 names the input system service, and 5 is the Broadcasts jid.
     */
    private static final String[] strings;
    
    ConversationsItemClickListener(final ConversationsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        final boolean debugMode = DialogToastActivity.debugMode;
        // The row's tag is its MessageRowViews holder; a row without one only logs the clicked
        // position and is otherwise ignored.
        final MessageRowViews messageRowViews = (MessageRowViews)view.getTag();
        if (messageRowViews == null) {
            Log.i(ConversationsItemClickListener.strings[0] + position);
            return;
        }
        final String jid = messageRowViews.row.getText();
        if (jid == null) {
            return;
        }
        Log.i(ConversationsItemClickListener.strings[1] + jid + ConversationsItemClickListener.strings[6] + position);
        final ContactRecord chat = ChatListManager.getChat(jid);
        // While the row's progress bar is visible the tap is ignored, so a row showing progress
        // cannot start a second action.
        if (messageRowViews.progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (ContactRecord.isServerJid(jid)) {
            if (App.isNetworkConnected()) {
                final MediaAttachment lastMessage = App.messageStore.getLastMessage(jid);
                if (lastMessage == null) {
                    return;
                }
                // The new message reuses the last message's text and its payload, cast to Vector,
                // with type 2. It is stored before a DelayedSendTask for this jid and last message
                // is handed to AsyncExecutors.
                App.messageStore.storeMessage(JidUtils.createVectorMessage(jid, lastMessage.getText(), (Vector)lastMessage.payload, 2));
                AsyncExecutors.execute(new DelayedSendTask(this, jid, lastMessage));
                if (!debugMode) {
                    return;
                }
            }
            App.showToastResId(this.fragment.getActivity(), R.string.network_required, 0);
            if (!debugMode) {
                return;
            }
        }
        if (ConversationsItemClickListener.strings[5].equals(jid)) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), Broadcasts.class));
            if (!debugMode) {
                return;
            }
        }
        if (!chat.isServiceJid()) {
            final Intent intent = Conversation.createIntent(chat);
            // Only RemoteJidSupplier rows add their timestamp and the adapter's current query as
            // extras and hide the soft keyboard.
            if (messageRowViews.row instanceof RemoteJidSupplier) {
                intent.putExtra(ConversationsItemClickListener.strings[2], ((RemoteJidSupplier)messageRowViews.row).timestamp);
                intent.putExtra(ConversationsItemClickListener.strings[3], ConversationsAdapter.getQuery(ConversationsFragment.getAdapter(this.fragment)));
                final View currentFocus = this.fragment.getActivity().getCurrentFocus();
                // hideSoftInputFromWindow needs a window token, so it runs only when the activity
                // has a focused view; flag 2 is HIDE_NOT_ALWAYS.
                if (currentFocus != null) {
                    ((InputMethodManager)App.getApplication().getSystemService(ConversationsItemClickListener.strings[4])).hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
            }
            this.fragment.startActivity(intent);
        }
    }
    
    static {
        // All seven entries are built the same way, with the XOR key cycling through five values
        // by character position, so positions 0 and 5 share key 66, positions 1 and 6 share 28,
        // and so on.
        final String[] array = new String[7];
        // Each entry is XOR-unmasked and then passed through GB.StartApp
        for (int index = 0; index < array.length; index++) {
            final char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                switch (pos % 5) {
                    case 0: {
                        key = 66;
                        break;
                    }
                    case 1: {
                        key = 28;
                        break;
                    }
                    case 2: {
                        key = 57;
                        break;
                    }
                    case 3: {
                        key = 27;
                        break;
                    }
                    default: {
                        key = 21;
                        break;
                    }
                }
                chars[pos] = (char)(key ^ chars[pos]);
            }
            array[index] = GB.StartApp(new String(chars).intern());
        }
        strings = array;
    }
}
