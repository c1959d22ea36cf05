/*
 * Contract with two operations: building an ImageSpan from a Drawable, and wrapping a Drawable
 * using a Context.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public interface SpanFactory {
    public abstract ImageSpan createImageSpan(Drawable drawable);
    public abstract Drawable wrapDrawable(Drawable drawable, Context context);
}
