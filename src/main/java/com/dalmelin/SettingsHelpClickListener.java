/*
 * Click listener that opens the SettingsHelp activity from Settings, whichever view was clicked.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

class SettingsHelpClickListener implements View.OnClickListener {
   final Settings settings;

   SettingsHelpClickListener(Settings settings) {
      this.settings = settings;
   }

   @Override
   public void onClick(View view) {
      this.settings.startActivity(new Intent(this.settings, SettingsHelp.class));
   }
}
