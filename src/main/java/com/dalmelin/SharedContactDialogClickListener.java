/*
 * Dialog handler that opens the shared contact for editing through ContactSharer with request code
 * 1. It first fills the avatar from the profile image's photo when no avatar is set yet.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.graphics.Bitmap;

class SharedContactDialogClickListener implements DialogInterface.OnClickListener {
    final ViewSharedContactActivity activity;

    SharedContactDialogClickListener(ViewSharedContactActivity viewSharedContactActivity) {
        this.activity = viewSharedContactActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // An existing avatar is never replaced. A null photo leaves the avatar null, and editing
        // proceeds without one.
        if (ViewSharedContactActivity.getAvatar(this.activity) == null && ViewSharedContactActivity.getProfileImage(this.activity) != null) {
            Bitmap bitmap = ViewSharedContactActivity.getProfileImage(this.activity).getPhoto();
            if (bitmap != null) {
                ViewSharedContactActivity.setAvatar(this.activity, bitmap);
            }
        }
        com.lanvedor.util.ContactSharer.editContactWithActivity(ViewSharedContactActivity.getContact(this.activity), ViewSharedContactActivity.getAvatar(this.activity), this.activity, 1);
    }
}
