package com.gb.atnfas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.gb.atnfas.CodesOther.PreferenceScreen.Chat.content;
import com.dalmelin.DialogToastPreferenceActivity;

/**
 * Main settings screen. Each key wired below opens its screen or runs its action in
 * onPreferenceClick.
 */
public class GBPreference extends DialogToastPreferenceActivity
		implements
			Preference.OnPreferenceClickListener,
			SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// exit the app when a restart is pending
		if (GB.isrestart == true) {
			System.exit(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);
		super.onCreate(savedInstanceState);
		GB.SetShared(getPreferenceManager());
		// The layout is looked up by name at runtime. Every key wired below must exist in that
		// XML; otherwise findPreference returns null and onCreate throws.
		addPreferencesFromResource(this.getResources().getIdentifier(
				"gb_settings", "xml", this.getPackageName()));
		// function on preference click
		findPreference("updates_key").setOnPreferenceClickListener(this);
		findPreference("chat_colors").setOnPreferenceClickListener(this);
		findPreference("chats_colors").setOnPreferenceClickListener(this);
		findPreference("others_key").setOnPreferenceClickListener(this);
		findPreference("gb_lock").setOnPreferenceClickListener(this);

		findPreference("widget_key").setOnPreferenceClickListener(this);
		findPreference("popup_key").setOnPreferenceClickListener(this);
		findPreference("themes_key").setOnPreferenceClickListener(this);
		findPreference("logs_key").setOnPreferenceClickListener(this);
		findPreference("media_sharing_key").setOnPreferenceClickListener(this);
		findPreference("download_themes").setOnPreferenceClickListener(this);

		findPreference("about").setOnPreferenceClickListener(this);
		findPreference("twitter").setOnPreferenceClickListener(this);
		findPreference("share").setOnPreferenceClickListener(this);
		findPreference("report").setOnPreferenceClickListener(this);
		findPreference("settings_faq").setOnPreferenceClickListener(this);

		GB.tweet(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The change listener is unregistered here and registered again in onResume, so it is
		// active only while this screen is in front.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Keys are tested one after another without else. Each key matches at most one branch.
		if (preference.getKey().equals("updates_key")) {
			GB.StartActivity(UpdateSettings.class, this);
		}

		if (preference.getKey().equals("chat_colors")) {
			GB.StartActivity(content.class, this);
		}

		if (preference.getKey().equals("chats_colors")) {
			GB.StartActivity(com.gb.atnfas.CodesOther.PreferenceScreen.Chats.content.class, this);
		}

		if (preference.getKey().equals("others_key")) {
			GB.StartActivity(MoreSettings.class, this);
		}

		if (preference.getKey().equals("gb_lock")) {
			GB.StartActivity(lockSettings.class, this);
		}

		if (preference.getKey().equals("widget_key")) {
			GB.StartActivity(WidgetSettings.class, this);
		}

		if (preference.getKey().equals("popup_key")) {
			GB.StartActivity(PopupPreference.class, this);
		}

		if (preference.getKey().equals("themes_key")) {
			GB.StartActivity(GBThemes.class, this);
		}

		if (preference.getKey().equals("media_sharing_key")) {
			GB.StartActivity(GBMedia.class, this);
		}

		if (preference.getKey().equals("logs_key")) {
			GB.StratReadLogs(this);
		}
		// The theme list opens only when GB.isOnline reports a connection; otherwise the "UpErr"
		// string is shown as a toast.
		if (preference.getKey().equals("download_themes")) {
			// Check connection
			boolean isonline = GB
					.isOnline(getApplicationContext());
			// Check if not connected.
			if (isonline == false) {
				String msg = GB.getString(
						"UpErr", getApplicationContext());
				GB.ShowToast(msg, getApplicationContext());
			} else {
				GB
						.StartActivity(CustomizedListView.class, this);
			}
		}

		if (preference.getKey().equals("about")) {
			GB.ActionView("http://mods.example/", this);
		}
		if (preference.getKey().equals("twitter")) {
			GB.ActionView("https://social.example/appmods", this);
		}

		if (preference.getKey().equals("settings_faq")) {
			GB.ActionView("http://mods.example/", this);
		}

		if (preference.getKey().equals("share")) {
			// The share body comes from a string resource looked up by name, so that resource must
			// exist.
			int msgid = GB.getID("GBShareBdy", "string", this);
			String msg = getString(msgid);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "WhatsApp");
			intent.putExtra(Intent.EXTRA_TEXT, msg);
			startActivity(intent);
		}

		if (preference.getKey().equals("report")) {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[]{"support@mods.example"});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,
					GB.Version1);
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(emailIntent, "Report..."));
		}

		// Returning false for every key lets the preference's default click handling run as well.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Receives every change while the screen is resumed but acts on none.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences s, String key) {

	}
}
