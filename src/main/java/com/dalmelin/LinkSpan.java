/*
 * Character style that paints the text it covers in the paint's link colour with fake bold,
 * leaving size and typeface as they are.
 */
package com.dalmelin;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/** The title of a link preview, drawn in the colour of links. */
class LinkSpan extends CharacterStyle {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setFakeBoldText(true);
    }
}
