/*
 * Toggles which contact row in the message-details list is selected. A click on the
 * already-selected contact clears the selection and animates its row with false. A click on
 * another contact selects it, animates its row with true unless the item at this position has size
 * 5, and animates the previously highlighted row with false. The adapter's contact jid,
 * highlighted view and highlighted index form the state that each click reads and updates.
 */
package com.dalmelin;

import android.view.View;

class MessageClickListener implements View.OnClickListener {
    final int position;
    final MessageDetailsAdapter2 owner;

    MessageClickListener(MessageDetailsAdapter2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        boolean debugMode = DialogToastActivity.debugMode;
        // Rows carry their ContactRecord as the view tag; a view without one is ignored.
        ContactRecord contact = (ContactRecord) v.getTag();
        if (contact != null) {
            // A repeat click on the selected contact clears both the jid and the highlighted view.
            if (contact.rawJid.equals(MessageDetailsAdapter2.getContactJid(this.owner))) {
                MessageDetailsAdapter2.setContactJid(this.owner, null);
                MessageDetailsAdapter2.setHighlightedView(this.owner, null);
                if (debugMode) {
                    MessageDetailsAdapter2.setContactJid(this.owner, contact.rawJid);
                }
            } else {
                MessageDetailsAdapter2.setContactJid(this.owner, contact.rawJid);
            }
            if (MessageDetailsAdapter2.getContactJid(this.owner) != null) {
                // When the item here has size 5, the new selection is dropped again, so this row
                // is not animated with true and the highlight resets below.
                if (((CountedSource) MessageDetailsActivity.getItems(this.owner.activity).get(this.position)).size() != 5) {
                    MessageDetailsAdapter2.animateRow(this.owner, this.position, v, true);
                    if (debugMode) {
                        MessageDetailsAdapter2.setContactJid(this.owner, null);
                    }
                } else {
                    MessageDetailsAdapter2.setContactJid(this.owner, null);
                }
                // The previous highlight's view and index were stored by an earlier click.
                if (MessageDetailsAdapter2.getHighlightedView(this.owner) != null) {
                    MessageDetailsAdapter2.animateRow(this.owner, MessageDetailsAdapter2.getHighlightedIndex(this.owner), MessageDetailsAdapter2.getHighlightedView(this.owner), false);
                    if (debugMode) {
                        MessageDetailsAdapter2.animateRow(this.owner, this.position, v, false);
                    }
                }
            } else {
                // Reached after a repeat click cleared the selection.
                MessageDetailsAdapter2.animateRow(this.owner, this.position, v, false);
            }
            // Only a live selection keeps a highlighted view and index; otherwise they reset to
            // null and 0.
            if (MessageDetailsAdapter2.getContactJid(this.owner) != null) {
                MessageDetailsAdapter2.setHighlightedView(this.owner, v);
                MessageDetailsAdapter2.setHighlightedIndex(this.owner, this.position);
                if (!debugMode) {
                    return;
                }
            }
            MessageDetailsAdapter2.setHighlightedView(this.owner, null);
            MessageDetailsAdapter2.setHighlightedIndex(this.owner, 0);
        }
    }
}
