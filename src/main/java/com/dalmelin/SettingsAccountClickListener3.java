/*
 * Dialog click handler that calls SettingsAccount.requestDeleteAccount on its owning screen,
 * whichever button index it receives.
 */
package com.dalmelin;

import android.content.DialogInterface;

class SettingsAccountClickListener3 implements DialogInterface.OnClickListener {
    final SettingsAccount settingsAccount;

    SettingsAccountClickListener3(SettingsAccount settingsAccount_) {
        settingsAccount = settingsAccount_;
    }

    @Override
    public void onClick(DialogInterface dialogI,
                        int p) {
        SettingsAccount.requestDeleteAccount(settingsAccount);
    }

}
