/*
 * Opens the app settings screen from the contacts fragment's host activity on a debounced click.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class ContactsActionClickListener extends DebouncedClickListener {
   final ContactsFragment fragment;

   ContactsActionClickListener(ContactsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onDebouncedClick(View view) {
      App.openAppSettings(this.fragment.getActivity());
   }
}
