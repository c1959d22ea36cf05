/*
 * LoadCallback for the profile photo screen that answers each outcome either by requesting storage
 * write permission or by running App.checkStorage on the activity.
 */
package com.dalmelin;

import android.support.annotation.Nullable;

class PhotoPermissionCallback implements LoadCallback {
   final ViewProfilePhoto photo;

   PhotoPermissionCallback(ViewProfilePhoto photo) {
      this.photo = photo;
   }

   /**
    * A plain failure asks for write access with the profile-photo-view strings, while onComplete
    * uses the general write-access strings.
    */
   public void onFailure() {
      RequestPermissionActivity.requestStoragePermission(this.photo, R.string.permission_storage_need_write_access_on_profile_photo_view_request, R.string.permission_storage_need_write_access_on_profile_photo_view);
   }

   /**
    * Both message variants ignore errorInfo and only run the storage check, and the cast requires
    * the ViewProfilePhoto to be a DialogToastActivity.
    */
   public void onCompleteWithMessage(@Nullable String errorInfo) {
      App.checkStorage((DialogToastActivity)this.photo);
   }

   public void onComplete() {
      RequestPermissionActivity.requestStoragePermission(this.photo, R.string.permission_storage_need_write_access_request, R.string.permission_storage_need_write_access);
   }

   public void onFailureWithMessage(@Nullable String errorInfo) {
      App.checkStorage((DialogToastActivity)this.photo);
   }
}
