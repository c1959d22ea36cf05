/*
 * Runnable that sets the given bitmap on the photo view of the owner task's CallLogActivity; it
 * changes a view, so it has to run on the UI thread.
 */
package com.dalmelin;

import android.graphics.Bitmap;

// Referenced classes of package com.dalmelin:
//            AvatarLoadTask, CallLogActivity

class ThumbnailUpdater
    implements Runnable
{

    final Bitmap bitmap;
    final AvatarLoadTask owner;

    ThumbnailUpdater(AvatarLoadTask avatarloadtask, Bitmap bitmap1)
    {
        owner = avatarloadtask;
        bitmap = bitmap1;
    }

    @Override
    public void run()
    {
        CallLogActivity.getPhotoView(owner.activity).setImageBitmap(bitmap);
    }
}
