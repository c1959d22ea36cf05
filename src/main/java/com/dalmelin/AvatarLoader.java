/*
 * Gives all avatar requests one shared AvatarImageLoader that is created lazily.
 */
package com.dalmelin;

import android.widget.ImageView;

/** Shows the avatars of the chat rows (a shared contact card, a voice note's sender) from one shared loader. */
final class AvatarLoader {
    private static AvatarImageLoader loader;

    private AvatarLoader() {
    }

    /**
     * Synchronized so the loader is created once, on the first call, and every later call reuses
     * it.
     */
    static synchronized void load(ContactRecord contact, ImageView view) {
        if (loader == null) {
            loader = new AvatarImageLoader();
        }
        loader.display(contact, view);
    }
}
