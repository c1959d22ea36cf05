/*
 * Shows the terms-update dialog and keeps it open until closeActivity() sets finishAllowed, since
 * finish() does nothing before that. onCreate picks an update mode and renders the HTML
 * description with one link swapped for a TosUpdateSpan. It also wires the read-more, not-now and
 * agree views to listener classes, which reach private state through the static helpers. Read more
 * opens TosUpdateDetailsActivity for a result that may change shareAccount.
 */
package com.dalmelin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TosUpdateActivity extends DialogToastActivity {
	private static final String[] STRINGS;
	private boolean shareAccount;
	private boolean finishAllowed;
	private int updateMode;

	// Decodes the string table
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] strings = new String[encoded.length];
		// Each character is XORed with a key picked by its position modulo 5, and the result
		// passes through GB.StartApp before it is stored.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 85;
					break;
				}
				chars[pos] = (char) (key ^ chars[pos]);
			}
			strings[index] = GB.StartApp(new String(chars).intern());
		}
		STRINGS = strings;
	}

	private void openDetails() {
		Intent intent = new Intent(this, TosUpdateDetailsActivity.class);
		intent.putExtra(STRINGS[0], shareAccount);
		// Request code 1 is the one onActivityResult handles.
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.abc_slide_in_bottom,
				R.anim.abc_fade_out);
	}

	static void launchDetails(TosUpdateActivity activity) {
		activity.openDetails();
	}

	private void registerLayoutListener() {
		final View root = findViewById(R.id.main_layout);
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new TosIllustrationLayoutListener(this, root));
	}

	static boolean getShareAccount(TosUpdateActivity activity) {
		return activity.shareAccount;
	}

	private void closeActivity() {
		finishAllowed = true;
		finish();
	}

	static void dismiss(TosUpdateActivity activity) {
		activity.closeActivity();
	}

	@Override
	public void finish() {
		// Swallows every finish(), including the default Back handling, until closeActivity() has
		// run.
		if (finishAllowed) {
			super.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// The details screen reports its choice with a cancelled result that carries data;
			// anything else leaves shareAccount as it was. Outside debugMode the result is
			// consumed here.
			if (resultCode == RESULT_CANCELED && data != null) {
				this.shareAccount = data.getBooleanExtra(STRINGS[3],
						false);
			}
			Log.i(STRINGS[4] + this.shareAccount);
			if (DialogToastActivity.debugMode) {
				break;
			}
			return;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		registerLayoutListener();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean demonet = DialogToastActivity.debugMode;

		Log.i(STRINGS[5]);

		setTosCheckEnabled(false);
		setDismissTimerEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(LayoutUtils.inflate(getLayoutInflater(), R.layout.tos_update,
				null, false));

		// In App.mode 3 the launching intent supplies the mode, defaulting to 1; otherwise, or
		// with debugMode, it comes from DisplayHelper.
		if (App.mode == 3) {
			this.updateMode = this.getIntent().getIntExtra(
					STRINGS[7], 1);
			if (demonet) {
				this.updateMode = DisplayHelper.getUpdateMode(this);
			}
		} else {
			this.updateMode = DisplayHelper.getUpdateMode(this);
		}

		String desc;
		// Mode 1 puts the stored update date into the text in the locale's long format; other
		// modes use the undated string.
		if (this.updateMode == 1) {
			long lastUpdateDate = DisplayHelper.getUpdateDate(this);
			desc = getString(R.string.tos_update, SimpleDateFormat
					.getDateInstance(DateFormat.LONG).format(
							new Date(lastUpdateDate)));
			if (demonet) {
				desc = getString(R.string.tos_update_1);
			}

		} else {
			desc = getString(R.string.tos_update_1);
		}

		SpannableStringBuilder builder = new SpannableStringBuilder(Html
				.fromHtml(desc));
		URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
		if (spans != null) {
			for (URLSpan span : spans) {
				String url = span.getURL();
				// A matching span is replaced over the same range and with the same flags, so
				// LinkMovementMethod still makes it clickable.
				if (STRINGS[6].equals(url)) {
					int start = builder.getSpanStart(span);
					int end = builder.getSpanEnd(span);
					int flags = builder.getSpanFlags(span);
					builder.removeSpan(span);
					builder.setSpan(new TosUpdateSpan(this), start, end, flags);
					if (!demonet) {
						break;
					}
				}

				if (DialogToastActivity.debugMode) {
					break;
				}
			}
		}

		TextView textView = (TextView) findViewById(R.id.desrciption);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(builder);

		findViewById(R.id.read_more).setOnClickListener(
				new TosUpdateClickListener3(this));

		// The do-while(false) lets mode 0 break out after closing. Mode 1 shows not-now with the
		// close icon on the left when App.isNotStopped() is true and on the right otherwise; other
		// modes hide it.
		do {
			if (this.updateMode == 0) {
				closeActivity();
				if (!demonet) {
					break;
				}
			}

			if (this.updateMode == 1) {
				TextView notNow = (TextView) findViewById(R.id.not_now);
				if (App.isNotStopped()) {
					notNow.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_close, 0, 0, 0);
					if (demonet) {
						notNow.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_close, 0);
					}
				} else {
					notNow.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_close, 0);
				}
				notNow.setOnClickListener(new TosUpdateDeclineClickListener(
						this));
				if (DialogToastActivity.debugMode) {
					findViewById(R.id.not_now).setVisibility(View.INVISIBLE);
				}
			} else {
				findViewById(R.id.not_now).setVisibility(View.INVISIBLE);
			}
		} while (false);

		Button agree = (Button) findViewById(R.id.agree);
		AppConfig2.applyButtonStyle(agree);
		agree.setOnClickListener(new TosUpdateAcceptClickListener(this));

		registerLayoutListener();
	}

	@Override
	public void onDestroy() {
		Log.i(STRINGS[2]);

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(STRINGS[1]);

		// Re-checked on each resume so the dialog closes once the stored mode becomes 0, except in
		// App.mode 3, where the intent decided the mode.
		if ((App.mode != 3)
				&& (DisplayHelper.getUpdateMode(this) == 0)) {
			closeActivity();
		}
	}
}
