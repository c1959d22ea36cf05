/*
 * Click handler for a GBThemes preference that calls GB.RestorePrefsDefaultdialog with that
 * screen.
 */
package com.gb.atnfas.CodesOther;

import android.preference.Preference;

import com.gb.atnfas.GB;
import com.gb.atnfas.GBThemes;

public class RestoreDefaultsClickListener implements Preference.OnPreferenceClickListener {
    GBThemes themesScreen;

    public RestoreDefaultsClickListener(GBThemes themes)
    {
        themesScreen = themes;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        try {

            GB.RestorePrefsDefaultdialog(themesScreen);

        } 
        
         catch (Exception e) {
            }

        // Exceptions from that call are swallowed, and false leaves the default preference click
        // handling in place.
        return false;
    }

    public static String getLabel()
  	  {
  	    return "h";
  	  }
}
