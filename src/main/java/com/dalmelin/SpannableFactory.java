/*
 * Spannable factory that wraps each new SpannableString in a SafeSpannable, so text set through it
 * comes back as a SafeSpannable.
 */
package com.dalmelin;

import android.text.Spannable;
import android.text.SpannableString;

final class SpannableFactory extends Spannable.Factory {
    @Override
    public Spannable newSpannable(CharSequence charSequence) {
        return new SafeSpannable(new SpannableString(charSequence));
    }
}
