/*
 * Click handler for a chat settings preference. It calls GB.HideVoiceChangeStr, then
 * GB.TitleHideVoice with the screen's HideVoice preference and the screen itself.
 */
package com.gb.atnfas.CodesOther;

import android.preference.Preference;

import com.gb.atnfas.CodesOther.PreferenceScreen.Chat.chat;
import com.gb.atnfas.GB;

public class HideVoiceClickListener implements Preference.OnPreferenceClickListener {
    chat chatScreen;

    public HideVoiceClickListener(chat chat)
    {
        chatScreen = chat;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        try {
            GB.HideVoiceChangeStr();
            GB.TitleHideVoice(chatScreen.HideVoice,chatScreen);

        } 
        
         catch (Exception e) {
            }

        // Exceptions are swallowed, so a failure in the first call skips the second. False keeps
        // the default preference click handling.
        return false;
    }

    public static String getCode()
  	  {
  	    return "B";
  	  }
}
