/*
 * Builds one instance on first request from the application's display metrics, under the class
 * lock, then always returns it. Its values are fixed after that.
 */
package com.dalmelin;

import android.util.DisplayMetrics;

/** The screen's density and the spacings derived from it that the message rows use. */
public final class UiDimensions {
    private static UiDimensions instance;
    public final float density;
    public final int spacingHalf;
    public final int spacingOneAndHalf;

    private UiDimensions(DisplayMetrics metrics) {
        this.density = metrics.density;
        // 4 dp and 12 dp rounded to whole pixels: at density 1.5 they are 6 and 18.
        this.spacingHalf = Math.round(4 * metrics.density);
        this.spacingOneAndHalf = Math.round(12 * metrics.density);
    }

    public static synchronized UiDimensions getInstance() {
        if (instance == null) {
            instance = new UiDimensions(App.getApplication().getResources().getDisplayMetrics());
        }
        return instance;
    }
}
