/*
 * Shows a preference screen in the mod's style, bound to the mod's settings file, from the XML
 * resource named fab. It has no change listener, so edits made here never set GB.isrestart.
 */
package com.gb.atnfas.CodesOther.PreferenceScreen.Chats;

import android.os.Bundle;

import com.gb.atnfas.GB;
import com.dalmelin.DialogToastPreferenceActivity;

/** The floating button's screen: whether the home screen shows the mod's floating button (HomeActivity). */
public class fab extends DialogToastPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);
		super.onCreate(savedInstanceState);
		GB.SetShared(getPreferenceManager());
		addPreferencesFromResource(getResources().getIdentifier("fab", "xml", getPackageName()));
	}
}
