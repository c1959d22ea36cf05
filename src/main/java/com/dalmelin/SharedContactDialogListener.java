package com.dalmelin;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.lanvedor.util.ContactIntents;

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
    boolean photoAdded = ViewSharedContactActivity.hasPhoto(this.activity);
    if ((!photoAdded) && (ViewSharedContactActivity.getPhotoProvider(this.activity) != null))
    {
      Bitmap bitmap = ViewSharedContactActivity.getPhotoProvider(this.activity).getBitmap();
      if (bitmap != null) {
        ViewSharedContactActivity.setPhoto(this.activity, bitmap);
      }
    }
    ContactIntents.startAddContact(ViewSharedContactActivity.getContactData(this.activity), ViewSharedContactActivity.getContactExtras(this.activity), this.activity, 1);
  }
}
