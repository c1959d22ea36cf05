/*
 * Sorts Camera.Size values by pixel area, largest first. The untyped compare required by the raw
 * Comparator casts its arguments and delegates to the typed one.
 */
package com.dalmelin.camera;

import android.hardware.Camera;

import java.util.Comparator;

class SizeComparator implements Comparator {
   final CameraView view;

   SizeComparator(CameraView view) {
      this.view = view;
   }

   // Orders sizes by area, largest first
   public int compare(Camera.Size size, Camera.Size size1) {
      int sSize = size.width * size.height;
      int s1Size = size1.width * size1.height;
      if (sSize > s1Size) {
         return -1;
      } else {
         // Example: 1920×1080 (2,073,600) against 1280×720 (921,600) gives -1. 1600×900 against
         // 1200×1200, both 1,440,000, gives 0.
         return sSize == s1Size ? 0 : 1;
      }
   }

   @Override
   public int compare(Object o, Object o1) {
      return compare((Camera.Size) o, (Camera.Size) o1);
   }
}
