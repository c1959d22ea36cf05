/*
 * Opens the app settings screen from the calls fragment's host activity on a debounced click.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class CallsActionClickListener extends DebouncedClickListener {
   final CallsFragment fragment;

   CallsActionClickListener(CallsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onDebouncedClick(View view) {
      App.openAppSettings(this.fragment.getActivity());
   }
}
