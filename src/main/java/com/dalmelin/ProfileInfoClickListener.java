/*
 * Click handler for the profile photo: a loaded photo opens ViewProfilePhoto with a shared-element
 * transition from the photo view; otherwise the photo picker starts.
 */
package com.dalmelin;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.gb.atnfas.GB;

class ProfileInfoClickListener implements View.OnClickListener {
   private static final String[] transitionStrings = new String[]{GB.StartApp("".intern()), GB.StartApp("".intern())};
   final ProfileInfoActivity activity;

   ProfileInfoClickListener(ProfileInfoActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      if(ProfileInfoActivity.isPhotoLoaded(this.activity)) {
         Intent intent = new Intent(this.activity, ViewProfilePhoto.class);
         // Passes the user's raw JID and a true flag under keys held in transitionStrings.
         intent.putExtra(transitionStrings[1], ProfileInfoActivity.getCurrentUser(this.activity).rawJid);
         intent.putExtra(transitionStrings[0], true);
         ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.activity, ProfileInfoActivity.getPhotoView(this.activity), this.activity.getString(R.string.transition_photo));
         ActivityCompat.startActivity(this.activity, intent, options.toBundle());
         // With debugMode set, the picker is also started after the viewer.
         if(!DialogToastActivity.debugMode) {
            return;
         }
      }

      // Request code 12 identifies the picker result when it returns to the activity.
      ProfilePhotoUtils.startPhotoPicker(ProfileInfoActivity.getCurrentUser(this.activity), this.activity, 12);
   }
}
