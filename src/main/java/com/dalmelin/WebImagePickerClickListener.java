/*
 * Click handler that starts a search on the web image picker through its static searchFromPicker
 * helper.
 */
package com.dalmelin;

import android.view.View;

class WebImagePickerClickListener implements View.OnClickListener {
   final WebImagePicker picker;

   WebImagePickerClickListener(WebImagePicker picker) {
      this.picker = picker;
   }

   @Override
   public void onClick(View v) {
      WebImagePicker.searchFromPicker(this.picker);
   }
}
