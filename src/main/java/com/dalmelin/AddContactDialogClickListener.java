/*
 * Handles the add-contact dialog button by passing the fragment's vCard and photo to
 * ContactSharer, with the fragment as the target for the result.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.lanvedor.util.ContactSharer;

class AddContactDialogClickListener implements DialogInterface.OnClickListener {
    final ConversationRowContact$AddOrEditContactDialogFragment fragment;

    AddContactDialogClickListener(ConversationRowContact$AddOrEditContactDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
public void onClick(DialogInterface dialog, int which) {
        // The contact's photo is copied into the fragment's bitmap only when the fragment is not
        // yet handled and holds a contact. A null photo leaves any earlier bitmap in place.
        if (!ConversationRowContact$AddOrEditContactDialogFragment.isHandled(this.fragment)
                && ConversationRowContact$AddOrEditContactDialogFragment.getContact(this.fragment) != null) {
            Bitmap photo = ConversationRowContact$AddOrEditContactDialogFragment.getContact(this.fragment).getPhoto();
            if (photo != null) {
                ConversationRowContact$AddOrEditContactDialogFragment.setFragmentBitmap(this.fragment, photo);
            }

        }

        // Runs on every click, whether or not the photo step ran, so the bitmap passed here may be
        // one stored earlier or null. The fixed value 25 is passed through unchanged.
        ContactSharer.insertContactWithFragment(ConversationRowContact$AddOrEditContactDialogFragment.getVCard(this.fragment),
                ConversationRowContact$AddOrEditContactDialogFragment.getFragmentBitmap(this.fragment), this.fragment, 25);
    }
}
