/*
 * Click handler on the contact dialog of a conversation. It always closes that dialog first, then
 * either asks for contacts permission or, if permission is already held, sends the contact
 * request.
 */
package com.dalmelin;

import android.view.View;

class ConversationDismissContactListener implements View.OnClickListener
{
    final Conversation conversation;
    
    ConversationDismissContactListener(final Conversation conversation) {
        this.conversation = conversation;
    }
    
    @Override
    public void onClick(final View view) {
        // Dismissing before the permission check means the dialog closes on both paths, including
        // the one that returns early.
        Conversation.getContactDialog(this.conversation).dismiss();
        if (!App.hasContactPermissions(this.conversation)) {
            RequestPermissionActivity.requestContactsPermission(this.conversation, R.string.permission_contacts_access_on_sending_contact_request, R.string.permission_contacts_access_on_sending_contact);
            return;
        }
        Conversation.sendContactRequest(this.conversation);
    }
}
