/*
 * Runnable that smoothly scrolls the helper's scroll_view vertically to the top edge of the
 * diagnostics button description.
 */
package com.dalmelin;

import android.view.View;
import android.widget.ScrollView;

class DiagnosticsScrollTask implements Runnable {
   final ContactsHelpTask owner;

   DiagnosticsScrollTask(ContactsHelpTask task) {
      this.owner = task;
   }

   @Override
   public void run() {
      View description = this.owner.helper.findViewById(R.id.diagnostics_button_description);
      ((ScrollView)this.owner.helper.findViewById(R.id.scroll_view)).smoothScrollTo(0, description.getTop());
   }
}
