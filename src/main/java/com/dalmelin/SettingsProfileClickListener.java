package com.dalmelin;

import android.content.Intent;
import android.view.View;

/** The settings screen's own profile row: opens the profile screen. */
class SettingsProfileClickListener implements View.OnClickListener {
   final Settings settings;

   SettingsProfileClickListener(Settings settings) {
      this.settings = settings;
   }

   @Override
   public void onClick(View view) {
      this.settings.startActivity(new Intent(this.settings, ProfileInfoActivity.class));
   }
}
