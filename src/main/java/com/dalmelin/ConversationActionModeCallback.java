/*
 * Action mode callback for selected items in a Conversation. It extends ActionModeCallbackBase
 * with a translate item and contact actions. The selection it reports is the conversation's
 * selectedItems map. Destroying the mode clears that map and the conversation's actionMode
 * reference, then redraws the adapter. Clicks it does not handle go to the base class.
 */
package com.dalmelin;

import android.app.Activity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Map;

class ConversationActionModeCallback extends ActionModeCallbackBase {
    final Conversation conversation;
    /**
     * Set in onCreateActionMode and read in onPrepareActionMode, so create must run before
     * prepare.
     */
    private MenuItem translateItem;

    ConversationActionModeCallback(Conversation conversation, Activity activity) {
        super(activity);
        this.conversation = conversation;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        super.onCreateActionMode(actionMode, menu);
        this.translateItem = menu.add(0, R.id.menuitem_translate, 0, R.string.menuitem_translate);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        super.onPrepareActionMode(actionMode, menu);
        // Translate is visible exactly when copy is, after the base class has set copy's
        // visibility for the current selection.
        this.translateItem.setVisible(this.copyItem.isVisible());
        return true;
    }

    @Override
    public Map getSelection() {
        return conversation.selectedItems;
    }

    @Override
    public void finishActionMode() {
        if (conversation.actionMode != null) {
            conversation.actionMode.finish();
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        boolean result = true;
        // With no selection, the click is consumed but nothing happens.
        if (conversation.selectedItems == null || conversation.selectedItems.size() == 0) {
            return result;
        }
        if (menuItem.getItemId() == R.id.menuitem_add_new_contact || menuItem.getItemId() == R.id.menuitem_add_to_existing_contact || menuItem.getItemId() == R.id.menuitem_message_contact || menuItem.getItemId() == R.id.menuitem_call_contact) {
            // The four contact items all act on the single selected jid, then close the mode.
            conversation.onContactAction(menuItem.getItemId(), getSingleSelectedJid());
            finishActionMode();
        } else if (menuItem.getItemId() == R.id.menuitem_translate) {
            // Translation gets the same text the copy action builds from the selection.
            conversation.showTranslateChoices(copyText(selected()));
            finishActionMode();
        } else {
            result = super.onActionItemClicked(actionMode, menuItem);
        }
        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        super.onDestroyActionMode(actionMode);
        // The map is cleared after the base teardown has run. notifyDataSetChanged then redraws
        // the list with no selection.
        conversation.selectedItems = null;
        conversation.adapter.notifyDataSetChanged();
        conversation.actionMode = null;
    }
}
