/*
 * Saves the name typed on the reminder screen. An empty trimmed name logs a warning, shows a toast
 * and closes the screen. Otherwise the name is stored and sent only when it differs from
 * App.getRegistrationId2, and the screen then closes.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ProfilePhotoSaveListener implements View.OnClickListener {
  private static final String emptyNameLog = GB.StartApp(
	""
  );
  ProfilePhotoSaveListener(ProfilePhotoReminder profilePhotoReminder) {
    reminder = profilePhotoReminder;
  }
  @Override
  public final void onClick(View view) {
    // trim() makes a name made only of spaces count as empty.
    String name = ProfilePhotoReminder.getNameEdit(reminder).getText().toString().trim();
    if (name.length() == 0) {
      Log.w(emptyNameLog);
      App.showToastResId(reminder, R.string.register_failure_noname, 0);
      if (!DialogToastActivity.debugMode) {
        reminder.finish();
        return;
      }
    }
    if (!name.equals(App.getRegistrationId2(reminder))) {
        App.instance.saveToken(name);
        App.sendMessageTo(name);
    }
    reminder.finish();
  }
  final ProfilePhotoReminder reminder;
}
