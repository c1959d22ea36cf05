/*
 * Opens the Licenses screen from the About screen on a debounced click, using an explicit intent
 * built on the About activity.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class AboutLicensesListener extends DebouncedClickListener {
   final About about;

   AboutLicensesListener(About about) {
      this.about = about;
   }

   @Override
   public void onDebouncedClick(View view) {
      Intent intent = new Intent(this.about, Licenses.class);
      this.about.startActivity(intent);
   }
}
