/*
 * Runnable that sets a fixed title and subtitle on the conversations fragment it reaches through
 * the given MediaRestoreListener. The text is captured when it is built, and because it changes
 * TextViews it has to run on the main thread.
 */
package com.dalmelin;

class ConversationsFragmentUpdater implements Runnable {

   final MediaRestoreListener fragment;
   final String title;
   final String subtitle;

   ConversationsFragmentUpdater(MediaRestoreListener fragment, String title, String subtitle) {
      this.fragment = fragment;
      this.title = title;
      this.subtitle = subtitle;
   }

   @Override
   public void run() {
      ConversationsFragment.getTitleView(this.fragment.fragment).setText(this.title);
      ConversationsFragment.getSubtitleView(this.fragment.fragment).setText(this.subtitle);
   }
}
