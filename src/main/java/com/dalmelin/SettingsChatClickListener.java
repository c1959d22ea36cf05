/*
 * Click listener that opens the SettingsChat activity, using the Settings instance both as the
 * intent's context and to start it.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

class SettingsChatClickListener implements View.OnClickListener {
    final Settings settings;

    SettingsChatClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent(this.settings, SettingsChat.class);
        this.settings.startActivity(intent);
    }
}
