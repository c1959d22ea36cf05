/*
 * Shows a finished avatar load in an ImageView. run first checks that the view's tag still equals
 * the contact's cache key for the loader's size and radius, so a view reused for another contact
 * keeps its own image. With a bitmap it fades from the current drawable to the new one over 300
 * ms; without one it shows the contact's default avatar.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

final class BitmapFadeRunnable2 implements Runnable
{
    private ContactRecord contact;
    final AvatarImageLoader loader;
    private Bitmap newBitmap;
    private ImageView view;
    
    public BitmapFadeRunnable2(final AvatarImageLoader loader, final Bitmap newBitmap, final ImageView view, final ContactRecord contact) {
        this.loader = loader;
        this.newBitmap = newBitmap;
        this.view = view;
        this.contact = contact;
    }
    
    @Override
    public void run() {
        // A null tag means the view is bound to no load, so nothing is drawn.
        if (this.view.getTag() == null) {
            return;
        }
        if (this.view.getTag().equals(this.contact.buildCacheKey(AvatarImageLoader.getSize(this.loader), AvatarImageLoader.getRadius(this.loader)))) {
            if (this.newBitmap != null) {
                final TransitionDrawable drawable = new TransitionDrawable(new Drawable[] { this.view.getDrawable(), new BitmapDrawable(this.newBitmap) });
                // With cross-fade off, the old layer stays drawn while the new bitmap fades in
                // over it.
                drawable.setCrossFadeEnabled(false);
                drawable.startTransition(300);
                this.view.setImageDrawable(drawable);
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            final Bitmap defaultAvatar = this.contact.getDefaultAvatar();
            if (this.view.getDrawable() instanceof BitmapDrawable) {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable)this.view.getDrawable();
                // The bitmaps are compared by reference, so the default is set only when the view
                // shows some other bitmap.
                if (bitmapDrawable.getBitmap() != defaultAvatar) {
                    this.view.setImageBitmap(defaultAvatar);
                }
            }
            else {
                // A drawable that is not a BitmapDrawable, such as a transition, is replaced by
                // the default avatar.
                this.view.setImageBitmap(defaultAvatar);
            }
        }
    }
}
