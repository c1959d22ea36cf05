/*
 * Invites the contact from a contact card in a conversation by SMS, by email or through a chooser
 * dialog. onDebouncedClick reads the card's vCard. One shared-name entry and no emails sends an
 * SMS at once, and no shared names with one email sends an email. Otherwise an AlertDialog lists
 * every target, shared names first, and hands the choice to MemberClickListener. The static
 * inviteBySms and inviteByEmail methods give code outside the class a way into the private
 * senders. A static block fills the nine-entry string table used for the URI prefix, intent
 * action, type and extras.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

final class InviteContactClickListener extends DebouncedClickListener {

    private static final String[] STRINGS;

    final ConversationRowContact contact;

    private InviteContactClickListener(ConversationRowContact contact) {
        super();
        this.contact = contact;
    }

    /**
     * The access argument is ignored; this constructor only forwards the contact to the private
     * one.
     */
    InviteContactClickListener(ConversationRowContact contact, ConversationRowContactAccess access) {
        this(contact);
    }

    static void inviteBySms(InviteContactClickListener listener, String recipient) {
        listener.sendSms(recipient);
    }

    private void sendSms(final String recipient) {
        // The recipient is appended to STRINGS[0] to form the SMS URI, and the body is the
        // tell_a_friend_sms resource filled with STRINGS[1].
        App.openSmsApp(contact.getContext(), Uri.parse(InviteContactClickListener.STRINGS[0] + recipient), contact.getContext().getString(R.string.tell_a_friend_sms, InviteContactClickListener.STRINGS[1]));
    }

    static void inviteByEmail(InviteContactClickListener listener, String email) {
        listener.sendEmail(email);
    }

    private void sendEmail(final String email) {
        // Builds an intent with action STRINGS[8] and type STRINGS[3] and puts the single address
        // into a one-element array extra. It adds subject and body from string resources, with
        // STRINGS[2] appended to the body, and hands the intent to
        // FeedbackReport.startActivityFiltered with the invite_via_email_title title.
        FeedbackReport.startActivityFiltered(new Intent(InviteContactClickListener.STRINGS[8]).setType(InviteContactClickListener.STRINGS[3]).putExtra(InviteContactClickListener.STRINGS[5], new String[] { email }).putExtra(InviteContactClickListener.STRINGS[4], contact.getContext().getString(R.string.tell_a_friend_email_subject)).putExtra(InviteContactClickListener.STRINGS[6], contact.getContext().getString(R.string.tell_a_friend_email_body, InviteContactClickListener.STRINGS[7]) + InviteContactClickListener.STRINGS[2]), contact.getContext(), null, contact.getContext().getString(R.string.invite_via_email_title));
    }

    @Override
    public void onDebouncedClick(final View view) {

        // The debug flag is read once; when it is set, each single-target shortcut below sends and
        // then falls through to the dialog instead of returning.
        final boolean debugMode = DialogToastActivity.debugMode;
        // Nothing happens unless checkEmailAddress accepts the contact's vCard.
        if (ConversationRowContact.checkEmailAddress(ConversationRowContact.getVCard(this.contact))) {
            final List<String> emails = ConversationRowContact.getEmails(ConversationRowContact.getVCard(this.contact));
            // Example: shared names holding one number and no emails sends an SMS to that number;
            // two numbers, or a null list, skip this branch.
            if (emails.isEmpty() && ConversationRowContact.getSharedNames(this.contact) != null && ConversationRowContact.getSharedNames(this.contact).size() == 1) {
                this.sendSms((String) ConversationRowContact.getSharedNames(this.contact).get(0));
                if (!debugMode) {
                    return;
                }
            }
            // A null or empty shared-name list with exactly one email sends an email, and with
            // debug off the method stops there.
            if ((ConversationRowContact.getSharedNames(this.contact) == null || ConversationRowContact.getSharedNames(this.contact).isEmpty()) && emails.size() == 1) {
                this.sendEmail(emails.get(0));
                if (!debugMode) {
                    return;
                }
            }
            // Shared names go first and emails after, so dialog item i is list index i; the
            // shared-name list's size is read here, so a non-null list is expected.
            final List<String> list = new ArrayList<String>(ConversationRowContact.getSharedNames(this.contact).size() + emails.size());
            list.addAll(ConversationRowContact.getSharedNames(this.contact));
            list.addAll(emails);
            // The title uses the vCard display name when it is non-empty, otherwise the generic
            // invite_contact_via text.
            final String s = TextUtils.isEmpty(ConversationRowContact.getVCard(this.contact).structuredName.displayName) ? this.contact.getContext().getString(R.string.invite_contact_via) : this.contact.getContext().getString(R.string.invite_named_contact_via, ConversationRowContact.getVCard(this.contact).structuredName.displayName);
            // MemberClickListener gets this listener and the same list, so the index of a chosen
            // item lines up with the list built above.
            new AlertDialog.Builder(this.contact.getContext()).setTitle(s).setItems(list.toArray(new String[list.size()]), new MemberClickListener(this, list)).create().show();
        }
    }

    static {
        // Fills the nine strings one per pass. Each pass XORs the current input by position,
        // passes the result to GB.StartApp and stores it in the next slot.
        final String[] array = new String[9];
        String s = "";
        int state = -1;
        String[] decoded = array;
        int index = 0;
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; length > i; ++i) {
                final char c = charArray[i];
                int key = 0;
                // Keys by position modulo 5 are 89, 17, 92, 111 and 111, so positions 3 and 4
                // share a key.
                switch (i % 5) {
                    case 0: {
                        key = 89;
                        break;
                    }
                    case 1: {
                        key = 17;
                        break;
                    }
                    case 2: {
                        key = 92;
                        break;
                    }
                    case 3: {
                        key = 111;
                        break;
                    }
                    default: {
                        key = 111;
                        break;
                    }
                }
                charArray[i] = (char)(c ^ key);
            }
            final String startApp = GB.StartApp(new String(charArray).intern());
            // state runs -1 through 7 and stores slots 0 to 8 in order; case 7 stores slot 8,
            // publishes the array to STRINGS and exits.
            switch (state) {
                case 0: {
                    array[index] = startApp;
                    s = "";
                    index = 2;
                    decoded = array;
                    state = 1;
                    continue;
                }
                case 1: {
                    array[index] = startApp;
                    s = "";
                    index = 3;
                    decoded = array;
                    state = 2;
                    continue;
                }
                case 2: {
                    array[index] = startApp;
                    s = "";
                    index = 4;
                    decoded = array;
                    state = 3;
                    continue;
                }
                case 3: {
                    array[index] = startApp;
                    index = 5;
                    decoded = array;
                    s = "";
                    state = 4;
                    continue;
                }
                case 4: {
                    array[index] = startApp;
                    index = 6;
                    s = "";
                    state = 5;
                    decoded = array;
                    continue;
                }
                case 5: {
                    array[index] = startApp;
                    index = 7;
                    s = "";
                    state = 6;
                    decoded = array;
                    continue;
                }
                case 6: {
                    array[index] = startApp;
                    index = 8;
                    s = "";
                    state = 7;
                    decoded = array;
                    continue;
                }
                case 7: {
                    array[index] = startApp;
                    STRINGS = decoded;
                    break;
                }
                default: {
                    array[index] = startApp;
                    s = "";
                    index = 1;
                    decoded = array;
                    state = 0;
                    continue;
                }
            }
            break;
        }
    }
}
