/*
 * Plain holder for the views of one contact row, which its users fill in and read through
 * package-private fields.
 */
package com.dalmelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ContactRowHolder2 {
   ImageView photo;
   TextView title;
   TextView countText;
   TextView subtitle;
   TextView statusText;
   View badge;
   TextView label;
   View divider;
   View container;

   private ContactRowHolder2() {
   }

   /**
    * Takes a DocumentsGalleryListener only to reach the private constructor; the argument is not
    * stored.
    */
   ContactRowHolder2(DocumentsGalleryListener listener) {
      this();
   }
}
