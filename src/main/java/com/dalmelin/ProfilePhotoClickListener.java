package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class ProfilePhotoClickListener implements View.OnClickListener {
    private static final String extraKey;

    static {
        // Decodes the obfuscated extra key
        char[] c = "".toCharArray();
        for (int i = 0, L = c.length; L > i; i = i + 1)
            c[i] = (char) (c[i] ^ "Fx\u0003\u0017~".charAt(i % 5));
        extraKey = GB.StartApp(new String(c).intern());
    }
    final ContactInfo contactInfo;

    ProfilePhotoClickListener(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (ContactInfo.getContact(this.contactInfo).fullPhotoVersion > 0) {
            intent = new Intent(this.contactInfo, ViewProfilePhoto.class);
            intent.putExtra(extraKey, ContactInfo.getContact(this.contactInfo).jid);
            String str =  this.contactInfo.getString(R.string.transition_photo);
            android.support.v4.app.ActivityOptionsCompat sceneTransitionAnimation = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this.contactInfo, ContactInfo.getPicture(this.contactInfo), str);
            android.support.v4.app.ActivityCompat.startActivity(this.contactInfo, intent, sceneTransitionAnimation.toBundle());
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.showToastResId(this.contactInfo, R.string.no_profile_photo, 0);
        App.requestProfilePhoto(ContactInfo.getContact(this.contactInfo).jid, ContactInfo.getContact(this.contactInfo).fullPhotoVersion, 2);
    }
}
