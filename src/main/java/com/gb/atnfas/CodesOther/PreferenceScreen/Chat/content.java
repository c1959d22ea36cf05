/*
 * Menu screen inflated from the "chat_content" XML resource whose four entries each open a further
 * settings activity: the header, chat, transparency and pictures screens. The activity itself is
 * the click listener for all four entries.
 */
package com.gb.atnfas.CodesOther.PreferenceScreen.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.gb.atnfas.GB;
import com.dalmelin.DialogToastPreferenceActivity;

@SuppressWarnings("deprecation")
public class content extends DialogToastPreferenceActivity implements Preference.OnPreferenceClickListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);

		super.onCreate(savedInstanceState);

		GB.SetShared(getPreferenceManager());

		addPreferencesFromResource(getResources().getIdentifier(
				"chat_content", "xml", getPackageName()));

		GB.SetShared(getPreferenceManager());

		// All four keys must be present in "chat_content"; a missing one makes findPreference
		// return null and onCreate throw.
		findPreference("chat_header").setOnPreferenceClickListener(this);
		findPreference("chat").setOnPreferenceClickListener(this);
		findPreference("chat_transparent").setOnPreferenceClickListener(this);
		findPreference("pics").setOnPreferenceClickListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("chat_header")) {
			startActivity(new Intent(this, chat_header.class));
		}
		if (preference.getKey().equals("chat")) {
			startActivity(new Intent(this, chat.class));
		}
		if (preference.getKey().equals("chat_transparent")) {
			startActivity(new Intent(this, chat_transparent.class));
		}
		if (preference.getKey().equals("pics")) {
			startActivity(new Intent(this, Pics.class));
		}
		// Returning false reports the click as not handled, so any default handling the framework
		// gives the preference still runs after the activity is started.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
