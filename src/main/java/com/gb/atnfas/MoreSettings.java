/*
 * Settings screen for extra options. It loads a preference layout that is looked up by name at
 * runtime. While the screen is visible, it handles clicks on four action entries and changes to
 * stored preferences. A click runs a one-off action: clearing logs, making a shortcut, or backing
 * up or restoring the app data directory. A change either asks the user to apply it, marks the app
 * for a restart through the shared GB.isrestart flag, or updates the icon. The change listener is
 * added in onResume and removed in onPause, so edits are handled only while this screen is in the
 * foreground.
 */
package com.gb.atnfas;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.dalmelin.DialogToastPreferenceActivity;

import java.io.File;

public class MoreSettings extends DialogToastPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Styling is applied before super.onCreate, ahead of any views or preferences being built.
		GB.setStyle(this);
		super.onCreate(savedInstanceState);
		GB.SetShared(getPreferenceManager());
		// The XML is found by its resource name, so that name must match an xml resource in this
		// package.
		addPreferencesFromResource(getResources().getIdentifier("gb_other", "xml", getPackageName()));		
	}
	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);		
	}
	@Override
	public boolean onPreferenceClick(Preference p) {
		if (p.getKey().equals("clear_logs")){
			GB.ClearLogs(getApplicationContext());
		}
		if (p.getKey().equals("CreateShortcut")){
			GB.CreateShortcut(this);
		}
		// The app's data is backed up to, and restored from, the mod's folder.
		if (p.getKey().equals("gb_backup")){
			// The boolean is true for backup and false for restore, and the source and target
			// directories swap places between the two calls.
			new GBAsyncTask(this, true, new File(getApplicationInfo().dataDir), GB.modDir("Backup")).execute();
		}
		if (p.getKey().equals("gb_restore")){
			new GBAsyncTask(this, false, GB.modDir("Backup"), new File(getApplicationInfo().dataDir)).execute();
		}
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		GB.SetShared(getPreferenceManager());
		// Click listeners are attached on every resume rather than in onCreate, so each of these
		// four keys must exist in the loaded XML.
		findPreference("clear_logs").setOnPreferenceClickListener(this);
		findPreference("CreateShortcut").setOnPreferenceClickListener(this);
		findPreference("gb_backup").setOnPreferenceClickListener(this);
		findPreference("gb_restore").setOnPreferenceClickListener(this);
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// The keys fall into three separate groups, so a single change triggers at most one of the
		// three actions below.
		if (key.equals("always_online_check")||key.equals("emoji_hide_plus_tab_check")){
			GB.DialogToApply(this);
		}
		if (key.equals("square_photo_check")||
			key.equals("square_photo_ratio_picker")||
			key.equals("disable_voice_calls_check")||
			key.equals("circle_notify_color_picker")||
			key.equals("dark_prefs_theme_check")||
			key.equals("disable_headsup_notification_check")||
			key.equals("status_bar_extended_notify_check")||
			key.equals("tick_style")||
			key.equals("chats_show_my_name_check")||
			key.equals("chats_header_background_picker")||
			key.equals("chats_header_icons_color_picker")||
			key.equals("pagetitle_picker")||
			key.equals("pagetitle_sel_picker")||
			key.equals("msg_badge_picker")||
			key.equals("title_badgebg_picker")||
			key.equals("chats_bg_odd_color_picker")||
			key.equals("chats_contacts_names_color_picker")||
			key.equals("conversations_contacts_names_size_picker")||
			key.equals("chats_date_color_picker")||
			key.equals("conversations_date_size_picker")||
			key.equals("chats_msg_color_picker")||
			key.equals("chats_unread_msg_bg_color_picker")||
			key.equals("conversations_msg_size_picker")||
			key.equals("chats_date_pending_color_picker")||
			key.equals("chats_from_color_picker")||
			key.equals("chats_row_divider_picker")||
			key.equals("chats_hide_divider_check")||
			key.equals("chats_mute_icon_color_picker")||
			key.equals("contacts_bg_odd_color_picker")||
			key.equals("contacts_names_color_picker")||
			key.equals("contacts_names_size_picker")||
			key.equals("contacts_type_color_picker")||
			key.equals("contacts_phone_type_size_picker")||
			key.equals("contacts_status_color_picker")||
			key.equals("contacts_status_size_picker")||
			key.equals("contacts_row_divider_picker")||
			key.equals("contacts_hide_divider_check")||
			key.equals("contacts_invit_color_picker")||
			key.equals("color_bg_call_picker")||
			key.equals("color_div_call_picker")||
			key.equals("hide_div_call_check")||
			key.equals("color_name_call_picker")||
			key.equals("size_name_call_picker")||
			key.equals("color_date_call_picker")||
			key.equals("size_date_call_picker")||
			key.equals("color_icon_call_picker")
		){
			// No restart happens here; the change is only recorded in the shared GB.isrestart
			// flag.
			GB.isrestart=true;
		}
		if (key.equals("gb_icons")){
			GB.setIcon(this);
		}		
	}
}
