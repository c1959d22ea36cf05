/*
 * Popup-menu handler for the delete-account reason picker. It stores the chosen item's id as the
 * selected reason on the feedback screen, shows the item's title in the prompt, and picks the hint
 * for the comment field from that reason.
 */
package com.dalmelin;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class DeleteAccountMenuListener implements PopupMenu.OnMenuItemClickListener {
    final DeleteReasonClickListener listener;

    DeleteAccountMenuListener(DeleteReasonClickListener listener) {
        this.listener = listener;
    }

    public boolean onMenuItemClick(MenuItem item) {
        DeleteAccountFeedback.setSelectedReason(this.listener.feedback, item.getItemId());
        this.listener.prompt.setText(item.getTitle());
        // Reason id 3 gets the "temporarily" hint and every other id gets the general hint. The id
        // is read back after it is set, so it reflects this click.
        DeleteAccountFeedback.getAdditionalComments(this.listener.feedback).setHint(DeleteAccountFeedback.getSelectedReason(this.listener.feedback) == 3 ? R.string.delete_account_additional_comments_temporarily : R.string.delete_account_additional_comments_hint);
        // Returning false reports the click as not consumed.
        return false;
    }
}
