/*
 * Stores the picked URIs and the optional jid in the fragment's arguments, which survive the
 * fragment being recreated, and builds the dialog's text from them on creation. The send button
 * hands the list to SendDocumentsConfirmListener.
 */
package com.dalmelin;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.gb.atnfas.GB;

import java.util.ArrayList;

/** Asks whether to send the documents picked (to the chat, when it is known); yes hands them back. */
public class DocumentPickerActivity$SendDocumentsConfirmationDialogFragment extends DialogFragment {
    // The arguments' keys are among the app's hidden strings.
    private static final String ARG_URIS = GB.StartApp("");
    private static final String ARG_JID = GB.StartApp("");

    public static DocumentPickerActivity$SendDocumentsConfirmationDialogFragment newInstance(ArrayList uris, String jid) {
        DocumentPickerActivity$SendDocumentsConfirmationDialogFragment fragment = new DocumentPickerActivity$SendDocumentsConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JID, jid);
        args.putParcelableArrayList(ARG_URIS, uris);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList uris = getArguments().getParcelableArrayList(ARG_URIS);
        // A missing list becomes empty, so the count text below reads zero.
        if (uris == null) {
            uris = new ArrayList();
        }
        String jid = getArguments().getString(ARG_JID);
        // A null or empty jid means no chat is known, and the message then holds only the file
        // names.
        ContactRecord contact = TextUtils.isEmpty(jid) ? null : App.contactStore.getContact(jid);
        // One file shows its URI's last path segment, e.g. a file URI ending in report.pdf shows
        // report.pdf; any other count, zero included, shows the plural count text.
        String names = uris.size() == 1 ? ((Uri) uris.get(0)).getLastPathSegment()
                : getResources().getQuantityString(R.plurals.n_selected, uris.size(), uris.size());
        String message = contact == null ? names : getString(R.string.sent_to_person, contact.getDisplayName(getContext())) + "\n" + names;
        return new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.send, new SendDocumentsConfirmListener(this, uris))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
