/*
 * Looks up the contact for key in App.contactStore and creates its avatar thumbnails using the
 * host callback's activity.
 */
package com.dalmelin;

class StatusLookupRunnable implements Runnable
{
    final CreateGroupCallback holder;
    final String key;

    StatusLookupRunnable(final CreateGroupCallback holder, final String key) {
        this.holder = holder;
        this.key = key;
    }

    @Override
    public void run() {
        ProfilePhotoUtils.createAvatarThumbnails(App.contactStore.getContact(this.key), this.holder.host.activity);
    }
}
