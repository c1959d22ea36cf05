/*
 * Tints a progress bar's indeterminate and determinate drawables with a color filter, but only
 * below API 21; on later versions the call does nothing. MULTIPLY scales each drawable channel by
 * the color, so shading is kept.
 */
package com.lanvedor.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ProgressBar;

public class ProgressBarTinter {

	public static void tint(ProgressBar progressBar, int color) {
		if (Build.VERSION.SDK_INT < 21) {
			//indeterminate
			Drawable progressDrawableindeterminate = progressBar.getIndeterminateDrawable();
			if (progressDrawableindeterminate != null) {
				progressDrawableindeterminate.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
				// The filtered drawable is set back on the bar; a null drawable is skipped.
				progressBar.setIndeterminateDrawable(progressDrawableindeterminate);
			}
			//determinate
			Drawable progressDrawable = progressBar.getProgressDrawable();
			if (progressDrawable != null) {
				progressDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
				progressBar.setProgressDrawable(progressDrawable);
			}
		}
	}
}
