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
        if (!ViewSharedContactActivity.hasPhoto(this.activity) && ViewSharedContactActivity.getPhotoSource(this.activity) != null) {
            Bitmap bitmap = ViewSharedContactActivity.getPhotoSource(this.activity).getBitmap();
            if (bitmap != null) {
                ViewSharedContactActivity.setPhoto(this.activity, bitmap);
            }
        }
        com.lanvedor.util.ContactIntents.addToContacts(ViewSharedContactActivity.getSharedContact(this.activity), ViewSharedContactActivity.getContactData(this.activity), this.activity, 1);
    }
}
