/*
 * Handles a click on a preference in the chat-history settings screen by opening ContactPicker for
 * a result with request code 104. It sets one boolean extra to true, whose key the static
 * initializer builds once at class load. If the app is in the background or a call is active, it
 * shows a storage message instead. It returns true on every path, so the click always counts as
 * handled.
 */
package com.dalmelin;

import android.content.Intent;
import android.preference.Preference;

import com.gb.atnfas.GB;

class ContactPickerPreferenceListener implements Preference.OnPreferenceClickListener
{
    final SettingsChatHistory settingsActivity;
    private static final String strings;
    
    ContactPickerPreferenceListener(final SettingsChatHistory settingsActivity) {
        this.settingsActivity = settingsActivity;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // In this state the picker is not opened: the message shown depends on App.hasSdCard(),
        // and the method returns at once unless debugMode is set, in which case it goes on and
        // opens the picker as well.
        if (App.inBackground || App.callActive) {
            this.settingsActivity.onIndexChanged(App.hasSdCard() ? R.string.need_sd_card : R.string.need_sd_card_shared_storage);
            if (!DialogToastActivity.debugMode) {
                return true;
            }
        }
        final Intent intent = new Intent(this.settingsActivity, ContactPicker.class);
        intent.putExtra(ContactPickerPreferenceListener.strings, true);
        // The picked result comes back to the settings activity's result callback tagged with 104.
        this.settingsActivity.startActivityForResult(intent, 104);
        return true;
    }
    
    static {
        // Builds the extra key: each character is XORed with a key that repeats every five
        // positions (24, 54, 20, 109, 61), and the result is passed through GB.StartApp and
        // interned.
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 61;
                    break;
            }
            charArray[i] = (char)(mask ^ charArray[i]);
        }
        strings = GB.StartApp(new String(charArray).intern());
    }
}
