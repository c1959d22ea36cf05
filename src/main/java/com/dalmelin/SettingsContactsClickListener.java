/*
 * Opens the SettingsContacts screen on click, with an explicit intent that uses the Settings
 * activity as its context.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

class SettingsContactsClickListener implements View.OnClickListener {

    final Settings settings;


    SettingsContactsClickListener(Settings settings) {
        super();
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.settings, SettingsContacts.class);
        this.settings.startActivity(intent);
    }
}
