/*
 * Colors a chat info screen from an asynchronously generated palette. When a muted swatch exists,
 * it tints the layout, and on API 21+ a darker shade of it tints the status bar. Without one, the
 * theme's primary colors are used. Both shade views then get gradients that run from a fixed
 * translucent black to the chosen color with its alpha dropped.
 */
package com.dalmelin;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;

import com.lanvedor.util.BitmapUtils;

class PalettePaletteListener implements Palette.PaletteAsyncListener {
    final ChatInfoActivity activity;
    final ChatInfoLayout layout;

    PalettePaletteListener(ChatInfoActivity activity, ChatInfoLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onGenerated(Palette palette) {
        int stopColor;
        Palette.Swatch swatch = palette.getMutedSwatch();
        if (swatch == null) {
            this.layout.setColor(ContextCompat.getColor(this.activity, R.color.primary));
            if (Build.VERSION.SDK_INT >= 21) {
                this.activity.getWindow().setStatusBarColor(ContextCompat.getColor(this.activity, R.color.primary_dark));
            }
            stopColor = 0;
        } else {
            stopColor = swatch.getRgb();
            this.layout.setColor(stopColor);
            if (Build.VERSION.SDK_INT >= 21) {
                float[] hsl = swatch.getHsl();
                // Lightness is scaled to 80%, for example 0.5 becomes 0.4, so the status bar gets
                // a darker version of the swatch.
                hsl[2] = hsl[2] * 8.0f / 10.0f;
                this.activity.getWindow().setStatusBarColor(BitmapUtils.hslToColor(hsl));
                if (DialogToastActivity.debugMode) {
                    // Falls back to the default theme colors
                    this.layout.setColor(ContextCompat.getColor(this.activity, R.color.primary));
                    this.activity.getWindow().setStatusBarColor(ContextCompat.getColor(this.activity, R.color.primary_dark));
                    stopColor = 0;
                }
            }
        }
        // 1711276032 is 0x66000000, black at alpha 0x66. Masking with 0xffffff removes the stop
        // color's alpha, so the gradient ends fully transparent. A stopColor of 0 gives
        // transparent black.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{1711276032, stopColor & 0xffffff});
        this.activity.findViewById(R.id.bottom_shade).setBackgroundDrawable(gd);
        // 855638016 is 0x33000000, a fainter black than the bottom shade uses.
        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{855638016, stopColor & 0xffffff});
        this.activity.findViewById(R.id.top_shade).setBackgroundDrawable(gd);
    }
}
