/*
 * Carries a finished load back to its view. It first checks that the view still wants this key,
 * then shows the bitmap or the owner's error drawable, and fades it in over the platform's short
 * animation time. It touches the view, so it must run on the UI thread.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/** Shows a loaded bitmap (or the loader's error picture when it failed) in its view, fading it in, on the UI thread. */
class BitmapFadeRunnable implements Runnable {
    final BitmapLoader owner;
    private final Bitmap bitmap;
    private final ImageView view;
    /**
     * The key the bitmap was loaded for; it is compared with the view's tag when the runnable
     * runs.
     */
    private final String key;

    BitmapFadeRunnable(BitmapLoader owner, Bitmap bitmap, ImageView view, String key) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.view = view;
        this.key = key;
    }

    @Override
    public void run() {
        // the view may have been handed another image since this one was asked for
        if (!key.equals(view.getTag())) return;
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageDrawable(BitmapLoader.getErrorDrawable(owner));
        }
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        // Uses the system's short animation duration, so the fade matches other platform fades.
        fade.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
        view.startAnimation(fade);
    }
}
