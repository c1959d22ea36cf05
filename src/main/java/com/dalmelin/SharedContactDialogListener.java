/*
 * Dialog button handler that saves a shared contact on the device. If the activity has no avatar
 * yet but does have a profile image with a photo, that photo is stored as the avatar first. The
 * contact and the avatar, which may still be null, then go to
 * ContactSharer.insertContactWithActivity together with the activity and the value 1.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.lanvedor.util.ContactSharer;

class SharedContactDialogListener
  implements DialogInterface.OnClickListener
{
  final ViewSharedContactActivity activity;

  SharedContactDialogListener(ViewSharedContactActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    boolean photoAdded = ViewSharedContactActivity.getAvatar(this.activity) != null;
    if ((!photoAdded) && (ViewSharedContactActivity.getProfileImage(this.activity) != null))
    {
      // getPhoto may yield null; the avatar then stays unset and the contact is inserted without a
      // picture.
      Bitmap bitmap = ViewSharedContactActivity.getProfileImage(this.activity).getPhoto();
      if (bitmap != null) {
        ViewSharedContactActivity.setAvatar(this.activity, bitmap);
      }
    }
    ContactSharer.insertContactWithActivity(ViewSharedContactActivity.getContact(this.activity), ViewSharedContactActivity.getAvatar(this.activity), this.activity, 1);
  }
}
