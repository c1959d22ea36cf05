/*
 * Handles a click on the add-or-edit contact dialog by handing the fragment's vCard and photo to
 * ContactSharer.editContactWithFragment. Before that, it may copy the contact's photo into the
 * fragment.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.lanvedor.util.ContactSharer;

class ContactDialogClickListener implements DialogInterface.OnClickListener {

	final ConversationRowContact$AddOrEditContactDialogFragment fragment;

	ContactDialogClickListener(ConversationRowContact$AddOrEditContactDialogFragment conversationrowcontact_addoreditcontactdialogfragment) {
		fragment = conversationrowcontact_addoreditcontactdialogfragment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// The photo is copied only when the fragment is not marked handled and has a contact; a
		// null photo leaves the fragment's existing bitmap untouched.
		if (!ConversationRowContact$AddOrEditContactDialogFragment.isHandled(fragment) && ConversationRowContact$AddOrEditContactDialogFragment.getContact(fragment) != null) {
			Bitmap bitmap = ConversationRowContact$AddOrEditContactDialogFragment.getContact(fragment).getPhoto();

			if (bitmap != null) {
				ConversationRowContact$AddOrEditContactDialogFragment.setFragmentBitmap(fragment, bitmap);
			}
		}
		// Runs on every click, whether or not the photo step ran, so it passes whatever bitmap the
		// fragment holds at this point.
		ContactSharer.editContactWithFragment(ConversationRowContact$AddOrEditContactDialogFragment.getVCard(fragment), ConversationRowContact$AddOrEditContactDialogFragment.getFragmentBitmap(fragment), fragment, 25);
	}
}
