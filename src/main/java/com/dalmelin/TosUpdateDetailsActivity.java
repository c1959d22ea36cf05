/*
 * Shows the full terms page with a share-account choice. onCreate starts a TosPageLoadTask in the
 * background and presets the checkbox from the launching intent. It then hands the checkbox and
 * activity to the agree, retry and checked-change listener classes, which reach the running task
 * and current toast through the static getters and setters. The action bar offers Up, which
 * finishes, and an always-shown share item that composes an email.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;

public class TosUpdateDetailsActivity extends DialogToastActivity {
	private static final String[] STRINGS;
	private TosPageLoadTask loadTask;
	private Toast toast;

	// Decodes the string table
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] strings = new String[encoded.length];
		// Each character is XORed with a key picked by its position modulo 5, then passed through
		// GB.StartApp.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 92;
					break;
				}
				chars[pos] = (char) (key ^ chars[pos]);
			}
			strings[index] = GB.StartApp(new String(chars).intern());
		}
		STRINGS = strings;
	}

	static Toast setToast(TosUpdateDetailsActivity activity, Toast toast) {
		activity.toast = toast;
		return toast;
	}

	static TosPageLoadTask getLoadTask(TosUpdateDetailsActivity activity) {
		return activity.loadTask;
	}

	static TosPageLoadTask setLoadTask(TosUpdateDetailsActivity activity,
			TosPageLoadTask task) {
		activity.loadTask = task;
		return task;
	}

	private void sendSupportEmail() {
		// Builds an intent from table strings plus the localized subject and body, and lets the
		// user choose the app. FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops the chosen activity from
		// this task when the task is reset.
		final Intent intent = new Intent(STRINGS[4], Uri.parse(STRINGS[3]));
		intent.putExtra(STRINGS[2], getString(R.string.tos_email_subject));
		intent.putExtra(STRINGS[5], getString(R.string.tos_email_text, STRINGS[1]));
		intent.setType(STRINGS[0]);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(Intent.createChooser(intent, null));
	}

	static Toast getToast(TosUpdateDetailsActivity activity) {
		return activity.toast;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(STRINGS[8]);

		setTosCheckEnabled(false);
		setDismissTimerEnabled(false);
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The mirrored back arrow is set only when App.isNotStopped() is false.
		if (!App.isNotStopped())
			getSupportActionBar().setHomeAsUpIndicator(
					new MirroredInsetDrawable(getResources().getDrawable(
							R.drawable.ic_back_teal)));
		setContentView(R.layout.tos_update_details);

		// Held in loadTask so onDestroy can cancel it, and setLoadTask lets listeners put another
		// task in its place.
		loadTask = new TosPageLoadTask(this);
		AsyncExecutors.executeTask(loadTask, new Void[0]);
		((TextView) findViewById(R.id.share_account_title)).setText(Html
				.fromHtml(getString(R.string.tos_share_account_info)));
		final boolean sharedAccount = getIntent().getBooleanExtra(
				STRINGS[7], false);
		final CheckBox shareAccount = (CheckBox) findViewById(R.id.share_account);
		// The checkbox shows the inverse of the extra, so a false or absent extra leaves it
		// checked.
		shareAccount.setChecked(!sharedAccount);
		shareAccount
				.setOnCheckedChangeListener(new TosShareCheckedListener(this,
						shareAccount));
		Button agree = (Button) findViewById(R.id.agree);
		AppConfig2.applyButtonStyle(agree);
		agree.setOnClickListener(new TosUpdateClickListener2(this, shareAccount));
		findViewById(R.id.retry).setOnClickListener(
				new TosUpdateClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuItemCompat.setShowAsAction(
				menu.add(Menu.NONE, R.id.menuitem_share, 0, R.string.share)
						.setIcon(R.drawable.ic_share_teal),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public void onDestroy() {
		Log.i(STRINGS[6]);

		super.onDestroy();
		// Cancels with interruption allowed, after the superclass teardown, and acts on whichever
		// task loadTask holds at that moment.
		loadTask.cancel(true);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else if (item.getItemId() == R.id.menuitem_share) {
			sendSupportEmail();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
