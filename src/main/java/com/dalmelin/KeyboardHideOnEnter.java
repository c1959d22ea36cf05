/*
 * Hides the soft keyboard from the video caption entry when an Enter key event arrives.
 */
package com.dalmelin;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gb.atnfas.GB;

class KeyboardHideOnEnter implements TextView.OnEditorActionListener {
	final VideoPreviewActivity activity;

	KeyboardHideOnEnter(VideoPreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
		// 66 is KeyEvent.KEYCODE_ENTER; IME action buttons send a null event, so they return false
		// and keep their default handling.
		if ((keyEvent != null) && (keyEvent.getKeyCode() == 66)) {
			((InputMethodManager) activity.getSystemService(serviceName))
					.hideSoftInputFromWindow(VideoPreviewActivity.getCaptionEntry(activity).getWindowToken(), 0);
			return true;
		}
		return false;
	}

	private static final String serviceName;

	static {
		// The system service name is XORed with a five-character repeating key and passed through
		// GB.StartApp before being used in getSystemService.
		char[] cChar = "".toCharArray();
		for (int i = 0, len = cChar.length; i < len; ++i) {
			cChar[i] ^= i % 5 == 0
					? '_'
					: i % 5 == 1
					? '/'
					: i % 5 == 2
					? '\024'
					: i % 5 == 3 ? 'V' : 'd';
		}
		serviceName = GB.StartApp(new String(cChar).intern());
	}
}
