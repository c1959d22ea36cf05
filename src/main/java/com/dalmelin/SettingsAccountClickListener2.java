/*
 * Click listener that opens the SettingsAccount activity from the Settings screen; the clicked
 * view is ignored.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

class SettingsAccountClickListener2 implements View.OnClickListener {
   final Settings settings;

   SettingsAccountClickListener2(Settings settings) {
      this.settings = settings;
   }

   @Override
   public void onClick(View view) {
      this.settings.startActivity(new Intent(this.settings, SettingsAccount.class));
   }
}
