/*
 * Forwards context-menu creation to the gallery picker fragment, which fills the menu from the
 * menu info. The view argument is not passed on.
 */
package com.dalmelin.gallerypicker;

import android.view.ContextMenu;
import android.view.View;

class GalleryContextMenuListener implements View.OnCreateContextMenuListener {
   final GalleryPickerFragment fragment;

   GalleryContextMenuListener(GalleryPickerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
      GalleryPickerFragment.buildContextMenuFor(this.fragment, menu, info);
   }
}
