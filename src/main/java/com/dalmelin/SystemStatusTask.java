/*
 * Background status check shown behind progress dialog 122. doInBackground fetches feature flags
 * into prefs and, unless showDialog is set, logs a system setting and contact counts.
 * onPostExecute closes the dialog and then shows dialog 123, opens the feedback screen or opens
 * the system status screen, depending on connectivity and the flags. prefs is the state carried
 * from the background step to the UI step, and it is null after any failure.
 */
package com.dalmelin;

import android.app.Activity;
import android.os.AsyncTask;
import android.provider.Settings;

import com.gb.atnfas.GB;
import com.dalmelin.contact.ContactFilter;
import com.dalmelin.contact.ContactLoader;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SystemStatusTask extends AsyncTask{
	
	Activity activity;
	LifecycleListener callback;
	boolean showDialog = false;
	boolean fromFeedback;
	
	String subject;
	
	HashMap prefs;

	private static final String[] strings;

	protected Integer collectStatus(String[] strings) {
		try {
			// Never runs; it lets the IOException handler below compile.
			if (false) {
				throw (IOException) null;
			}
			// Both handlers below reset prefs to null and return -1, and success returns 0.
			// showResults decides by prefs, not by this code.
			prefs = RegistrationClient.fetchFeatureFlags();
			if(!showDialog) {
				logSettingsState();
				// Logged only when showDialog is false: the counts for
				// ContactFilter.INVISIBLE_ONLY and BOTH, then App.describe of the application.
				Log.i(SystemStatusTask.strings[8] + ContactLoader.countContacts(ContactFilter.INVISIBLE_ONLY) + "" + ContactLoader.countContacts(ContactFilter.BOTH) + SystemStatusTask.strings[9] + App.describe(App.getApplication()) + "");
			}
		}catch(IOException e) {
			Log.w(SystemStatusTask.strings[11] + e.toString());
			prefs = null;
			return -1;
		}catch(Exception e){
			Log.w(SystemStatusTask.strings[10] + e.toString());
			prefs = null;
			return -1;
		}		
		return 0;
	}

	
	/**
	 * Reads the integer system setting named strings[0] and logs a label for it. A missing setting
	 * or any other error is logged instead of thrown.
	 */
	void logSettingsState() {
		boolean debug = DialogToastActivity.debugMode;
		try {
			String state;
			// Outside debug mode each case breaks after picking its label: 0 gives strings[2], 2
			// gives strings[1], 1 gives strings[3], and any other value gives strings[5]. In debug
			// mode the cases fall through, so every value ends as strings[5].
			switch(Settings.System.getInt(activity.getContentResolver(), SystemStatusTask.strings[0])) {
			case 0:
				state = SystemStatusTask.strings[2];
				if(!debug)
					break;
			case 2:
				state = SystemStatusTask.strings[1];
				if(!debug)
					break;
			case 1:
				state = SystemStatusTask.strings[3];
				if(!debug)
					break;
			default:
				state = SystemStatusTask.strings[5];
			}
			Log.i(SystemStatusTask.strings[7] + state);
		}catch(Settings.SettingNotFoundException e) {
			Log.i(SystemStatusTask.strings[4]);
		}catch(Exception e) {
			Log.i(SystemStatusTask.strings[6] + e.toString());
		}
	}
	
	public SystemStatusTask(Activity activity, LifecycleListener callback, boolean showDialog, boolean fromFeedback, String subject) {
		this.activity = activity;
		this.callback = callback;
		this.showDialog = showDialog;
		this.fromFeedback = fromFeedback;
		this.subject = subject;
	}
	
	@Override
	protected Object doInBackground(Object[] items) {
		return collectStatus((String[]) items);
	}
	
	@Override
	protected void onPostExecute(Object code) {
		showResults((Integer) code);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPreExecute() {
		activity.showDialog(122);
	}
	
	/**
	 * In debug mode each early return below is skipped, so the later branches run too.
	 */
	protected void showResults(Integer code) {
		boolean debug = DialogToastActivity.debugMode;
		
		// Closes the progress dialog opened in onPreExecute before any outcome is shown.
		activity.removeDialog(122);
		
		// With no network, the callback gets the connectivity message and the method stops.
		if(!App.isNetworkAvailable()) {
			Log.i(SystemStatusTask.strings[12]);
			callback.onLegacyEvent(activity.getString(R.string.register_check_connectivity, activity.getString(R.string.connectivity_self_help_instructions)));
			if(!debug)
				return;
		}
		
		// Missing or empty flags: in dialog mode, show dialog 123 unless the activity is
		// finishing. Otherwise, open feedback with a prepared message, passing reload 1 only when
		// started from feedback.
		if(prefs == null || prefs.size() == 0) {
			Log.i(SystemStatusTask.strings[18]);
			if(showDialog)
			{
				if(activity.isFinishing())
					return;
				activity.showDialog(123);
				if(!debug)
					return;
			}
			
			String message = this.fromFeedback ? SystemStatusTask.strings[14] : SystemStatusTask.strings[13];
			message += SystemStatusTask.strings[15];
			
			Integer reload = null;
			if(this.fromFeedback) {
				reload = 1;
			}

			UserFeedbackActivity.start2(activity, this.subject, message, reload);
			if(!debug)
				return;			
		}
		
		// Both flags default to true when their keys are absent.
		Boolean firstFlag = true;
		Boolean secondFlag = true;
		ArrayList<String> failureList = new ArrayList<String>();
		
		// Keys strings[17] and strings[16] set the second and first flags; any other key with a
		// false value goes into failureList. For example, {strings[17]: false, a: true, b: false}
		// gives secondFlag false and failureList [b]. Every value must be a Boolean, and in debug
		// mode the loop stops after its first key.
		Iterator<String> keys = prefs.keySet().iterator();
		while(keys.hasNext()) {
			String keyName = keys.next();
			
			if(SystemStatusTask.strings[17].equals(keyName)) {
				secondFlag = (Boolean)prefs.get(keyName);
				if(!debug)
					continue;
			}
			
			if(SystemStatusTask.strings[16].equals(keyName)) {
				firstFlag = (Boolean) prefs.get(keyName);
				if(!debug)
					continue;
			}
			
			Boolean pref = (Boolean) prefs.get(keyName);
			if(!pref) {
				failureList.add(keyName);
			}
			if(debug)
				break;
		}

		// Feedback opens directly only when nothing failed, the second flag is true and showDialog
		// is false. Otherwise the status screen receives the flags and the failures.
		if(failureList.size() == 0 && secondFlag && showDialog == false) {
			Integer reload = null;
			if(this.fromFeedback) {
				reload = 1;
			}
			UserFeedbackActivity.start2(activity, this.subject, null, reload);
			if(debug)
				SystemStatusActivity.start(activity, this.subject, reload, firstFlag, secondFlag, failureList, showDialog);
		}
		else {
			Integer reload = null;
			if(this.fromFeedback) {
				reload = 1;
			}
			SystemStatusActivity.start(activity, this.subject, reload, firstFlag, secondFlag, failureList, showDialog);
		}
	}

	static {
		// Nineteen entries, each char XORed with a key chosen by position mod 5 (98, 6, 113, 104,
		// 119, repeating), then passed through GB.StartApp and interned.
		final String[] array = new String[19];
		for (int n4 = 0; n4 < array.length; n4++) {
			final char[] charArray = "".toCharArray();
			for (int i = 0; i < charArray.length; i++) {
				final char c = charArray[i];
				int n;
				switch (i % 5) {
				case 0: {
					n = 98;
					break;
				}
				case 1: {
					n = 6;
					break;
				}
				case 2: {
					n = 113;
					break;
				}
				case 3: {
					n = 104;
					break;
				}
				default: {
					n = 119;
					break;
				}
				}
				charArray[i] = (char)(n ^ c);
			}
			array[n4] = GB.StartApp(new String(charArray).intern());
		}
		strings = array;
	}
	
}
