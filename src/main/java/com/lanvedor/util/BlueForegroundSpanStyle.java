/*
 * Colors a text range with a foreground color span whose color is read from the app resources; the
 * span is exclusive at both ends, so text inserted at its edges stays uncolored.
 */
package com.lanvedor.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.gb.atnfas.R;

final class BlueForegroundSpanStyle extends TextLinker {

	@Override
	void applySpan(Context context, SpannableStringBuilder linked,
			int start, int end) {
		linked.setSpan(
			new ForegroundColorSpan(
				context.getResources().getColor(R.id.color_rgb_seekBlue)
			),
			start,
			end,
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		);
	}
	
}
