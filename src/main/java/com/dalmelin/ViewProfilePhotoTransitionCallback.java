/*
 * Shared-element callback for the profile photo screen that builds a transition around the first
 * shared view. At element start while returning, that transition becomes the window's enter
 * transition; at element end while not returning, it becomes the return transition. Empty element
 * lists leave the window untouched.
 */
package com.dalmelin;

import android.support.v4.app.SharedElementCallback;
import android.view.View;

import java.util.List;
import java.util.Map;

class ViewProfilePhotoTransitionCallback extends SharedElementCallback {
   final ViewProfilePhoto viewProfilePhoto;

   ViewProfilePhotoTransitionCallback(ViewProfilePhoto viewProfilePhoto) {
      this.viewProfilePhoto = viewProfilePhoto;
   }

   /**
    * Left empty, so the framework's name-to-view mapping stands.
    */
   public void onMapSharedElements(List names, Map sharedElements) {
   }

   public void onSharedElementStart(List names, List sharedElements, List sharedElementSnapshots) {
      if(ViewProfilePhoto.isReturning(this.viewProfilePhoto) && !sharedElements.isEmpty()) {
         this.viewProfilePhoto.getWindow().setEnterTransition(ViewProfilePhoto.createTransition(this.viewProfilePhoto, (View)sharedElements.get(0)));
      }

   }

   public void onSharedElementEnd(List names, List sharedElements, List sharedElementSnapshots) {
      if(!ViewProfilePhoto.isReturning(this.viewProfilePhoto) && !sharedElements.isEmpty()) {
         this.viewProfilePhoto.getWindow().setReturnTransition(ViewProfilePhoto.createTransition(this.viewProfilePhoto, (View)sharedElements.get(0)));
      }

   }
}
