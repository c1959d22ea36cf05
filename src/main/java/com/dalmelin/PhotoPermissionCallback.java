package com.dalmelin;

import android.support.annotation.Nullable;

class PhotoPermissionCallback implements LoadCallback {
   final ViewProfilePhoto photo;

   PhotoPermissionCallback(ViewProfilePhoto photo) {
      this.photo = photo;
   }

   public void onProfilePhotoPermissionDenied() {
      RequestPermissionActivity.requestPermission(this.photo, R.string.permission_storage_need_write_access_on_profile_photo_view_request, R.string.permission_storage_need_write_access_on_profile_photo_view);
   }

   public void onProfilePhotoError(@Nullable String errorInfo) {
      App.checkStorage((DialogToastActivity)this.photo);
   }

   public void onPermissionDenied() {
      RequestPermissionActivity.requestPermission(this.photo, R.string.permission_storage_need_write_access_request, R.string.permission_storage_need_write_access);
   }

   public void onError(@Nullable String errorInfo) {
      App.checkStorage((DialogToastActivity)this.photo);
   }
}
