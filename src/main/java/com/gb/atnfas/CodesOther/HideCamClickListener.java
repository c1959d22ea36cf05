/*
 * Keeps the chat preference screen so that, on a click, GB.HideCamChangeStr changes the stored
 * setting and GB.TitleHideCam retitles that screen's HideCam preference.
 */
package com.gb.atnfas.CodesOther;

import android.preference.Preference;

import com.gb.atnfas.CodesOther.PreferenceScreen.Chat.chat;
import com.gb.atnfas.GB;

/** Preference click that toggles the hide-camera setting and refreshes its title, as the voice one does. */
public class HideCamClickListener implements Preference.OnPreferenceClickListener {
    chat chatScreen;

    public HideCamClickListener(chat chat) {
        chatScreen = chat;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        GB.HideCamChangeStr();
        GB.TitleHideCam(chatScreen.HideCam, chatScreen);
        // Returning false lets the preference's default click handling go on as well.
        return false;
    }
}
