/*
 * Styles the preview screen, then fades its container in from transparent to opaque over 300 ms.
 * The title text and icon are dimmed only when the preview is not in dark mode.
 */
package com.dalmelin.gallerypicker;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class ImagePreviewFadeIn
        implements Runnable
{
    final ImagePreview preview;

    ImagePreviewFadeIn(ImagePreview preview)
    {
        this.preview = preview;
    }

    @Override
    public void run()
    {
        ImagePreview.getContainerView(this.preview).setBackgroundColor(1962934272);
        boolean darkMode = ImagePreview.isDarkMode(this.preview);
        if (!darkMode)
        {
            ImagePreview.getTitleView(this.preview).setTextColor(-1291845633);
            // Alpha 178 on the 0–255 scale leaves the icon about 70% opaque.
            ImagePreview.getIconView(this.preview).setAlpha(178);
        }
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(300L);
        ImagePreview.getContainerView(this.preview).startAnimation(animation);
    }
}
