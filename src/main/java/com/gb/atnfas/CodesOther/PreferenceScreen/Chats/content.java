/*
 * Menu screen inflated from the "content" XML resource whose seven entries each open one settings
 * activity, from the chats header to the floating-button screen. The activity is the click
 * listener for all seven. It is a separate class from the Chat package's content class of the same
 * simple name, which inflates "chat_content".
 */
package com.gb.atnfas.CodesOther.PreferenceScreen.Chats;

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
				"content", "xml", getPackageName()));

		GB.SetShared(getPreferenceManager());

		// Every key here must exist in the "content" XML; findPreference returns null for a
		// missing key, and onCreate would throw.
		findPreference("chats_header").setOnPreferenceClickListener(this);
		findPreference("chats").setOnPreferenceClickListener(this);
		findPreference("calls").setOnPreferenceClickListener(this);
		findPreference("contact").setOnPreferenceClickListener(this);
		findPreference("chats_online").setOnPreferenceClickListener(this);
		findPreference("chats_transparent").setOnPreferenceClickListener(this);
		findPreference("floatingbtn_mods").setOnPreferenceClickListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The tests are independent ifs rather than else-if, but the seven keys are distinct, so
		// at most one matches; "floatingbtn_mods" opens the fab class even though the names
		// differ.
		if (preference.getKey().equals("chats_header")) {
			startActivity(new Intent(this, chats_header.class));
		}
		if (preference.getKey().equals("chats")) {
			startActivity(new Intent(this, chats.class));
		}
		if (preference.getKey().equals("calls")) {
			startActivity(new Intent(this, calls.class));
		}
		if (preference.getKey().equals("contact")) {
			startActivity(new Intent(this, contact.class));
		}
		if (preference.getKey().equals("chats_online")) {
			startActivity(new Intent(this, chats_online.class));
		}
		if (preference.getKey().equals("chats_transparent")) {
			startActivity(new Intent(this, chats_transparent.class));
		}
		if (preference.getKey().equals("floatingbtn_mods")) {
			startActivity(new Intent(this, fab.class));
		}
		// Returning false reports the click as unhandled, so the framework's default handling for
		// the preference still runs.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
