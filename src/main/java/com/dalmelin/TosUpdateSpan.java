/*
 * Clickable text span that opens the terms details through TosUpdateActivity.launchDetails and
 * draws the link in a fixed color.
 */
package com.dalmelin;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TosUpdateSpan extends ClickableSpan {

	final TosUpdateActivity activity;

	TosUpdateSpan(TosUpdateActivity tosupdateactivity) {
		activity = tosupdateactivity;
	}

	@Override
	public void onClick(View view) {
		TosUpdateActivity.launchDetails(activity);
	}

	@Override
	public void updateDrawState(TextPaint textpaint) {
		// Does not call super, so only this opaque ARGB color is applied, without ClickableSpan's
		// default link color and underline.
		textpaint.setColor(-12417548);
	}
}
