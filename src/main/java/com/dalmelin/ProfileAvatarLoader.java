/*
 * Loads the call peer's avatar on a background thread and shows it in the call screen's profile
 * picture. When there is no peer, no stored contact or no bitmap, it shows the default call avatar
 * instead. doInBackground and onPostExecute only cast their arguments and forward to loadAvatar
 * and showAvatar.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanvedor.Voip;

class ProfileAvatarLoader
extends AsyncTask {
    final VoipActivity activity;
    final int avatarSize;

    ProfileAvatarLoader(VoipActivity voipActivity, int size) {
        super();
        this.activity = voipActivity;
        this.avatarSize = size;
    }

    protected Bitmap loadAvatar(Void[] params) {
        int priority = Thread.currentThread().getPriority();
        // Priority 5 is Thread.NORM_PRIORITY. The previous priority is restored in finally because
        // AsyncTask threads are pooled and reused by later tasks.
        Thread.currentThread().setPriority(5);
        try {
            String peerJid = Voip.getPeerJid();
            // Each null exit leaves showAvatar to set the default image.
            if (peerJid == null) return null;
            ContactRecord contact = App.contactStore.findContact(peerJid);
            if (contact == null) return null;
            return contact.getAvatar(this.avatarSize, 0.0f, false);
        }
        finally {
            Thread.currentThread().setPriority(priority);
        }
    }

    protected void showAvatar(Bitmap bitmap) {
        // Called from onPostExecute on the UI thread, so the view can be changed here.
        ImageView imageView = (ImageView)this.activity.findViewById(R.id.profile_picture);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (!DialogToastActivity.debugMode) return;
        }
        imageView.setImageResource(R.drawable.avatar_contact_call);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadAvatar((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showAvatar((Bitmap)result);
    }
}
