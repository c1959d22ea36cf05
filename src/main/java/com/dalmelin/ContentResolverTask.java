/*
 * Wraps a refresh of the shared contact store, from the given resolver and authority string, so
 * that whichever thread runs it can do the refresh.
 */
package com.dalmelin;

import android.content.ContentResolver;

final class ContentResolverTask implements Runnable {
    final ContentResolver resolver;
    final String authority;

    ContentResolverTask(ContentResolver contentResolver, String string) {
        this.resolver = contentResolver;
        this.authority = string;
    }

    @Override
    public void run() {
        App.contactStore.update(this.resolver, this.authority);
    }
}
