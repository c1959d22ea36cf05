/*
 * Handles a pick from a contact's invite list. An index below the number of shared names sends an
 * SMS invite to that entry, and any other index sends an email invite.
 */
package com.dalmelin;

import android.content.DialogInterface;

import java.util.List;

class MemberClickListener
implements DialogInterface.OnClickListener {
    final InviteContactClickListener owner;
    final List items;

    MemberClickListener(InviteContactClickListener inviteContactClickListener, List list) {
        this.owner = inviteContactClickListener;
        this.items = list;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // items must list the SMS targets first and the email addresses after them. With 2 shared
        // names, picks 0 and 1 go to SMS and picks from 2 on go to email.
        if (which < ConversationRowContact.getSharedNames(this.owner.contact).size()) {
            InviteContactClickListener.inviteBySms(this.owner, (String)this.items.get(which));
            if (!DialogToastActivity.debugMode) return;
        }
        InviteContactClickListener.inviteByEmail(this.owner, (String)this.items.get(which));
    }
}
