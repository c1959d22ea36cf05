/*
 * Click handler for a chat settings preference. A click calls GB.ClearEmoji and then
 * GB.DialogToApply with the chat screen given to the constructor.
 */
package com.gb.atnfas.CodesOther;

import android.preference.Preference;

import com.gb.atnfas.CodesOther.PreferenceScreen.Chat.chat;
import com.gb.atnfas.GB;

public class ClearEmojiClickListener implements Preference.OnPreferenceClickListener {
    chat chatScreen;

    public ClearEmojiClickListener(chat chat)
    {
        chatScreen = chat;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        try {
            GB.ClearEmoji();
            GB.DialogToApply(chatScreen);

        } 
        
         catch (Exception e) {
            }

        // An exception from GB.ClearEmoji is swallowed and skips the dialog. Returning false
        // leaves the click unhandled, so default preference handling still runs.
        return false;
    }

}
