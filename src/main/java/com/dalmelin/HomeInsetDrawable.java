/*
 * InsetDrawable whose size and inset come from its superclass but whose draw is overridden with an
 * empty body, so it takes up space without painting anything.
 */
package com.dalmelin;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.support.annotation.NonNull;

class HomeInsetDrawable extends InsetDrawable
{
    final HomeActivity activity;
    
    HomeInsetDrawable(final HomeActivity activity, final Drawable drawable, final int inset) {
        super(drawable, inset);
        this.activity = activity;
    }
    
    // intentionally draws nothing
    @Override
    public void draw(@NonNull final Canvas canvas) {
    }
}
