/*
 * Shows a dialog-style activity with no title bar. Its message is a string resource id read from
 * the launching intent, and it has a close button and a re-register button, each wired to a
 * listener that receives this activity. The static resetAccount clears the local account state
 * (preferences, pending block list, contact photos, a stored file, key file and record, sync
 * settings) and then opens RegisterPhone. The static initializer fills the four-entry strings
 * table before any method runs, and that table supplies the extra keys and the file name.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.accountsync.PerformSyncManager;

import java.io.File;

public class OverlayAlert extends WAActivity {
	/**
	 * Precondition: activity must be live, since it supplies the files directory and is finished
	 * at the end. RegisterPhone is started only after all stores and settings are cleared, and the
	 * caller finishes right after launching it.
	 */
	public static void resetAccount(@NonNull Activity activity) {
		DeleteAccountConfirmation.clearPreferences(activity);
		App.isTestMode = false;
		BlockListManager.clearPending();
		App.stopMessaging();
		ContactRecord currentContact = App.contactStore.getCurrentContact();
		if (currentContact != null) {
			currentContact.deletePhotos();
			currentContact.setPhotoVersions(0, 0);
		}
		// The file name comes from GB.ChangeFile applied to strings[3]. A missing file is skipped,
		// and the delete result is not checked.
		File messageFile = new File(activity.getFilesDir(), GB.ChangeFile(strings[3]));
		if (messageFile.exists()) {
			messageFile.delete();
		}
		App.me = null;
		App.saveStringSetting(activity, null);
		App.messageStore.clear();
		AccountSaver.deleteKeyFile();
		Intent registerIntent = new Intent(activity, RegisterPhone.class);
		// Both boolean extras, keyed by strings[2] and strings[1], are set to true for
		// RegisterPhone.
		registerIntent.putExtra(strings[2], true);
		registerIntent.putExtra(strings[1], true);
		if (Build.VERSION.SDK_INT >= 11) {
			registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		App.saveRetryCount(activity, 1);
		DisplayHelper.reset(activity);
		App.amazonBuild = false;
		App.markStarted();
		AccountSaver.deleteRecord();
		BlockListManager.resetSyncTime();
		PerformSyncManager.setSyncEnabled(false);
		App.setFlag(true);
		activity.startActivity(registerIntent);
		activity.finish();
		App.setInForeground(false);
		BackgroundSyncManager.disableSync();
		Conversation.clearState();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Feature id 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
		requestWindowFeature(1);
		if (Build.VERSION.SDK_INT >= 11) {
			setFinishOnTouchOutside(false);
		}
		setContentView(LayoutUtils.inflate(getLayoutInflater(), R.layout.overlay_alert, null, false));
		Button closeBtn = (Button) findViewById(R.id.cancel_btn);
		closeBtn.setText(R.string.close);
		closeBtn.setOnClickListener(new OverlayAlertCloseListener(this));
		Button reRegBtn = (Button) findViewById(R.id.ok_btn);
		reRegBtn.setText(R.string.overlay_reregister);
		reRegBtn.setOnClickListener(new RegisterClickListener(this));
		// The extra keyed by strings[0] holds a string resource id, and -1 means it is absent. In
		// that case the activity finishes and returns, unless DialogToastActivity.debugMode is
		// set.
		int alertText = getIntent().getIntExtra(strings[0], -1);
		if (alertText == -1) {
			finish();
			if (!DialogToastActivity.debugMode) {
				return;
			}
		}
		((TextView) findViewById(R.id.overlay_tv)).setText(getString(alertText));
	}

	private static final String[] strings;

	// Decodes the obfuscated string table
	static {
		// stringIndex steps through -1, 0, 1 and 2, routing each pass's output into slots 0, 1, 2
		// and 3 in turn. The fourth pass publishes the array to strings and leaves the loop.
		String[] tempStrings = new String[4];
		String currentInput = "";
		int stringIndex = -1;
		String[] outputArray = tempStrings;
		int outputIndex = 0;
		while (true) {
			char[] decryptedChars = currentInput.toCharArray();
			int len = decryptedChars.length;
			for (int i = 0; len > i; i++) {
				int key;
				// Each char is XORed with a key chosen by its index modulo 5. For example, index 7
				// gives 7 % 5 = 2, which selects key 109.
				switch (i % 5) {
					case 0:
						key = 20;
						break;
					case 1:
						key = 118;
						break;
					case 2:
						key = 109;
						break;
					case 3:
						key = 90;
						break;
					default:
						key = 14;
						break;
				}
				decryptedChars[i] = (char)(key ^ decryptedChars[i]);
			}
			String decryptedStr = new String(decryptedChars).intern();
			String decryptedOutput = GB.StartApp(decryptedStr);
			switch (stringIndex) {
				case 0:
					tempStrings[outputIndex] = decryptedOutput;
					currentInput = "";
					outputIndex = 2;
					tempStrings = outputArray;
					stringIndex = 1;
					continue;
				case 1:
					tempStrings[outputIndex] = decryptedOutput;
					outputIndex = 3;
					tempStrings = outputArray;
					currentInput = "";
					stringIndex = 2;
					continue;
				case 2:
					tempStrings[outputIndex] = decryptedOutput;
					strings = outputArray;
					break;
				default:
					tempStrings[outputIndex] = decryptedOutput;
					currentInput = "";
					outputIndex = 1;
					tempStrings = outputArray;
					stringIndex = 0;
					continue;
			}
			break;
		}
	}
}
