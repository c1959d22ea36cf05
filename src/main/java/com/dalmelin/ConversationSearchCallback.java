/*
 * Drives the in-conversation search action mode. On creation, it inflates a custom search view
 * into the mode, wires the text field to a text watcher and an editor-action listener, and wires
 * the up and down controls to click listeners. It also pre-fills the field with the previous
 * search text. On destruction, it clears the conversation's action mode, search text and results,
 * may re-show the search bar, redraws the list and returns focus to the entry field. Menu clicks
 * and preparation both return false.
 */
package com.dalmelin;

import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gb.atnfas.GB;

class ConversationSearchCallback implements ActionMode.Callback {
    private static final String label;
    final Conversation conversation;

    static {
        // Built once at class load: each character is XORed with a key chosen by index modulo 5,
        // interned and passed through GB.StartApp; the result is used as the system-service name
        // below.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i = 0;
        while (length > i) {
            int key;
            char c = charArray[i];
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 6;
                    break;
            }
            charArray[i] = (char) (key ^ c);
            i++;
        }
        String decoded = new String(charArray).intern();
        label = GB.StartApp(decoded);
    }

    ConversationSearchCallback(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The inflater comes from the action bar's themed context, so the view gets the action bar
        // theme; with a null parent and attachToRoot false, the view stays detached until
        // setCustomView adopts it.
        ViewGroup theView = (ViewGroup) LayoutUtils.inflate((LayoutInflater) this.conversation.getSupportActionBar().getThemedContext().getSystemService(label), R.layout.conversation_search_view, null, false);
        mode.setCustomView(theView);
        EditText editText = (EditText) theView.findViewById(R.id.search_src_text);
        editText.addTextChangedListener(new ConversationTextWatcher3(this, editText));
        editText.setOnEditorActionListener(new SearchSubmitListener(this));
        theView.findViewById(R.id.search_up).setOnClickListener(new ConversationClickListener10(this));
        // The down control is looked up on the conversation activity, while the up control is
        // found inside the inflated view.
        this.conversation.findViewById(R.id.search_down).setOnClickListener(new ConversationClickListener3(this));
        // Pre-filling and selecting all the previous text means typing replaces it while the old
        // query stays visible.
        editText.setText(Conversation.getSearchText(this.conversation));
        editText.selectAll();
        editText.requestFocus();
        editText.setSelected(true);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Search state is cleared before the refresh below, so the refresh runs with no action
        // mode, text or results.
        Conversation.setActionMode(this.conversation, null);
        Conversation.setSearchText(this.conversation, null);
        Conversation.setSearchResults(this.conversation, null);
        // The bar is made visible when search is not active or when the contact is a broadcast.
        if (!Conversation.isSearchActive(this.conversation) || this.conversation.contact.isBroadcast()) {
            Conversation.getSearchBar(this.conversation).setVisibility(View.VISIBLE);
        }
        Conversation.refreshConversation(this.conversation);
        // Rows are redrawn against the cleared search state before focus goes back to the entry
        // field.
        this.conversation.messageAdapter.notifyDataSetChanged();
        Conversation.getEntryView(this.conversation).requestFocus();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }
}
