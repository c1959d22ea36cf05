/*
 * Runnable that defers App.contactStore.deleteFromResolver, with the captured resolver and path,
 * to whichever thread runs it.
 */
package com.dalmelin;

import android.content.ContentResolver;

final class ResolverDeleteRunnable implements Runnable {
   final ContentResolver resolver;
   final String path;

   ResolverDeleteRunnable(ContentResolver resolver, String path) {
      this.resolver = resolver;
      this.path = path;
   }

   @Override
   public void run() {
      App.contactStore.deleteFromResolver(this.resolver, this.path);
   }
}
