/*
 * Keeps one shared sizer whose Paint text size is the dialog_emoji_size dimension in pixels.
 * getInstance rebuilds it when none exists or when the resource now yields a different size, and
 * otherwise returns the cached instance.
 */
package com.dalmelin;

import android.graphics.Paint;

public class EmojiTextPaint extends EmojiDrawableSizer {

    private static EmojiTextPaint instance;
    /**
     * The pixel size this instance was built with, compared on each getInstance call to decide
     * whether to rebuild.
     */
    private int cachedSize;

    public EmojiTextPaint(Paint paint) {
        super(paint);
    }

    public static SpanFactory getInstance() {
        int selectedSize = App.getApplication().getResources().getDimensionPixelSize(R.dimen.dialog_emoji_size);
        if (instance == null || App.getApplication().getResources().getDimensionPixelSize(R.dimen.dialog_emoji_size) != instance.cachedSize) {
            Paint paint = new Paint();
            paint.setTextSize(App.getApplication().getResources().getDimensionPixelSize(R.dimen.dialog_emoji_size));
            instance = new EmojiTextPaint(paint);
            instance.cachedSize = selectedSize;
        }
        return instance;
    }

}
